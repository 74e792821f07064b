/*
 * Checks the loading screen's paint, the main menu's arrows, taps and soft keys, and the azan
 * settings panel of the shared MIDlet. The checks use pixel colours at computed positions and the
 * values in record stores. Each test first returns to the main menu through mainMenu and resets
 * any cursor it depends on.
 */
package SelvaRel;

import static SelvaRel.Emulator.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * Loading, the main menu and the azan settings panel.
 */
public class MainMenuTest {
    /** Top of main menu row n; the rows are 15 pixels apart and centred on the screen. */
    private static int rowY(int n) {
        // Eight rows of 15 pixels centred on a 220-pixel screen start at 110 - 60 = 50, so row 0
        // is at y 50 and row 7 at y 155.
        return 220 / 2 - 8 * 15 / 2 + 15 * n;
    }

    @Test
    public void loadingEndsWithLogoAndBarThenMenu() throws Exception {
        Mehman m = start();
        assertSame(m.Menu2, current());
        Object progress = m.progressCanvas;
        // showBackImage is forced true so the paint draws the logo and the bar. paint is invoked
        // directly on the canvas, not through the event thread, since the canvas is no longer
        // shown.
        Field showBackImage = progress.getClass().getField("showBackImage");
        showBackImage.setAccessible(true);
        showBackImage.setBoolean(progress, true);
        java.lang.reflect.Method paint =
                progress.getClass().getMethod("paint", javax.microedition.lcdui.Graphics.class);
        paint.setAccessible(true);
        Image image = Image.createImage(176, 220);
        paint.invoke(progress, image.getGraphics());
        assertEquals("Logo.PNG in the middle", 0x1e50b4, pixel(image, 88, 110));
        // the bar starts at 88 - 15 * 5 / 2 and sits 20 pixels above the bottom
        assertEquals(0x8291ff, pixel(image, 52, 201));
    }

    @Test
    public void arrowsWrapAndFireOpensEachRowsView() {
        // Maps each main menu row to the viewPageNumber that FIRE sets; row 6 opens the about
        // view, 99.
        short[] views = {2, 1, 3, 4, 5, 6, 99};
        for (int row = 0; row < views.length; row++) {
            Mehman m = mainMenu();
            m.Menu2.cursor = 0;
            for (int i = 0; i < row; i++) {
                key(DOWN);
            }
            key(FIRE);
            assertEquals("row " + row, views[row], m.viewPageNumber);
        }
        Mehman m = mainMenu();
        m.Menu2.cursor = 0;
        // UP from row 0 wraps to row 7, the settings row, which has no entry in the table above;
        // DOWN wraps back to 0.
        key(UP);
        assertEquals(7, m.Menu2.cursor);
        Image image = paint();
        assertEquals("row 7 highlighted", 0x3050a0, pixel(image, 100, rowY(7) + 5));
        assertEquals("row 0 plain", 0xc8c8c8, pixel(image, 100, rowY(0) + 5));
        key(DOWN);
        assertEquals(0, m.Menu2.cursor);
    }

    @Test
    public void tapOnARowOpensIt() {
        Mehman m = mainMenu();
        // The taps land 20 pixels above row 0 and 20 pixels below the top of row 8 (y 190).
        tap(100, rowY(0) - 20);
        tap(100, rowY(8) + 20);
        assertSame("taps off the rows pick nothing", m.Menu2, current());
        tap(100, rowY(1) + 5);
        waitCurrent(m.Menu1);
        assertEquals(1, m.viewPageNumber);
        // Row 1 opens Menu1 as view 1 with menu file 8.
        assertEquals(8, m.Menu1.MenuFileID);
    }

    @Test
    public void rightSoftKeyHidesAndStartAppShowsTheMenuAgain() {
        final Mehman m = mainMenu();
        key(RIGHT_SOFT);
        assertTrue(m.appHide);
        onEventThread(m::startApp);
        waitCurrent(m.Menu2);
        final int second = m.second;
        // A changing second shows that the clock runs again after startApp.
        waitFor(() -> m.second != second);
    }

    @Test
    public void settingsPanelTogglesSavesAndReloadsTicks() {
        Mehman m = mainMenu();
        m.Menu2.cursor = 0;
        m.Menu2.Ccursor = 0;
        key(UP, FIRE);
        assertTrue(m.Menu2.Config);
        // Old values are read first so the check holds whatever earlier runs stored.
        boolean[] before = {m.getBidari(), m.getAzanSobh(), m.getAzanZohr(), m.getAzanAsr()};
        // toggle Bidari, Sobh twice (back to its old value) and Zohr; Asr is left
        key(FIRE, FIRE, UP, FIRE, FIRE, DOWN);
        // Ccursor 4 is the row after the four flags; FIRE there saves and closes the panel.
        assertEquals(4, m.Menu2.Ccursor);
        key(FIRE);
        assertFalse(m.Menu2.Config);
        String[] stores = {"Bidari", "Sobh", "Zohr", "Asr"};
        boolean[] expected = {!before[0], before[1], !before[2], before[3]};
        for (int i = 0; i < 4; i++) {
            assertEquals(stores[i], expected[i] ? "1" : "0", record(stores[i]));
        }
        // reopen: the panel reads the stores again and ticks the saved flags
        m.Menu2.cursor = 7;
        key(FIRE);
        Image image = paint();
        // Tick rows sit at these offsets from the centre line y 110. Each is probed 4 pixels into
        // the box at x 127, which is green when set and background colour otherwise; for example,
        // Bidari is probed at y 90.
        int[] tickY = {-24, -8, 8, 23};
        for (int i = 0; i < 4; i++) {
            assertEquals(stores[i], expected[i] ? 0x00a000 : 0xf0e8d0,
                    pixel(image, 88 + 35 + 4, 110 + tickY[i] + 4));
        }
        // # saves and closes too
        key(DOWN, DOWN, DOWN, FIRE, POUND);
        assertFalse(m.Menu2.Config);
        // Three DOWNs from row 0 reach Asr, so FIRE flipped it and POUND saved the flipped value.
        assertEquals(expected[3] ? "0" : "1", record("Asr"));
    }
}
