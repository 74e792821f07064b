package SelvaRel;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet once per test JVM in MicroEmulator's headless host and drives its screens as
 * a user does. Keys, taps and paints run on the display's event thread (callSerially), after the
 * repaints already asked for, as the device delivers them.
 */
class Emulator {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6,
            RIGHT_SOFT = -7, CLEAR = -8, STAR = 42, POUND = 35;
    static final int INK = 0x202020;
    private static Mehman midlet;

    static synchronized Mehman start() {
        if (midlet == null) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                    "SelvaRel.Mehman"});
            midlet = (Mehman) MIDletBridge.getCurrentMIDlet();
            waitFor(() -> midlet.Menu2 != null && current() == midlet.Menu2);
        }
        return midlet;
    }

    /** Back to the main menu, through the MIDlet's own view switch. */
    static Mehman mainMenu() {
        final Mehman m = start();
        onEventThread(() -> m.GotoView((short) 0));
        waitCurrent(m.Menu2);
        return m;
    }

    interface Condition {
        boolean holds();
    }

    /** Polls every 2 ms, failing after 30 seconds. */
    static void waitFor(Condition condition) {
        if (!within(30000, condition)) {
            throw new AssertionError("state not reached in time");
        }
    }

    /** Polls every 2 ms for at most the given time; tells whether the condition came to hold. */
    static boolean within(long millis, Condition condition) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return true;
    }

    static Displayable current() {
        return midlet.display.getCurrent();
    }

    static void waitCurrent(final Displayable screen) {
        waitFor(() -> current() == screen);
    }

    /** Runs the task on the event thread and waits for it, passing on what it throws. */
    static void onEventThread(final Runnable task) {
        final Throwable[] thrown = new Throwable[1];
        final boolean[] done = new boolean[1];
        midlet.display.callSerially(() -> {
            try {
                task.run();
            } catch (Throwable t) {
                thrown[0] = t;
            }
            done[0] = true;
        });
        waitFor(() -> done[0]);
        if (thrown[0] != null) {
            throw new AssertionError(thrown[0]);
        }
    }

    static void key(int... codes) {
        for (int code : codes) {
            call("keyPressed", new Class[] {int.class}, new Object[] {code});
        }
    }

    static void tap(int x, int y) {
        call("pointerPressed", new Class[] {int.class, int.class}, new Object[] {x, y});
    }

    /** Paints the current screen into a fresh 176 x 220 image. */
    static Image paint() {
        Image image = Image.createImage(176, 220);
        call("paint", new Class[] {Graphics.class}, new Object[] {image.getGraphics()});
        return image;
    }

    static int pixel(Image image, int x, int y) {
        int[] argb = new int[1];
        image.getRGB(argb, 0, 1, x, y, 1, 1);
        return argb[0] & 0xffffff;
    }

    /** Counts the pixels of one colour in a rectangle. */
    static int count(Image image, int color, int x, int y, int w, int h) {
        int[] argb = new int[w * h];
        image.getRGB(argb, 0, w, x, y, w, h);
        int count = 0;
        for (int i = 0; i < argb.length; i++) {
            if ((argb[i] & 0xffffff) == color) {
                count++;
            }
        }
        return count;
    }

    /** Counts the glyph-ink pixels in a rectangle. */
    static int ink(Image image, int x, int y, int w, int h) {
        return count(image, INK, x, y, w, h);
    }

    /** Whether two paints differ in the band from x to the right edge, y to y + h. */
    static boolean differ(Image a, Image b, int x, int y, int h) {
        int[] pa = new int[176 * h], pb = new int[176 * h];
        a.getRGB(pa, 0, 176 - x, x, y, 176 - x, h);
        b.getRGB(pb, 0, 176 - x, x, y, 176 - x, h);
        return !java.util.Arrays.equals(pa, pb);
    }

    /** Record 1 of a store as text, or null when the store does not exist. */
    static String record(String store) {
        try {
            RecordStore rs = RecordStore.openRecordStore(store, false);
            String text = new String(rs.getRecord(1));
            rs.closeRecordStore();
            return text;
        } catch (Exception e) {
            return null;
        }
    }

    private static void call(final String name, final Class[] types, final Object[] args) {
        onEventThread(() -> {
            Displayable screen = current();
            try {
                Method method = findMethod(screen.getClass(), name, types);
                method.setAccessible(true);
                method.invoke(screen, args);
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    private static Method findMethod(Class type, String name, Class[] types)
            throws NoSuchMethodException {
        for (Class c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, types);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException(name);
    }
}
