package SelvaRel;

/**
 * Prayer times of one city on one Persian date, in Iran local time (UTC+3:30), hours 0..23.
 * azanT1 is Sobh (sun 17.7 degrees below the horizon), azanZr is Zohr (solar noon) and azanT4 is
 * Maghreb (sun 4.5 degrees below the horizon).
 */
public class ATime {
    public short azanT1h, azanT1M, azanT1S;
    public short azanZrh, azanZrM, azanZrS;
    public short azanT4h, azanT4M, azanT4S;

    /**
     * Latitude and longitude in degrees of the cities of /data/ToC5, in the same order: city
     * number n is row n - 1.
     */
    private static final double[][] CITIES = {
        {38.08, 46.29},  // 1 Tabriz
        {37.55, 45.07},  // 2 Urmia
        {38.25, 48.29},  // 3 Ardabil
        {32.65, 51.67},  // 4 Isfahan
        {35.84, 50.94},  // 5 Karaj
        {33.64, 46.42},  // 6 Ilam
        {28.97, 50.84},  // 7 Bushehr
        {32.33, 50.86},  // 8 Shahrekord
        {32.87, 59.22},  // 9 Birjand
        {36.30, 59.61},  // 10 Mashhad
        {37.47, 57.33},  // 11 Bojnurd
        {35.69, 51.42},  // 12 Tehran
        {31.32, 48.67},  // 13 Ahvaz
        {36.68, 48.48},  // 14 Zanjan
        {35.58, 53.39},  // 15 Semnan
        {29.50, 60.86},  // 16 Zahedan
        {29.59, 52.58},  // 17 Shiraz
        {36.27, 50.00},  // 18 Qazvin
        {34.64, 50.88},  // 19 Qom
        {35.31, 47.00},  // 20 Sanandaj
        {30.28, 57.08},  // 21 Kerman
        {34.31, 47.07},  // 22 Kermanshah
        {30.67, 51.59},  // 23 Yasuj
        {36.84, 54.44},  // 24 Gorgan
        {37.28, 49.58},  // 25 Rasht
        {33.49, 48.36},  // 26 Khorramabad
        {36.56, 53.06},  // 27 Sari
        {34.09, 49.69},  // 28 Arak
        {27.18, 56.27},  // 29 Bandar Abbas
        {34.80, 48.52},  // 30 Hamadan
        {31.90, 54.37}   // 31 Yazd
    };

    public ATime() {
    }

    /**
     * Fills the nine fields for city number city (1-based) on Persian day and month.
     */
    public void getTime(int city, int day, int month) {
        double lat = Math.toRadians(CITIES[city - 1][0]);
        double lon = CITIES[city - 1][1];
        // Months 1..6 have 31 days and 7..11 have 30; 1 Farvardin is 21 March, day 80 of the year.
        int persianDay = month <= 7 ? (month - 1) * 31 + day : 186 + (month - 7) * 30 + day;
        int dayOfYear = (persianDay + 78) % 365 + 1;
        // Fractional year at noon, then the usual series for the equation of time (minutes) and
        // the sun's declination (radians).
        double g = 2 * Math.PI / 365 * (dayOfYear - 1);
        double eqTime = 229.18 * (0.000075 + 0.001868 * Math.cos(g) - 0.032077 * Math.sin(g)
                - 0.014615 * Math.cos(2 * g) - 0.040849 * Math.sin(2 * g));
        double decl = 0.006918 - 0.399912 * Math.cos(g) + 0.070257 * Math.sin(g)
                - 0.006758 * Math.cos(2 * g) + 0.000907 * Math.sin(2 * g)
                - 0.002697 * Math.cos(3 * g) + 0.00148 * Math.sin(3 * g);
        // Solar noon in minutes of the day at UTC+3:30.
        double noon = 720 - 4 * lon - eqTime + 210;

        int t = seconds(noon);
        azanZrh = (short) (t / 3600);
        azanZrM = (short) (t / 60 % 60);
        azanZrS = (short) (t % 60);
        t = seconds(noon - hourAngle(-17.7, lat, decl));
        azanT1h = (short) (t / 3600);
        azanT1M = (short) (t / 60 % 60);
        azanT1S = (short) (t % 60);
        t = seconds(noon + hourAngle(-4.5, lat, decl));
        azanT4h = (short) (t / 3600);
        azanT4M = (short) (t / 60 % 60);
        azanT4S = (short) (t % 60);
    }

    /**
     * Minutes between noon and the moment the sun stands at altitude degrees. CLDC has no acos, so
     * the hour angle is found by bisection on cos, which falls over 0..PI.
     */
    private static double hourAngle(double altitude, double lat, double decl) {
        double target = (Math.sin(Math.toRadians(altitude)) - Math.sin(lat) * Math.sin(decl))
                / (Math.cos(lat) * Math.cos(decl));
        double low = 0, high = Math.PI;
        for (int i = 0; i < 40; i++) {
            double mid = (low + high) / 2;
            if (Math.cos(mid) > target) {
                low = mid;
            } else {
                high = mid;
            }
        }
        return 4 * Math.toDegrees((low + high) / 2);
    }

    /**
     * Minutes of the day to whole seconds, rounded and kept within one day.
     */
    private static int seconds(double minutes) {
        int s = (int) Math.floor(minutes * 60 + 0.5);
        return (s % 86400 + 86400) % 86400;
    }
}
