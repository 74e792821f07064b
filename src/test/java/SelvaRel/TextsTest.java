/*
 * Walks the menus, lists and text pages of the shared MIDlet with keys and taps, judging each page
 * by ink counts, colour counts and comparisons of fresh paints. One test builds a long text under
 * target/test-classes/data/long/, opens it as /data/long/ in farsiQuranPage, and pages down and
 * back up through it. The city-list tests load list file 5 into toc and read the chosen entry back
 * from the City store.
 */
package SelvaRel;

import static SelvaRel.Emulator.*;
import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * The menus, lists and text pages.
 */
public class TextsTest {
    /** Opens main menu row n with the keys. */
    private static Mehman mainRow(int n) {
        Mehman m = mainMenu();
        // The cursor is reset so that n DOWNs always open row n.
        m.Menu2.cursor = 0;
        for (int i = 0; i < n; i++) {
            key(DOWN);
        }
        key(FIRE);
        return m;
    }

    /** Paints a list anew, as after its first showing. */
    private static Image paintList(Mehman m) {
        m.toc.refreshToC();
        return paint();
    }

    private static void assertText(String what) {
        // More than 100 ink pixels in the block from (11, 11), 154 by 150, counts as a page of
        // text.
        assertTrue(what, ink(paint(), 11, 11, 154, 150) > 100);
    }

    @Test
    public void doaShowsVersesWithTranslationAndPages() {
        Mehman m = mainRow(1);
        waitCurrent(m.Menu1);
        // taps on the title row and below the last row pick nothing
        tap(88, 12);
        tap(88, 200);
        assertSame(m.Menu1, current());
        key(FIRE);
        waitCurrent(m.quranPage);
        Image page1 = paint();
        assertTrue("verses", ink(page1, 11, 11, 154, 190) > 200);
        assertTrue("translation rules", count(page1, 0x808080, 0, 0, 176, 220) > 100);
        // doty is the scroll dot's position and must grow after DOWN.
        int dot = m.quranPage.doty;
        key(DOWN);
        assertTrue("dot moved", m.quranPage.doty > dot);
        Image page2 = paint();
        assertTrue("page 2", differ(page1, page2, 0, 0, 220));
        // LEFT before DOWN checks that a page still turns after a key that does not page.
        key(LEFT, DOWN);
        assertTrue("page 3 after another key", differ(page2, paint(), 20, 0, 200));
        key(RIGHT_SOFT);
        waitCurrent(m.Menu1);
        key(RIGHT_SOFT);
        waitCurrent(m.Menu2);
    }

    @Test
    public void dailyPrayersListOpensThatDaysPrayer() {
        Mehman m = mainRow(1);
        waitCurrent(m.Menu1);
        key(UP, FIRE);
        waitCurrent(m.toc);
        assertEquals(20, m.viewPageNumber);
        key(DOWN, FIRE);
        waitCurrent(m.quranPage);
        assertEquals("/data/DayDoa/Arabic/", m.arabicRootPath);
        assertText("day prayer");
    }

    @Test
    public void rulingsListOpensTextAndBackReturnsToTheList() {
        Mehman m = mainRow(0);
        waitCurrent(m.Menu1);
        // The list's second entry opens the ruling folder 2 as a Farsi page.
        key(DOWN, FIRE);
        waitCurrent(m.toc);
        assertEquals(22, m.viewPageNumber);
        key(DOWN, FIRE);
        waitCurrent(m.farsiQuranPage);
        assertEquals("/data/Ahkam/2/", m.farsiRootPath);
        assertText("ruling");
        key(RIGHT_SOFT);
        waitCurrent(m.toc);
    }

    @Test
    public void rulingPagesTurnOnAfterOtherKeys() {
        Mehman m = mainRow(0);
        waitCurrent(m.Menu1);
        key(FIRE);
        waitCurrent(m.toc);
        key(FIRE);
        waitCurrent(m.farsiQuranPage);
        key(DOWN);
        Image page2 = paint();
        key(LEFT, DOWN);
        assertTrue("page 3", differ(page2, paint(), 20, 0, 200));
    }

