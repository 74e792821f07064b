/*
 * Drives the prayer-times view and the azan alerts of the single shared MIDlet through Emulator,
 * whose keys and paints run on the event thread. Alerts are observed by polling Mehman's fields
 * and by counting vibrations through a proxy Device installed once before any test. The alert
 * tests move ATime fields to a few seconds ahead of the clock and wait for status to leave 0,
 * retrying in case a minute boundary is crossed. Settings made through Mehman's setters stay set
 * for later tests, since start() creates the MIDlet only once.
 */
package SelvaRel;

import static SelvaRel.Emulator.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;

/**
 * Prayer times, city, reminder minutes, help and the azan alerts.
 */
public class AzanTest {
    /**
     * Highlight colour of the selected row, used to find which row the cursor is on.
     */
    private static final int BLUE = 0x3050a0;
    /**
     * Shared by all tests and never reset, so each test reads it before and compares after.
     */
    private static int vibrations;

    /** Counts the device's vibrations, the one sign an alert gives where no AMR plays. */
    @BeforeClass
    public static void countVibrations() {
        // The MIDlet starts first, so the proxy wraps and delegates to the device the host has
        // already set up.
        start();
        final Device device = DeviceFactory.getDevice();
        // A dynamic proxy forwards every Device call unchanged and only counts those named
        // vibrate. This works only because Device is an interface.
        DeviceFactory.setDevice((Device) Proxy.newProxyInstance(Device.class.getClassLoader(),
                new Class[] {Device.class}, (proxy, method, args) -> {
                    if (method.getName().equals("vibrate")) {
                        vibrations++;
                    }
                    return method.invoke(device, args);
                }));
    }

    /** Opens the prayer-times view from the main menu and highlights its row n. */
    private static Mehman azanRow(int n) {
        Mehman m = mainMenu();
        // Resetting the cursor makes the five DOWNs land on row 5 whatever earlier tests left
        // behind.
        m.Menu2.cursor = 0;
        key(DOWN, DOWN, DOWN, DOWN, DOWN, FIRE);
        waitCurrent(m.azanCanvas);
        // Row n is probed at y = 108 + 20n + 8, mid-height of a 20-pixel row; for n = 2 that is y
        // 156. The starting row is not assumed, so up to three DOWNs are tried until the highlight
        // appears there.
        for (int i = 0; i < 3 && pixel(paint(), 120, 108 + 20 * n + 8) != BLUE; i++) {
            key(DOWN);
        }
        assertEquals(BLUE, pixel(paint(), 120, 108 + 20 * n + 8));
        return m;
    }

    @Test
    public void showsTodaysDateTimesAndCity() {
        Mehman m = azanRow(0);
        Image image = paint();
        ATime expected = new ATime();
        // The expected times come from the MIDlet's own date and city, so the check holds on any
        // day.
        expected.getTime(m.cityNumber, (int) m.now.Jday, (int) m.now.Jmonth);
        assertEquals(expected.azanT1M, m.azanTime.azanT1M);
        assertEquals(expected.azanZrM, m.azanTime.azanZrM);
        assertEquals(expected.azanT4M, m.azanTime.azanT4M);
        assertTrue("date", ink(image, 60, 16, 100, 14) > 0);
        assertTrue("Sobh", ink(image, 40, 38, 120, 14) > 0);
        assertTrue("Zohr", ink(image, 40, 60, 120, 14) > 0);
        assertTrue("Maghreb", ink(image, 40, 82, 120, 14) > 0);
        assertTrue("city name", ink(image, 0, 15, 50, 14) > 0);
        // the year in two digits: 1405 as 05, as 1305, and with the digits of 1450
        int[] years = {1405, 1305, 1450};
        int[] dateInk = new int[3];
        for (int i = 0; i < 3; i++) {
            m.now.Jyear = years[i];
            // Only ink counts are compared, so equal counts for all three years are taken as the
            // same two digits drawn.
            dateInk[i] = ink(paint(), 50, 16, 126, 14);
        }
        assertEquals(dateInk[0], dateInk[1]);
        assertEquals(dateInk[0], dateInk[2]);
    }

