/*
 * Runs a MIDlet that loads its screens and text resources one per second behind a progress bar,
 * then shows a menu and reuses the same one-second timer as an azan alarm clock. The constructor
 * shows ProgressCanvas and starts a Timer whose TTask walks the load steps by
 * ProgressCanvas.sPointer; the last step computes the day's azan times through ATime and clears
 * loadApp. After that each tick works out the local hour, minute and second, recomputes the times
 * when the day changes, sets status back to 0 once the player has finished, and calls
 * chechForAzan, which plays a sound when a time matches and its flag is on. Alert flags, the city
 * and the Before minutes are kept as one-record decimal-text stores that the getters read back.
 * GotoView and GoBack move between menus and text pages by view number, sharing viewPageNumber as
 * navigation state.
 */
package SelvaRel;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * This is the main class of the midlet and the show ;)
 */
public class Mehman extends MIDlet {
    public short timerTime = 0;
    /**
     * Set by hide and read by startApp to decide whether Menu2 goes back on screen when the device
     * resumes the application.
     */
    public boolean appHide = false;
    /**
     * Player for the latest alert sound; the timer watches its state to reset status, and each
     * Play method closes it before replacing it.
     */
    Player mediaPlayer = null;
    boolean visible = true;
    short status = 0; //0: check for azan, 1 : check
    // for azan status is done, Don't check
    Date date = null;
    /**
     * Jday value for which azanTime last computed times; when a tick sees a different now.Jday,
     * the times are computed again.
     */
    private long oldDay = 0;
    public ATime azanTime = null;
    /**
     * City index passed to azanTime.getTime; the 12 here is replaced from the City store at load
     * step 16 and by setCity.
     */
    public int cityNumber = 12;
    /**
     * Filled from the Before store at load step 16; the timer and chechForAzan call getBefore
     * directly instead of reading this field.
     */
    public int beforeTime = 0;
    public Menu2 Menu2 = null;
    public FSure farsiSure = null;
    public ProgressCanvas progressCanvas;
    public Display display;
    public boolean playSound = false;
    /**
     * Current view number, written by GotoView and mapped back to a parent view by GoBack.
     */
    public short viewPageNumber = 0;
    public About aboutPage;
    public FarsiLetters farsiLetters;
    public short mediaWSize = 130;
    public QuranPage quranPage = null;
    public FQuranPage farsiQuranPage = null;
    public ToC toc;
    /**
     * Same object as this, assigned in the constructor and handed to each component that the load
     * steps build.
     */
    public Mehman midlet;
    /**
     * Folder prefixes that GotoView sets before it asks a page to read an item.
     */
    public String arabicRootPath = "";
    public String farsiRootPath = "";
    /**
     * Created at load step 14 and updated on each tick; its Jday and Jmonth select which azan
     * times are computed.
     */
    public Time now = null;
    public AzanCanvas azanCanvas = null;
    public Translation trans;
    public ShapeOfLetters arabicLetters;
    public Sure sure;
    public Border border;
    public Menu Menu1;
    /**
     * True while the timer is still walking load steps; load step 16 clears it, and later ticks
     * run the clock branch.
     */
    private boolean loadApp = true;
    private boolean firstTime = true;
    /**
     * Note: This variables set the start Left-Top point of a text or pictures
     * which will show inside the inside border. (inside = white margin)
     */
    public short LTx = 8;
    public short LTy = 8;
    /**
     * dispW starts at 0 and dispH at -1 until ProgressCanvas measures the screen on its first
     * painted round; load steps 2, 3, 9 and 12 read them.
     */
    public short dispW, dispH = -1;
    /**
     * Margin added to LTx and LTy and subtracted from the screen size when the two text pages are
     * built; for example LTx 8 plus 3 gives a left edge of 11.
     */
    protected short whiteBorder = 3;
    /**
     * Time of the early reminder, rebuilt on each tick as the first azan time minus the Before
     * minutes.
     */
    short hBefore = 0, mBefore = 0;
    /**
     * Built with the field initializers, before the constructor body runs, but it reads
     * progressCanvas only once the timer runs it.
     */
    TimerTask tTask = new TTask(this);
    Timer timer = new Timer();
    /**
     * Local clock values written by the timer each second and compared with the azan times by
     * chechForAzan.
     */
    int hour = 0;
    int minutes = 0;
    int second = 0;
    /**
     * Calendar.AM or Calendar.PM from the same GMT calendar; chechForAzan uses it to choose which
     * times to test.
     */
    int PM = 0;
    short progressPoiner = 0;

    public Mehman() {
        display = Display.getDisplay(this);
        midlet = this;

        // progressCanvas must exist before the timer starts, because the first tick runs at once
        // (delay 0) and reads its sPointer.
        progressCanvas = new ProgressCanvas(this);
        display.setCurrent(progressCanvas);
        progressCanvas.repaint();
        // Fires at once and then every 1000 ms; each tick is one load step and, after loading, one
        // second of the clock.
        timer.scheduleAtFixedRate(tTask, 0, 1000);
        // The first start writes 12 into the empty City store (getCity reads it as 0); later starts
        // keep the stored city for load step 16.
        if (this.getCity() == 0) {
            this.setCity(12);
        }
    }

