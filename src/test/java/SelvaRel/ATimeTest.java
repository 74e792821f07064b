/*
 * Checks ATime.getTime against fixed Sobh, Zohr and Maghreb times for two cities and dates,
 * allowing two minutes either way. Each test uses a fresh ATime, so nothing is shared.
 */
package SelvaRel;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The prayer-time computation against independently worked values, within two minutes.
 */
public class ATimeTest {
    private static void assertTime(String what, int h, int m, int hour, int minute) {
        // Compares minutes of the day and ignores seconds. For example, 12:00 against 12:02
        // passes, since 722 - 720 = 2.
        assertTrue(what + " " + hour + ":" + minute, Math.abs(hour * 60 + minute - h * 60 - m) <= 2);
    }

    @Test
    public void tehranOn26Azar() {
        ATime t = new ATime();
        t.getTime(12, 26, 9);
        assertTime("Sobh", 5, 38, t.azanT1h, t.azanT1M);
        assertTime("Zohr", 12, 0, t.azanZrh, t.azanZrM);
        assertTime("Maghreb", 17, 13, t.azanT4h, t.azanT4M);
    }

    @Test
    public void mashhadOn1Farvardin() {
        ATime t = new ATime();
        t.getTime(10, 1, 1);
        assertTime("Sobh", 4, 10, t.azanT1h, t.azanT1M);
        assertTime("Zohr", 11, 39, t.azanZrh, t.azanZrM);
        assertTime("Maghreb", 18, 1, t.azanT4h, t.azanT4M);
    }
}