    @Test
    public void choosingACityStoresItAndChangesTheTimes() {
        Mehman m = azanRow(0);
        Image tehran = paint();
        short tehranSobh = m.azanTime.azanT1M;
        // FIRE on row 0 opens the city list (toc). DOWN then FIRE picks the second entry, which is
        // stored as "2".
        key(FIRE);
        waitCurrent(m.toc);
        key(DOWN, FIRE);
        waitCurrent(m.azanCanvas);
        assertEquals("2", record("City"));
        assertEquals(2, m.cityNumber);
        Image urmia = paint();
        assertTrue(tehranSobh != m.azanTime.azanT1M);
        // The times lie in the band from y 38 and the date from y 16, so only the first band must
        // change with the city.
        assertTrue("times redrawn", differ(tehran, urmia, 0, 38, 60));
        assertFalse("same date", differ(tehran, urmia, 72, 16, 14));
    }

    @Test
    public void reminderDialogTypesClearsCapsAndStores() {
        Mehman m = azanRow(1);
        key(FIRE);
        // The dialog's background colour at the screen centre shows that the reminder box is open.
        assertEquals("dialog drawn", 0xf0e8d0, pixel(paint(), 88, 80));
        // CLEAR drops the last digit, so typing 2, 5, CLEAR, 0 stores 20.
        key('2', '5', CLEAR, '0', FIRE);
        assertEquals("20", record("Before"));
        // FIRE reopens the dialog; STAR and LEFT add nothing, so only 4 is stored.
        key(FIRE, STAR, LEFT, '4', FIRE);
        assertEquals("other keys are no digits", "4", record("Before"));
        // Typing 9 then 5 leaves goToNumber at 90, so 95 is held to 90.
        key(FIRE, '9', '5');
        assertEquals(90, m.azanCanvas.goToNumber);
        key(FIRE);
        assertEquals("90", record("Before"));
    }

    @Test
    public void helpOpensTheTextAndBackReturns() {
        Mehman m = azanRow(2);
        // FIRE on row 2 opens the help text in farsiQuranPage; RIGHT_SOFT then goes back.
        key(FIRE);
        waitCurrent(m.farsiQuranPage);
        assertTrue(ink(paint(), 11, 11, 154, 190) > 100);
        key(RIGHT_SOFT);
        waitCurrent(m.azanCanvas);
    }