    /**
     * Stores the flag as the text "1" or "0". The getter parses it with Integer.parseInt, so only
     * decimal text may be stored here. RS.getNextRecordId returns 1 only for an empty store, which
     * gets record 1 through RS.addRecord; any other value overwrites record 1 with RS.setRecord.
     */
    public void setBidari(boolean state) {
        int iState = 0;
        if (state == true) {
            iState = 1;
        }

        String sdata = "" + iState;
        RecordStore rs = RS.openStore("Bidari");
        if (RS.getNextRecordId(rs) == 1) {
            RS.addRecord(rs, sdata);
        }
        else {
            RS.setRecord(rs, sdata, 1);
        }
        RS.closeStore(rs);
    }

    /**
     * Same one-record pattern as setBidari, in the Sobh store that getAzanSobh reads; the Zohr and
     * Asr setters below use their own stores.
     */
    public void setAzanSobh(boolean state) {
        int iState = 0;
        if (state == true) {
            iState = 1;
        }

        String sdata = "" + iState;
        RecordStore rs = RS.openStore("Sobh");
        if (RS.getNextRecordId(rs) == 1) {
            RS.addRecord(rs, sdata);
        }
        else {
            RS.setRecord(rs, sdata, 1);
        }
        RS.closeStore(rs);
    }

    public void setAzanZohr(boolean state) {
        int iState = 0;
        if (state == true) {
            iState = 1;
        }

        String sdata = "" + iState;
        RecordStore rs = RS.openStore("Zohr");
        if (RS.getNextRecordId(rs) == 1) {
            RS.addRecord(rs, sdata);
        }
        else {
            RS.setRecord(rs, sdata, 1);
        }
        RS.closeStore(rs);
    }

    public void setAzanAsr(boolean state) {
        int iState = 0;
        if (state == true) {
            iState = 1;
        }

        String sdata = "" + iState;
        RecordStore rs = RS.openStore("Asr");
        if (RS.getNextRecordId(rs) == 1) {
            RS.addRecord(rs, sdata);
        }
        else {
            RS.setRecord(rs, sdata, 1);
        }
        RS.closeStore(rs);
    }

    /**
     * min is stored as decimal text; a value of 0 turns the early reminder off, because
     * chechForAzan requires getBefore to be nonzero.
     */
    public void setBefore(int min) {
        String sdata = "" + min;
        RecordStore rs = RS.openStore("Before");
        if (RS.getNextRecordId(rs) == 1) {
            RS.addRecord(rs, sdata);
        }
        else {
            RS.setRecord(rs, sdata, 1);
        }
        RS.closeStore(rs);
    }

    /**
     * Updates the in-memory cityNumber as well as the store; within this class azanTime.getTime
     * runs with it again only when the day changes.
     */
    public void setCity(int num) {
        this.cityNumber = num;

        String sdata = "" + num;
        RecordStore rs = RS.openStore("City");
        if (RS.getNextRecordId(rs) == 1) {
            RS.addRecord(rs, sdata);
        }
        else {
            RS.setRecord(rs, sdata, 1);
        }
        RS.closeStore(rs);
    }

    //**************************************************************************
    public int getCity() {
        RecordStore rs = RS.openStore("City");
        // An empty store gets the text "0" as record 1, so the parse below always has a record to
        // read.
        if (RS.getNextRecordId(rs) == 1) {
            RS.addRecord(rs, String.valueOf('0'));
        }
        int num = Integer.parseInt(RS.getRecord(rs, 1));
        RS.closeStore(rs);
        return num;
    }

