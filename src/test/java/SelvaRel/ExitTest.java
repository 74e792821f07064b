package SelvaRel;

import static SelvaRel.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

/**
 * The main menu's exit, in a JVM of its own since it ends the MIDlet, and the next start.
 */
public class ExitTest {
    @Test
    public void leftSoftKeyExitsAndTheNextStartKeepsTheCity() {
        final Mehman m = mainMenu();
        m.Menu2.cursor = 5;
        key(FIRE);
        waitCurrent(m.azanCanvas);
        key(FIRE);
        waitCurrent(m.toc);
        key(DOWN, FIRE);
        assertEquals("2", record("City"));
        mainMenu();
        key(LEFT_SOFT);
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != m);
        assertNull("destroyApp ran", m.farsiLetters);
        // the host starts the MIDlet again in the same VM, with the same record stores
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof Mehman
                && MIDletBridge.getCurrentMIDlet() != m);
        final Mehman again = (Mehman) MIDletBridge.getCurrentMIDlet();
        waitFor(() -> again.Menu2 != null && again.display.getCurrent() == again.Menu2);
        assertEquals(2, again.cityNumber);
    }
}