    /** The timer's local time (GMT + 3:30, as it counts) some seconds from now, and GMT AM_PM. */
    private static int[] localTime(int secondsAhead) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        c.setTime(new Date(System.currentTimeMillis() + secondsAhead * 1000L));
        // Local time is GMT plus 3:30, added by hand, with the minutes carrying into the hour. For
        // example, 21:45 GMT gives hour 24 and minute 75, which becomes 25:15.
        int hour = c.get(Calendar.HOUR_OF_DAY) + 3, minute = c.get(Calendar.MINUTE) + 30;
        if (minute >= 60) {
            minute -= 60;
            hour++;
        }
        // Matches the timer's count: hour 24 becomes 12 and later hours drop by 24. So 20:45 GMT
        // gives 24:15, shown as 12:15, and 21:45 gives 25:15, shown as 1:15. The fourth value is
        // the GMT AM_PM, not a local one.
        hour = hour == 24 ? 12 : hour > 24 ? hour - 24 : hour;
        return new int[] {hour, minute, c.get(Calendar.SECOND), c.get(Calendar.AM_PM)};
    }

    /** Moves the azan of this half of the GMT day, Sobh or azanT4, to local time t. */
    private static int[] azanAt(Mehman m, int[] t) {
        // A GMT morning moves Sobh and an afternoon moves azanT4. The time is returned so callers
        // can compare the MIDlet's clock against it.
        if (t[3] == Calendar.AM) {
            m.azanTime.azanT1h = (short) t[0];
            m.azanTime.azanT1M = (short) t[1];
            m.azanTime.azanT1S = (short) t[2];
        } else {
            m.azanTime.azanT4h = (short) t[0];
            m.azanTime.azanT4M = (short) t[1];
            m.azanTime.azanT4S = (short) t[2];
        }
        return t;
    }

    @Test
    public void azanAtItsTimeShowsTheStopSignUntilFire() {
        final Mehman m = mainMenu();
        // A reminder lead of 0 and both switches on make the alert due at the azan itself,
        // whichever field azanAt moves.
        m.setBefore(0);
        m.setAzanSobh(true);
        m.setAzanAsr(true);
        int before = vibrations;
        // Up to three attempts are made. Each sets the azan 3 seconds ahead and waits 5 seconds
        // for status to leave 0.
        for (int attempt = 0; attempt < 3 && m.status == 0; attempt++) {
            azanAt(m, localTime(3));
            within(5000, () -> m.status != 0);
        }
        assertEquals(1, m.status);
        // Exactly one vibration is expected, so an alert that vibrates twice also fails.
        assertEquals("PlayAzan vibrated", before + 1, vibrations);
        // The red pixel at (98, 120) belongs to the stop image shown during the alert. FIRE then
        // brings status back to 0.
        assertEquals("no.png", 0xff0000, pixel(paint(), 98, 120));
        key(FIRE);
        assertEquals(0, m.status);
    }

    @Test
    public void anAzanSwitchedOffRaisesNoAlert() {
        final Mehman m = mainMenu();
        m.setBefore(0);
        m.setAzanSobh(false);
        m.setAzanAsr(false);
        for (int attempt = 0; attempt < 3; attempt++) {
            final int[] t = azanAt(m, localTime(2));
            // Waits until the MIDlet's minute and second equal the moved azan's, so the check
            // below runs after the moment an enabled alert would have fired.
            if (within(4000, () -> m.minutes == t[1] && m.second == t[2])) {
                break;
            }
        }
        assertFalse("status stays 0, so later alerts stay armed", within(1500, () -> m.status != 0));
    }

    @Test
    public void aNewDayTakesTheClocksDateAndItsTimes() throws Exception {
        final Mehman m = mainMenu();
        final Time today = new Time(System.currentTimeMillis());
        final ATime expected = new ATime();
        expected.getTime(m.cityNumber, (int) today.Jday, (int) today.Jmonth);
        // as if loaded on 1 Farvardin of some year and still running
        m.azanTime.getTime(m.cityNumber, 1, 1);
        // oldDay is private, so it is set by reflection. Together with date moved to the epoch,
        // these stale values mean the wait below passes only once the MIDlet has taken today's
        // date and times again.
        Field oldDay = Mehman.class.getDeclaredField("oldDay");
        oldDay.setAccessible(true);
        oldDay.setLong(m, 1);
        m.date = new Date(0);
        waitFor(() -> m.now.Jday == today.Jday && m.now.Jmonth == today.Jmonth
                && m.azanTime.azanT1M == expected.azanT1M && m.azanTime.azanT4M == expected.azanT4M);
    }

    @Test
    public void wakeReminderFiresBeforeSobhOnlyWithBidari() {
        final Mehman m = mainMenu();
        m.azanTime.azanT1h = 5;
        m.azanTime.azanT1M = 10;
        m.setBefore(20);
        // hBefore:mBefore is Sobh minus the lead, so 5:10 less 20 minutes gives 4:50.
        waitFor(() -> m.hBefore == 4 && m.mBefore == 50);
        // Sobh 7 minutes ahead: the reminder is due this minute, in the GMT morning only
        m.setBefore(7);
        m.setBidari(true);
        int[] t = localTime(7 * 60);
        m.azanTime.azanT1h = (short) t[0];
        m.azanTime.azanT1M = (short) t[1];
        int before = vibrations;
        within(3000, () -> m.status != 0);
        if (localTime(0)[3] == Calendar.AM) {
            assertEquals(1, m.status);
            assertEquals("PlaySaharReminder vibrated", before + 1, vibrations);
            // With Bidari off and the alert cleared by FIRE, no new alert and no new vibration may
            // follow within 3 seconds.
            m.setBidari(false);
            key(FIRE);
            assertFalse("no alert without Bidari", within(3000, () -> m.status != 0));
            assertEquals(before + 1, vibrations);
        } else {
            assertEquals("no reminder in the GMT afternoon", 0, m.status);
        }
        // Lead 0 and a final FIRE leave status at 0 for the later tests that share this MIDlet.
        m.setBefore(0);
        key(FIRE);
        assertEquals(0, m.status);
    }
}