    //--------------------------------------------------------------------------
    public boolean getAzanZohr() {
        RecordStore rs;
        try {
            // With false the store is not created; a missing store throws
            // RecordStoreNotFoundException, so until setAzanZohr has run, the Zohr alert counts as
            // switched on.
            rs = RecordStore.openRecordStore("Zohr", false);
        } catch (Exception e) {
            return true;
        }
        if (RS.getNextRecordId(rs) == 1) {
            // A store that exists but is empty gets "0", so it reads as switched off.
            RS.addRecord(rs, String.valueOf('0'));
        }
        int num = Integer.parseInt(RS.getRecord(rs, 1));
        RS.closeStore(rs);
        // Only the number 1 means on; 0 or any other number means off.
        if (num == 1) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * The timer and chechForAzan both call this every second, so each tick opens and closes the
     * Before store.
     */
    public int getBefore() {
        RecordStore rs;
        // Unlike the alert getters, this opens the store through RS.openStore instead of catching
        // a missing store; an empty store reads as 0 minutes.
        rs = RS.openStore("Before");
        if (RS.getNextRecordId(rs) == 1) {
            RS.addRecord(rs, String.valueOf('0'));
        }
        int num = Integer.parseInt(RS.getRecord(rs, 1));
        RS.closeStore(rs);
        return num;
    }

    public boolean getBidari() {
        RecordStore rs;
        try {
            // As with the Zohr flag, a store that was never written makes this return true.
            rs = RecordStore.openRecordStore("Bidari", false);
        } catch (Exception e) {
            return true;
        }
        if (RS.getNextRecordId(rs) == 1) {
            RS.addRecord(rs, String.valueOf('0'));
        }
        int num = Integer.parseInt(RS.getRecord(rs, 1));
        RS.closeStore(rs);
        if (num == 1) {
            return true;
        }
        else {
            return false;
        }
    }

    public boolean getAzanSobh() {
        RecordStore rs;
        try {
            // A missing Sobh store returns true here, so the first azan sounds by default.
            rs = RecordStore.openRecordStore("Sobh", false);
        } catch (Exception e) {
            return true;
        }
        if (RS.getNextRecordId(rs) == 1) {
            RS.addRecord(rs, String.valueOf('0'));
        }
        int num = Integer.parseInt(RS.getRecord(rs, 1));
        RS.closeStore(rs);
        if (num == 1) {
            return true;
        }
        else {
            return false;
        }
    }

    public boolean getAzanAsr() {
        RecordStore rs;
        try {
            // A missing Asr store returns true here, so the Asr azan sounds by default.
            rs = RecordStore.openRecordStore("Asr", false);
        } catch (Exception e) {
            return true;
        }
        if (RS.getNextRecordId(rs) == 1) {
            RS.addRecord(rs, String.valueOf('0'));
        }
        int num = Integer.parseInt(RS.getRecord(rs, 1));
        RS.closeStore(rs);
        if (num == 1) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Exceptions while loading or starting the sound are swallowed, so the 5-second vibration runs
     * even when no audio plays. Each call closes and replaces mediaPlayer, whose state the timer
     * watches to re-arm the azan checks.
     */
    public void PlaySaharReminder() {
        InputStream bais = null;
        try {
            // A missing resource gives a null stream; createPlayer then throws, and the empty
            // catch swallows it.
            bais = getClass().getResourceAsStream("/data/Sound/sahar.amr");
            if (mediaPlayer != null) {
                // The previous player is released before the field points to the new one.
                mediaPlayer.close();
            }
            mediaPlayer = Manager.createPlayer(bais, "audio/amr");
            // realize is called before start; start then moves the player through prefetching into
            // playing.
            mediaPlayer.realize();
            mediaPlayer.start();
        } catch (Exception e) {}
        display.vibrate(5000);

    }

    /**
     * Same steps as PlaySaharReminder with the azan sound; chechForAzan calls it for the first
     * azan, Zohr and Asr.
     */
    public void PlayAzan() {
        InputStream bais = null;
        try {
            bais = getClass().getResourceAsStream("/data/Sound/azan.amr");
            if (mediaPlayer != null) {
                mediaPlayer.close();
            }
            mediaPlayer = Manager.createPlayer(bais, "audio/amr");
            mediaPlayer.realize();
            mediaPlayer.start();
        } catch (Exception e) {}
        display.vibrate(5000);

    }

    /**
     * Plays the rabana sound with 2 seconds of vibration and 10 seconds of backlight flashing in
     * place of the longer vibration.
     */
    public void PlayRabana() {
        InputStream bais = null;
        try {
            bais = getClass().getResourceAsStream("/data/Sound/rabana.amr");
            if (mediaPlayer != null) {
                mediaPlayer.close();
            }
            mediaPlayer = Manager.createPlayer(bais, "audio/amr");
            mediaPlayer.realize();
            mediaPlayer.start();
        } catch (Exception e) {}
        display.vibrate(2000);
        display.flashBacklight(10000);

    }

    private void showApp() {
        this.visible = true;
        display = Display.getDisplay(this);

    }

    /**
     * Runs on the Timer's background thread, not the UI event thread, and keeps a fixed reference
     * to the midlet it drives.
     */
    private static class TTask extends TimerTask {
        private final Mehman owner;

        public TTask(Mehman aThis) {
            owner = aThis;
        }

        /**
         * Each call does one thing: while loadApp is true it performs the load step named by
         * sPointer and advances it; otherwise it updates the clock and checks the alarms.
         */
        public void run() {
            if (owner.loadApp) {
                // load one resource per tick while the progress bar advances
                switch (owner.progressCanvas.sPointer) {
                    case 1:
                        // The Farsi letter images load first because step 5 needs them.
                        owner.farsiLetters = FarsiLetters.getInstance(
                                "/data/farsiPic.PNG", "/data/FarsiInfo.txt");
                        break;
                    case 2:
                        // Needs dispW and dispH, which ProgressCanvas sets when it first paints.
                        owner.border = new Border(owner.midlet, (short) 0, (short) 0, owner.dispW,
                                owner.dispH);
                        break;
                    case 3:
                        owner.toc = new ToC(owner.midlet, owner.LTx, owner.LTy, owner.dispW,
                                owner.dispH);
                        owner.progressCanvas.picName = "/data/Logo.PNG";
                        owner.progressCanvas.showBackImage = true;
                        break;
                    case 4:
                        owner.arabicLetters = new ShapeOfLetters(
                                "/data/arabicPic.PNG", "/data/LettersShapeInfo.txt");

                        break;
                    case 5:
                        // Combines the letter sets from steps 1 and 4, so those steps must run
                        // first.
                        owner.trans = new Translation(owner.farsiLetters,
                                owner.arabicLetters);
                        break;
                    case 6:
                        // Sure and FSure both need trans from step 5.
                        owner.sure = new Sure(owner.midlet, owner.arabicLetters, owner.trans);
                        break;
                    case 7:
                        owner.farsiSure = new FSure(owner.midlet, owner.farsiLetters, owner.trans);
                        break;
                    case 8:
                        owner.Menu1 = new Menu(owner.midlet);
                        break;

                    case 9:
                        // Example for a 240 by 320 screen: the page starts at 11,11 and gets 229
                        // by 309, since 8 plus 3 is cut from each size.
                        owner.quranPage = new QuranPage(owner.midlet, owner.sure,
                                (short) (owner.LTx + owner.whiteBorder),
                                (short) (owner.LTy + owner.whiteBorder),
                                (short) (owner.dispW - owner.LTx - owner.whiteBorder),
                                (short) (owner.dispH - owner.LTy - owner.whiteBorder),
                                owner.whiteBorder);
                        break;
                    case 12:
                        // Built like step 9, but on farsiSure from step 7.
                        owner.farsiQuranPage = new FQuranPage(owner.midlet, owner.farsiSure,
                                (short) (owner.LTx + owner.whiteBorder),
                                (short) (owner.LTy + owner.whiteBorder),
                                (short) (owner.dispW - owner.LTx - owner.whiteBorder),
                                (short) (owner.dispH - owner.LTy - owner.whiteBorder),
                                owner.whiteBorder);
                        break;

                    case 13:
                        owner.Menu2 = new Menu2(owner.midlet);

                        break;
                    case 14:
                        // now and azanCanvas exist from here on; step 16 reads the day and month
                        // of now.
                        owner.date = new Date();
                        owner.now = new Time(owner.date.getTime());
                        owner.azanCanvas = new AzanCanvas(owner.midlet);
                    break;

                    case 15:
                        // Step 16 is the first to call getTime on this object, so it must exist
                        // before then.
                        owner.azanTime = new ATime();
                        break;

                    case 16:
                        // Azan times are computed here from the stored city and the day and month in
                        // now, and again by the timer when the day changes.
                        owner.cityNumber = owner.getCity();
                        owner.beforeTime = owner.getBefore();
                        owner.azanTime.getTime(owner.cityNumber, (int) owner.now.Jday,
                                (int) owner.now.Jmonth);
                        owner.oldDay = owner.now.Jday;
                        // Relies on Menu1 from step 8 and Menu2 from step 13.
                        owner.Menu1.MenuFileID = 0;
                        owner.display.setCurrent(owner.Menu2);

                        // From the next tick on, run takes the clock branch; sPointer is still
                        // incremented below.
                        owner.loadApp = false;
                        break;


                    // Steps 0, 10 and 11 have no case, so those ticks only repaint and advance
                    // sPointer.
                    default:
                        break;
                }
                // repaint only queues a paint; after its background is drawn, ProgressCanvas adds
                // one bar segment per paint.
                owner.progressCanvas.repaint();
                owner.progressCanvas.sPointer++;
            }
            else {
                Calendar calendar;
                calendar = Calendar.getInstance();
                // Fields are read in GMT and then shifted by a fixed 3 hours 30 minutes.
                calendar.setTimeZone(TimeZone.getTimeZone("GMT"));

                // Example: 22:45 GMT gives hour 25 and minute 75, then minute 15 and hour 26, then
                // 26 minus 24, so 2:15. An hour of exactly 24, as from 20:30 GMT, becomes 12.
                owner.hour = calendar.get((Calendar.HOUR_OF_DAY)) + 3;
                owner.minutes = calendar.get((Calendar.MINUTE)) + 30;

                if (owner.minutes >= 60) {
                    owner.minutes = owner.minutes - 60;
                    owner.hour++;
                }

                if (owner.hour == 24) {
                    owner.hour = 12;
                }
                if (owner.hour>24 ) {
                    owner.hour-=24;
                }
                owner.second = calendar.get((Calendar.SECOND));


                // now is refreshed from the current time each second, so the day-change test below
                // sees a new Jday.
                owner.date = new Date();
                owner.now.update(owner.date.getTime());
                // A new day gets its own azan times.
                if (owner.now.Jday != owner.oldDay) {
                    owner.azanTime.getTime(owner.cityNumber, (int) owner.now.Jday,
                            (int) owner.now.Jmonth);
                    owner.oldDay = owner.now.Jday;
                }
                owner.PM = calendar.get((Calendar.AM_PM));
                owner.hBefore = owner.azanTime.azanT1h;
                owner.mBefore = owner.azanTime.azanT1M;
                // Example: a first azan at 5:10 with Before = 20 gives -10, then 50 with hour 4,
                // so 4:50. A resulting hour of 0 becomes 12.
                owner.mBefore -= owner.getBefore();
                if (owner.mBefore < 0) {
                    owner.mBefore += 60;
                    owner.hBefore--;
                    if (owner.hBefore == 0) {
                        owner.hBefore = 12;
                    }
                }
                // PREFETCHED is the state a player returns to when playback reaches
                // its end. This is the only place status goes back to 0, which re-arms the checks.
                if (owner.mediaPlayer != null) {
                    if (owner.mediaPlayer.getState() == Player.PREFETCHED) {
                        owner.status = 0;
                    }
                }
                // While an alert is sounding, Menu2 is repainted every second.
                if (owner.status == 1) {
                    owner.Menu2.repaint();
                }
                owner.chechForAzan();
            }
        }
    }

    /**
     * Does nothing unless status is 0. In the AM half, by the GMT AM_PM value, it checks the early
     * reminder, the first azan and Zohr; in the PM half it checks only Asr. A match whose alert is
     * switched on sets status to 1, which holds off further checks until the player is back in
     * state PREFETCHED.
     */
    private void chechForAzan() {
        if (this.status == 0) {

            if (this.PM == (Calendar.AM)) {
                // The reminder matches on hour and minute only, so any tick in that minute
                // qualifies while status is 0; it also needs a nonzero Before value and the Bidari
                // flag.
                if (this.hBefore == this.hour &&
                        this.mBefore == this.minutes &&
                        this.getBefore() != 0) {
                    if (this.getBidari() == true) {
                        this.PlaySaharReminder();
                        this.status = 1;
                    }
                }

                // Azan times must match to the second, which relies on the timer visiting every
                // second. status is set only when the sound for that prayer is enabled.
                if (this.azanTime.azanT1h == this.hour &&
                        this.azanTime.azanT1M == this.minutes &&
                        this.azanTime.azanT1S == this.second) {
                    if (this.getAzanSobh() == true) {
                        this.PlayAzan();
                        this.status = 1;
                    }
                }
                else
                if (this.azanTime.azanZrh == this.hour &&
                        this.azanTime.azanZrM == this.minutes &&
                        this.azanTime.azanZrS == this.second) {
                    if (this.getAzanZohr() == true) {
                        this.PlayAzan();
                        this.status = 1;
                    }
                }

            }
            else {
                // In the PM half only the Asr time is compared, also to the second.
                if (this.azanTime.azanT4h == this.hour &&
                        this.azanTime.azanT4M == this.minutes &&
                        this.azanTime.azanT4S == this.second) {
                    if (this.getAzanAsr() == true) {
                        this.PlayAzan();
                        this.status = 1;
                    }
                }
            }
        }
    }

    /**
     * On the first launch appHide is false and nothing happens here, since the constructor already
     * shows the progress canvas; after hide it puts Menu2 back.
     */
    public void startApp() {
        if (appHide) {
            this.display = Display.getDisplay(this.midlet);
            this.display.setCurrent(Menu2);
        }
    }

    /**
     * setCurrent(null) asks the device to move the application to the background. appHide tells
     * startApp to restore Menu2 later. The constructor's timer keeps ticking meanwhile.
     */
    public void hide() {
        appHide = true;
        Display.getDisplay(this).setCurrent(null);
    }

    /**
     * Maps the current view to its parent and shows it. 1, 2, 3, 8, 20 and 21 to 35 go to 0,
     * except 32, which goes to 3. 36 to 44 go to 3, and 9 to 19 go to 8. Views matching no branch,
     * such as 0, 4, 5, 6 or 99, keep their number, so GotoView shows them again. Example: 12
     * becomes 8, the Doa menu.
     */
    public void GoBack() {
        if (this.viewPageNumber > 0) {
            if ((this.viewPageNumber == 1) ||
                    (this.viewPageNumber == 2) ||
                    (this.viewPageNumber == 3) ||
                    (this.viewPageNumber == 8) ||
                    (this.viewPageNumber == 20) ||
                    (this.viewPageNumber >= 21 && this.viewPageNumber <= 27) ||
                    (this.viewPageNumber >= 28 && this.viewPageNumber <= 35)) {
                if (this.viewPageNumber == 32) {
                    this.viewPageNumber = 3;
                }
                else {
                    this.viewPageNumber = 0;
                }

            }
            else
            if (this.viewPageNumber == 33 ||
                    (this.viewPageNumber >= 36 && this.viewPageNumber <= 44)) {
                this.viewPageNumber = 3;
            }
            else {
                if (this.viewPageNumber >= 9 && this.viewPageNumber <= 19) {
                    this.viewPageNumber = 8;
                }
            }
        }
        this.GotoView(this.viewPageNumber);

    }

    /**
     * Records the view number first, because GoBack works from it. Numbers without a case, such as
     * 7, only update viewPageNumber. 8, where GoBack leaves the Doa pages, shows the Doa menu as 1
     * does.
     */
    public void GotoView(short viewNumber) {
        this.viewPageNumber = viewNumber;
        switch (viewNumber) {
            case 0:
                this.Menu2.MenuFileID = 0;
                this.display.setCurrent(Menu2);
                Menu2.repaint();
                break;
            case 1:
            case 8:
                this.display.setCurrent(Menu1);
                this.Menu1.MenuFileID = 8;
                this.Menu1.iItem = 0;
                this.Menu1.repaint();
                break;
            case 2:
                this.display.setCurrent(Menu1);
                this.Menu1.MenuFileID = 2;
                this.Menu1.iItem = 0;
                this.Menu1.repaint();
                break;
            case 3:
                this.display.setCurrent(Menu1);
                this.Menu1.MenuFileID = 3;
                this.Menu1.iItem = 0;
                this.Menu1.repaint();
                break;
            case 4:
                // Views 4, 5 and 20 to 27 reuse the one ToC screen, switching it to another file
                // number first; 21 to 27 map to 6 to 12.
                this.toc.SetFileParameter((short) 3);
                this.display.setCurrent(this.toc);
                break;
            case 5:
                this.toc.SetFileParameter((short) 2);
                this.display.setCurrent(this.toc);
                break;
            case 6:
                this.display.setCurrent(azanCanvas);
                break;
            case 9:
                // Views 9 to 19 open Doa item viewNumber minus 8, so 12 opens item 4; both root
                // paths are set before readSure is called.
                this.farsiRootPath = "/data/Doa/Farsi/";
                this.arabicRootPath = "/data/Doa/Arabic/";
                this.quranPage.readSure((short) 1, true);
                this.display.setCurrent(quranPage);
                break;
            case 10:
                this.farsiRootPath = "/data/Doa/Farsi/";
                this.arabicRootPath = "/data/Doa/Arabic/";
                this.quranPage.readSure((short) 2, true);
                this.display.setCurrent(quranPage);
                break;
            case 11:
                this.farsiRootPath = "/data/Doa/Farsi/";
                this.arabicRootPath = "/data/Doa/Arabic/";
                this.quranPage.readSure((short) 3, true);
                this.display.setCurrent(quranPage);
                break;
            case 12:
                this.farsiRootPath = "/data/Doa/Farsi/";
                this.arabicRootPath = "/data/Doa/Arabic/";
                this.quranPage.readSure((short) 4, true);
                this.display.setCurrent(quranPage);
                break;
            case 13:
                this.farsiRootPath = "/data/Doa/Farsi/";
                this.arabicRootPath = "/data/Doa/Arabic/";
                this.quranPage.readSure((short) 5, true);
                this.display.setCurrent(quranPage);
                break;
            case 14:
                this.farsiRootPath = "/data/Doa/Farsi/";
                this.arabicRootPath = "/data/Doa/Arabic/";
                this.quranPage.readSure((short) 6, true);
                this.display.setCurrent(quranPage);
                break;
            case 15:
                this.farsiRootPath = "/data/Doa/Farsi/";
                this.arabicRootPath = "/data/Doa/Arabic/";
                this.quranPage.readSure((short) 7, true);
                this.display.setCurrent(quranPage);
                break;
            case 16:
                this.farsiRootPath = "/data/Doa/Farsi/";
                this.arabicRootPath = "/data/Doa/Arabic/";
                this.quranPage.readSure((short) 8, true);
                this.display.setCurrent(quranPage);
                break;
            case 17:
                this.farsiRootPath = "/data/Doa/Farsi/";
                this.arabicRootPath = "/data/Doa/Arabic/";
                this.quranPage.readSure((short) 9, true);
                this.display.setCurrent(quranPage);
                break;
            case 18:
                this.farsiRootPath = "/data/Doa/Farsi/";
                this.arabicRootPath = "/data/Doa/Arabic/";
                this.quranPage.readSure((short) 10, true);
                this.display.setCurrent(quranPage);
                break;
            case 19:
                this.farsiRootPath = "/data/Doa/Farsi/";
                this.arabicRootPath = "/data/Doa/Arabic/";
                this.quranPage.readSure((short) 11, true);
                this.display.setCurrent(quranPage);
                break;
            case 20:
                this.toc.SetFileParameter((short) 1);
                this.display.setCurrent(this.toc);
                break;
            case 21:
                this.toc.SetFileParameter((short) 6);
                this.display.setCurrent(this.toc);
                break;
            case 22:
                this.toc.SetFileParameter((short) 7);
                this.display.setCurrent(this.toc);
                break;
            case 23:
                this.toc.SetFileParameter((short) 8);
                this.display.setCurrent(this.toc);
                break;
            case 24:
                this.toc.SetFileParameter((short) 9);
                this.display.setCurrent(this.toc);
                break;
            case 25:
                this.toc.SetFileParameter((short) 10);
                this.display.setCurrent(this.toc);
                break;
            case 26:
                this.toc.SetFileParameter((short) 11);
                this.display.setCurrent(this.toc);
                break;
            case 27:
                this.toc.SetFileParameter((short) 12);
                this.display.setCurrent(this.toc);
                break;
            case 28:
                // Views 28 to 31 and 33 to 35 open Monasebat items 1 to 4 and 6 to 8 without end
                // numbers; view 32 shows a menu instead.
                this.farsiRootPath = "/data/Monasebat/";
                this.farsiSure.showEndNumber = false;
                this.farsiQuranPage.readSure((short) 1, false);
                this.display.setCurrent(farsiQuranPage);
                break;
            case 29:
                this.farsiRootPath = "/data/Monasebat/";
                this.farsiSure.showEndNumber = false;
                this.farsiQuranPage.readSure((short) 2, false);
                this.display.setCurrent(farsiQuranPage);
                break;
            case 30:
                this.farsiRootPath = "/data/Monasebat/";
                this.farsiSure.showEndNumber = false;
                this.farsiQuranPage.readSure((short) 3, false);
                this.display.setCurrent(farsiQuranPage);
                break;
            case 31:
                this.farsiRootPath = "/data/Monasebat/";
                this.farsiSure.showEndNumber = false;
                this.farsiQuranPage.readSure((short) 4, false);
                this.display.setCurrent(farsiQuranPage);
                break;
            case 32:
                // Sets the menu file before setCurrent, unlike cases 1 to 3, and does not call
                // repaint.
                this.Menu1.MenuFileID = 32;
                this.Menu1.iItem = 0;
                this.display.setCurrent(Menu1);
                break;
            case 33:
                this.farsiRootPath = "/data/Monasebat/";
                this.farsiSure.showEndNumber = false;
                this.farsiQuranPage.readSure((short) 6, false);
                this.display.setCurrent(farsiQuranPage);
                break;
            case 34:
                this.farsiRootPath = "/data/Monasebat/";
                this.farsiSure.showEndNumber = false;
                this.farsiQuranPage.readSure((short) 7, false);
                this.display.setCurrent(farsiQuranPage);
                break;
            case 35:
                this.farsiRootPath = "/data/Monasebat/";
                this.farsiSure.showEndNumber = false;
                this.farsiQuranPage.readSure((short) 8, false);
                this.display.setCurrent(farsiQuranPage);
                break;


            case 36:
                // Views 36 to 44 open item viewNumber minus 35 from the Monasebat/5 folder, so 40
                // opens item 5.
                this.farsiRootPath = "/data/Monasebat/5/";
                this.farsiSure.showEndNumber = false;
                this.farsiQuranPage.readSure((short) 1, false);
                this.display.setCurrent(farsiQuranPage);
                break;
            case 37:
                this.farsiRootPath = "/data/Monasebat/5/";
                this.farsiSure.showEndNumber = false;
                this.farsiQuranPage.readSure((short) 2, false);
                this.display.setCurrent(farsiQuranPage);
                break;
            case 38:
                this.farsiRootPath = "/data/Monasebat/5/";
                this.farsiSure.showEndNumber = false;
                this.farsiQuranPage.readSure((short) 3, false);
                this.display.setCurrent(farsiQuranPage);
                break;
            case 39:
                this.farsiRootPath = "/data/Monasebat/5/";
                this.farsiSure.showEndNumber = false;
                this.farsiQuranPage.readSure((short) 4, false);
                this.display.setCurrent(farsiQuranPage);
                break;

            case 40:
                this.farsiRootPath = "/data/Monasebat/5/";
                this.farsiSure.showEndNumber = false;
                this.farsiQuranPage.readSure((short) 5, false);
                this.display.setCurrent(farsiQuranPage);
                break;
            case 41:
                this.farsiRootPath = "/data/Monasebat/5/";
                this.farsiSure.showEndNumber = false;
                this.farsiQuranPage.readSure((short) 6, false);
                this.display.setCurrent(farsiQuranPage);
                break;
            case 42:
                this.farsiRootPath = "/data/Monasebat/5/";
                this.farsiSure.showEndNumber = false;
                this.farsiQuranPage.readSure((short) 7, false);
                this.display.setCurrent(farsiQuranPage);
                break;
            case 43:
                this.farsiRootPath = "/data/Monasebat/5/";
                this.farsiSure.showEndNumber = false;
                this.farsiQuranPage.readSure((short) 8, false);
                this.display.setCurrent(farsiQuranPage);
                break;
            case 44:
                this.farsiRootPath = "/data/Monasebat/5/";
                this.farsiSure.showEndNumber = false;
                this.farsiQuranPage.readSure((short) 9, false);
                this.display.setCurrent(farsiQuranPage);
                break;

            case 99:
                // View 99 reads item 1 from /data/ and then calls prepare on the same page,
                // because midlet is this.
                this.farsiRootPath = "/data/";
                this.farsiSure.showEndNumber = false;
                this.farsiQuranPage.readSure((short) 1, false);
                this.midlet.farsiQuranPage.prepare();
                this.display.setCurrent(farsiQuranPage);
                break;
            default:
                break;
        }

    }


    public void pauseApp() {
    }

    ;

    public void destroyApp(boolean unconditional) {
        // The timer is cancelled first so no later tick reads the fields cleared below; cancel
        // does not stop a tick that is already running.
        this.timer.cancel();
        this.farsiLetters.cleanResources();
        this.quranPage.cleanResources();
        this.toc.cleanResources();
        this.trans.cleanResources();
        this.arabicLetters.cleanResources();
        this.sure.cleanResources();
        this.border.cleanResources();
        this.farsiLetters = null;
        this.quranPage = null;
        this.toc = null;
        this.trans = null;
        this.arabicLetters = null;
        this.sure = null;
        this.border = null;

    }

    ;
    /**
     * Call this method to exit the midlet
     */
    public void exitMIDlet() {
        // Saves the number chosen on the azan canvas as the Before minutes that the reminder check
        // reads; azanCanvas exists only from load step 14.
        this.setBefore(this.azanCanvas.goToNumber);
        destroyApp(true);
        this.notifyDestroyed();
    }

    /**
     * This class paints a progress bar while the midlet loads its resources
     */
    private static class ProgressCanvas extends Canvas {
        /**
         * Load step index, which TTask advances after each step.
         */
        public int sPointer;
        /**
         * Number of segments the bar is divided into.
         */
        public int parts;
        /**
         * x is the left edge of the next segment to draw, pw the segment width and pH the bar
         * height.
         */
        private int x, y, pw, pH;
        public boolean showBackImage;
        /**
         * Makes the first painted round measure the screen, and only once.
         */
        public boolean firstRound;
        public String picName;
        private final Mehman owner;


        public ProgressCanvas(Mehman aThis) {
            owner = aThis;
            this.sPointer = 0;
            this.parts = 15;
            this.x = 0;
            this.y = 0;
            this.pw = 0;
            this.pH = 5;
            this.showBackImage = true;
            this.firstRound = true;
            this.picName = "/data/Nahj.png";
            // Full-screen mode is set before the first paint, so getWidth and getHeight report the
            // whole screen.
            setFullScreenMode(true);
        }

        public void paint(Graphics g) {
            if (showBackImage) {
                try {
                    // Calculate size of the bar ;)
                    if (firstRound) {
                        owner.dispH = (short) this.getHeight();
                        owner.dispW = (short) this.getWidth();
                        // Example for a width of 240: pw is 240/30 = 8, the bar is 120 wide, and x
                        // starts at 120 - 60 = 60.
                        this.pw = owner.dispW / (2 * parts);
                        this.x =
                                owner.dispW / 2 - parts * pw / 2;
                        this.y = owner.dispH - 20;
                        this.firstRound = false;
                    }
                    g.setColor(0xe5e4e4);
                    g.fillRect(0, 0, owner.dispW, owner.dispH);
                    g.drawImage(Image.createImage(picName), owner.dispW / 2,
                            owner.dispH / 2, Graphics.HCENTER | Graphics.VCENTER);
                    g.setColor(255, 0, 0);
                    // The frame runs one pixel outside the bar on every side, since drawRect
                    // covers width plus one pixels.
                    g.drawRect(owner.dispW / 2 - parts * pw / 2 - 1, y - 1,
                            parts * pw +1, pH +1);
                    g.setColor(130, 145, 255);
                    // Redraws the part already filled, from the bar start up to x, because the
                    // background has just been painted over it; on the first round x equals the
                    // start, so the width is 0.
                    g.fillRect(owner.dispW / 2 - parts * pw / 2, y,
                            this.x - (owner.dispW / 2 - parts * pw / 2), pH);
                    // Cleared only after drawing succeeds, so a failed image load retries the full
                    // paint next time.
                    this.showBackImage = false;
                } catch (Exception e) {
                    // Image.createImage throws an IOException for a missing resource; it is
                    // printed here and nothing else is drawn.
                    System.out.println("Logo.paint() " + e);
                }
            }
            else {
                g.setColor(130, 145, 255);
                // Every other paint draws one segment at x and moves x right by pw, so the bar
                // grows by one segment per paint.
                g.fillRect(this.x, y, this.pw, this.pH);
                this.x += this.pw;
            }
        }


    }





    public void commandAction(Command command, Displayable displayable){
    }

public void keyPressed(int keyCode){
}


}