    @Test
    public void occasionsOpenTextsAndTheSubMenu() {
        Mehman m = mainRow(2);
        waitCurrent(m.Menu1);
        key(FIRE);
        waitCurrent(m.farsiQuranPage);
        assertEquals(28, m.viewPageNumber);
        assertText("occasion 1");
        key(RIGHT_SOFT);
        waitCurrent(m.Menu1);
        // Five DOWNs reach Menu1's sub-menu entry, file 32. UP then FIRE opens a text under
        // /data/Monasebat/5/ as view 44.
        key(DOWN, DOWN, DOWN, DOWN, DOWN, FIRE);
        assertEquals(32, m.Menu1.MenuFileID);
        key(UP, FIRE);
        waitCurrent(m.farsiQuranPage);
        assertEquals(44, m.viewPageNumber);
        assertEquals("/data/Monasebat/5/", m.farsiRootPath);
        assertText("occasion 5/9");
        key(RIGHT_SOFT);
        waitCurrent(m.Menu1);
        // RIGHT_SOFT from the sub-menu goes up to menu file 3 as view 3, not straight to Menu2.
        key(RIGHT_SOFT);
        assertEquals(3, m.viewPageNumber);
        assertEquals(3, m.Menu1.MenuFileID);
        key(RIGHT_SOFT);
        waitCurrent(m.Menu2);
    }

    /** The text area of a paint, right of the scroll dot. */
    private static int textArea(Image image) {
        int[] pixels = new int[150 * 200];
        // Hashes the 150 by 200 block from x 20, so pages compare as one int and the scroll dot at
        // the left is left out.
        image.getRGB(pixels, 0, 150, 20, 0, 150, 200);
        return Arrays.hashCode(pixels);
    }

    /** Writes a test text of size bytes under /data/long/: one item over and over, ended by 195. */
    private static void longText(String path, String item, int size) throws Exception {
        byte[] one = Files.readAllBytes(Paths.get("src/main/resources/data/" + item));
        byte[] text = new byte[size];
        for (int i = 0; i < size; i++) {
            // Repeats the item byte by byte until the size is reached, wrapping back to its first
            // byte each time.
            text[i] = one[i % one.length];
        }
        text[size - 1] = (byte) 195;
        // The file is written under target/test-classes so the MIDlet finds it as /data/long/ plus
        // the path.
        Path file = Paths.get("target/test-classes/data/long/" + path);
        Files.createDirectories(file.getParent());
        Files.write(file, text);
    }

    /** Pages down to the end of the text shown, then back up; each page must look as before. */
    private static int pagesReadTheSameBackUp() {
        List<Integer> down = new ArrayList<>();
        down.add(textArea(paint()));
        // Stops after 2000 pages, or earlier when a paint equals the previous one, which is taken
        // as the end of the text.
        for (int page = 0; page < 2000; page++) {
            key(DOWN);
            int area = textArea(paint());
            if (area == down.get(down.size() - 1)) {
                break;
            }
            down.add(area);
        }
        // Starts from the second-to-last page, because the walk ended on the last one. Each UP
        // must bring back the recorded page exactly.
        for (int page = down.size() - 2; page >= 0; page--) {
            key(UP);
            assertEquals("page " + page, (int) down.get(page), textArea(paint()));
        }
        // Returns the number of distinct pages seen, the first one included.
        return down.size();
    }

    /** A text over four 30000-byte slices: paging back up reloads the slices it passed. */
    @Test
    public void longTextReadsTheSameBackUp() throws Exception {
        // 100000 bytes span four 30000-byte slices, since 3 * 30000 = 90000 is less than 100000.
        longText("1", "Ahkam/1/1", 100000);
        Mehman m = mainMenu();
        // View, path and text are set together on the event thread, so no key or paint sees them
        // half set.
        onEventThread(() -> {
            m.viewPageNumber = 28;
            m.farsiRootPath = "/data/long/";
            m.farsiQuranPage.readSure((short) 1, false);
            m.display.setCurrent(m.farsiQuranPage);
        });
        waitCurrent(m.farsiQuranPage);
        // More than 600 pages is the bound taken to mean the walk reached every slice.
        assertTrue("pages of all slices", pagesReadTheSameBackUp() > 600);
    }

