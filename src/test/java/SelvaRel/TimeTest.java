package SelvaRel;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The date under the prayer times: Gregorian from the clock, then Persian.
 */
public class TimeTest {
    @Test
    public void lateDecemberStaysInItsYear() {
        Time t = new Time(1766232000000L); // 2025-12-20 12:00 UTC
        assertEquals("2025/12/20", t.year + "/" + t.month + "/" + t.day);
        assertEquals("1404/9/29", t.JalaliDate());
        assertEquals("day of the Persian year", 6 * 31 + 2 * 30 + 29, t.JDayOfYear);
        t.update(1735646400000L); // 2024-12-31 12:00 UTC, a leap year
        assertEquals("2024/12/31", t.year + "/" + t.month + "/" + t.day);
        assertEquals(366, t.DayOfYear);
        assertEquals("1403/10/11", t.JalaliDate());
    }
}
