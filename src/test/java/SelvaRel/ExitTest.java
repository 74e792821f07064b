package SelvaRel;

import static SelvaRel.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Job 2's exit, in a JVM of its own since it ends the MIDlet.
 */
public class ExitTest {
    @Test
    public void leftSoftKeyOnTheMainMenuExits() {
        Mehman m = mainMenu();
        key(LEFT_SOFT);
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != m);
        assertNull("destroyApp ran", m.farsiLetters);
    }
}