    private static void listOpensTextAndBack(int row, String root) {
        Mehman m = mainRow(row);
        waitCurrent(m.toc);
        // Opens the list's second entry and checks the root path it sets.
        key(DOWN, FIRE);
        waitCurrent(m.farsiQuranPage);
        assertEquals(root, m.farsiRootPath);
        assertText(root);
        key(RIGHT_SOFT);
        waitCurrent(m.toc);
    }

    @Test
    public void healthListOpensTextAndBack() {
        listOpensTextAndBack(3, "/data/Tandorosti/");
    }

    @Test
    public void nutritionListOpensTextAndBack() {
        listOpensTextAndBack(4, "/data/Taghzieh/");
    }

    @Test
    public void aboutShowsTextAndImages() {
        Mehman m = mainRow(6);
        waitCurrent(m.farsiQuranPage);
        Image image = paint();
        assertTrue(ink(image, 11, 11, 154, 100) > 100);
        // Colour probes near the bottom find the two images drawn below the text.
        assertEquals("about.png", 0x806040, pixel(image, 40, 215));
        assertEquals("site.png", 0x408060, pixel(image, 40, 176));
        key(RIGHT_SOFT);
        waitCurrent(m.Menu2);
    }

    /** The cities list: 31 entries, 7 a page; FIRE stores the chosen entry as the city. */
    private static Mehman cityList() {
        Mehman m = mainRow(5);
        waitCurrent(m.azanCanvas);
        // Loads list file 5, the cities, into toc and shows it.
        m.toc.SetFileParameter((short) 5);
        onEventThread(() -> m.display.setCurrent(m.toc));
        waitCurrent(m.toc);
        return m;
    }

    @Test
    public void listKeysAndTapsTurnPages() {
        Mehman m = cityList();
        Image page1 = paintList(m);
        // Seven DOWNs pass the seven entries of page 1 onto page 2, where FIRE stores entry 8.
        key(DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN);
        Image page2 = paintList(m);
        assertTrue("next page drawn", differ(page1, page2, 0, 0, 220));
        key(FIRE);
        assertEquals("8", record("City"));

        cityList();
        // The moves end back on page 1, at entry 6.
        key(LEFT, LEFT, LEFT, LEFT, LEFT, LEFT, LEFT, UP, RIGHT, FIRE);
        assertEquals("back on page 1", "6", record("City"));

        cityList();
        // A tap at the bottom edge turns to page 2; a tap on its first row (y 13) then picks entry
        // 8.
        tap(88, 215);
        tap(40, 8 + 5);
        assertEquals("8", record("City"));

        cityList();
        // After the bottom tap the selection sits on entry 8, so DOWN selects 9.
        tap(88, 215);
        key(DOWN, FIRE);
        assertEquals("the tap moved the selection to page 2", "9", record("City"));
    }

    @Test
    public void goToBoxTakesDigitsAndOpensThatPrayer() {
        Mehman m = mainRow(1);
        waitCurrent(m.Menu1);
        key(UP, FIRE);
        waitCurrent(m.toc);
        key(FIRE);
        waitCurrent(m.quranPage);
        // Returning to view 20 from the open prayer shows the list again, where the go-to box is
        // opened.
        onEventThread(() -> m.GotoView((short) 20));
        waitCurrent(m.toc);
        Image list = paintList(m);
        // STAR opens the go-to box and 3 is typed into it; POUND then opens that prayer.
        key(STAR, '3');
        Image box = paintList(m);
        // The box area gains ink from the typed digit.
        assertTrue("box with digit", ink(box, 48, 90, 80, 40) > ink(list, 48, 90, 80, 40));
        key(POUND);
        waitCurrent(m.quranPage);
        assertText("prayer 3");
    }
}
