/*
 * Draws a prayer-time screen. It shows today's date, three label-plus-time rows filled in from
 * midlet.azanTime, the chosen city's name and a three-entry menu. The menu opens the city list, a
 * number-entry overlay, or help pages shown through midlet.farsiQuranPage. The text is drawn right
 * to left from glyph images that midlet.farsiLetters returns for numeric codes. Key handling
 * changes menuItem and the overlay flags and then repaints. paint reads those fields on every
 * redraw and reloads the city file each time.
 */
package SelvaRel;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AzanCanvas extends Canvas {
    /**
     * Set and cleared only by raw keys while the overlay is open. When set, showGoToNumber draws
     * okImage under the number.
     */
    private boolean saveBtn = false;
    /**
     * One-shot flag: set when the overlay opens, so the next paint also draws goToNumberLast, then
     * cleared inside paint.
     */
    private boolean showGoToNumberlast = false;
    /**
     * While true, keyPressed handles raw overlay keys instead of menu navigation, and paint draws
     * goToNumber in the overlay.
     */
    private boolean showGoToInterface = false;

    /**
     * Holds the city file followed by -1 fillers. showCityName stops at the first -1.
     */
    private byte textBuffer[];
    private Mehman midlet;
    /**
     * Selected menu entry, kept in 0..2 by the wrapping in keyPressed.
     */
    private short menuItem = 0;

    private Image backGround = null;
    private Image okImage = null;

    /**
     * Number typed in the overlay, kept in 0..90 by the digit handling.
     */
    public short goToNumber = 0;
    public short goToNumberLast = 0;

    /**
     * Glyph codes for the row labels. Each drawing loop stops at the value -61, which is 195 once
     * read unsigned. azanMaghreb fills all ten slots and emroz only six.
     */
    byte azanSobh[] = new byte[10];
    byte azanZohr[] = new byte[10];
    byte azanMaghreb[] = new byte[10];
    byte emroz[] = new byte[10];

    short xCenter = 0;
    short yCenter = 0;

    Image slash;

    public AzanCanvas(Mehman midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        azanSobh[0] = 6;
        azanSobh[1] = 15;
        azanSobh[2] = 6;
        azanSobh[3] = 32;
        azanSobh[4] = 68;
        azanSobh[5] = 103;
        azanSobh[6] = -100;
        azanSobh[7] = 46;
        azanSobh[8] = -61;

        azanZohr[0] = 6;
        azanZohr[1] = 15;
        azanZohr[2] = 6;
        azanZohr[3] = 32;
        azanZohr[4] = 71;
        azanZohr[5] = -127;
        azanZohr[6] = -96;
        azanZohr[7] = 46;
        azanZohr[8] = -61;

        azanMaghreb[0] = 6;
        azanMaghreb[1] = 15;
        azanMaghreb[2] = 6;
        azanMaghreb[3] = 32;
        azanMaghreb[4] = 79;
        azanMaghreb[5] = 121;
        azanMaghreb[6] = -96;
        azanMaghreb[7] = 7;
        azanMaghreb[8] = 46;
        azanMaghreb[9] = -61;

        emroz[0] = 6;
        emroz[1] = 79;
        emroz[2] = -96;
        emroz[3] = 34;
        emroz[4] = 17;
        emroz[5] = -61;

        // The images load in order. An IOException leaves the failed image and every later one in
        // this block null.
        try {
            backGround = Image.createImage("/data/Menu/19.png");
            slash = Image.createImage("/data/eslash.png");
            okImage = Image.createImage("/data/ok.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        xCenter = (short) (getWidth() / 2);
        yCenter = (short) (getHeight() / 2);
        // Bounds the city file: only its first 500 bytes fit.
        textBuffer = new byte[500];
    }

//----------------------------------------------------
    void readCityMenu() {
//----------------------------------------------------
        short index = 0;
        try {
            DataInputStream dis = null;
            // Bytes are copied one by one until readByte throws, which at the end of the data is
            // an EOFException.
            InputStream is = this.getClass().getResourceAsStream("/data/ToC5");
            dis = new DataInputStream(is);
            try {
                while (true) {
                    textBuffer[index++] = dis.readByte();
                }
            } catch (Exception e) {
                // end of data: mark the rest of the buffer as empty
                for (index--; index < textBuffer.length; index++) {
                    textBuffer[index] = -1;
                }
            }
            dis.close();
        } catch (Exception e) {
            // A failure outside the byte loop, close included, only prints a message.
            System.out.println("Cant Load Confg File");
        }
    }

//----------------------------------------------------
    boolean showCityName(Graphics g) {
//----------------------------------------------------
        readCityMenu();
        // Reloads the city file on every call. It draws a fixed three-glyph prefix, then the
        // glyphs of the record whose position equals midlet.cityNumber. res is never reassigned,
        // so the result is always true.
        boolean res = true;
        // Glyphs are laid out right to left starting at x = 70; each glyph moves x left by its own
        // width, then is drawn TOP|LEFT.
        short counter = 0, x = 70, y = 15;
        short cityTempNumber = 1;
        Image element;
        element = midlet.farsiLetters.getImageOfCode((short) 6);
        x -= element.getWidth();
        g.drawImage(element, x, y, Graphics.TOP | Graphics.LEFT);

        element = midlet.farsiLetters.getImageOfCode((short) 75);
        x -= element.getWidth();
        g.drawImage(element, x, y, Graphics.TOP | Graphics.LEFT);
        element = midlet.farsiLetters.getImageOfCode((short) 172);
        x -= element.getWidth();
        g.drawImage(element, x, y, Graphics.TOP | Graphics.LEFT);

        // Bytes are read unsigned: code 189 is skipped and each 195 ends a record and advances
        // cityTempNumber. With cityNumber 2, only the codes between the first and second 195 are
        // drawn. A file byte of 255 also reads as -1 and ends the walk.
        while (textBuffer[counter] != -1) {
            short ch = textBuffer[counter];
            if (ch < 0) {
                ch += 256;
            }
            if (ch == 189) {
                counter++;
                continue;
            }
            if (ch != 195) {
                // A glyph that fails to draw prints a message and leaves x unchanged, so the next
                // glyph takes its place.
                if (cityTempNumber == midlet.cityNumber) {
                    try {
                        element = midlet.farsiLetters.getImageOfCode(ch);
                        x -= element.getWidth();
                        g.drawImage(element, x, y, Graphics.TOP | Graphics.LEFT);
                    } catch (Exception E) {
                        System.out.println("Cant Load Image Code ");
                    }
                }
            } else {
                if (ch == 196) {
                    continue;
                }
                if (ch == 195) {
                    cityTempNumber++;
                }
            }
            counter++;
        }
        return res;
    }

//-----------------------------------
    public void drawAzanContent(Graphics g) {
//-----------------------------------
        midlet.azanTime.getTime(midlet.cityNumber, (int) midlet.now.Jday, (int) midlet.now.Jmonth);
        // Every row starts at this right margin and moves left glyph by glyph.
        short x = (short) (getWidth() - midlet.LTx * 2);
        short y = (short) (midlet.LTy * 2);
        Image element = null;
        short ch = 0, k = 0;
        try {
            // Any exception ends the label quietly; the date numbers are still drawn after it.
            while ((ch = emroz[k]) != -61) {
                if (ch < 0) {
                    ch += 256;
                }
                element = midlet.farsiLetters.getImageOfCode(ch);
                x -= element.getWidth();
                g.drawImage(element, x, y, Graphics.TOP | Graphics.LEFT);
                k++;
            }
        } catch (Exception e) {
        }
        // k is reused as the index for the next label array.
        k = 0;
        // showFarsiNumber takes x by value, so the widths of the digits it draws don't move x
        // here. The fixed steps of 5, 13 and 10 px must leave room for them. Going left, the order
        // is day, slash, month, slash, year.
        x -= 5;
        showFarsiNumber(g, (short) midlet.now.Jday, x, y);
        x -= 13;
        g.drawImage(slash, x, y + 5, Graphics.TOP | Graphics.RIGHT);
        x -= 10;
        showFarsiNumber(g, (short) midlet.now.Jmonth, x, y);
        x -= 10;
        g.drawImage(slash, x, y + 5, Graphics.TOP | Graphics.RIGHT);
        x -= 10;
        short jYTemp = (short) midlet.now.Jyear;
        // The year is shown in two digits, without its hundreds: 1389 prints as 89, 1405 as 05.
        jYTemp %= 100;
        showFarsiNumber(g, jYTemp, x, y);
        // Pads a one-digit year with a leading 0, placed one digit-glyph width further left. For
        // 1405, the 5 is drawn at x and the 0 at x minus the width of glyph 202.
        if (jYTemp < 10) {
            showFarsiNumber(g, (short) 0, (short) (x - midlet.farsiLetters.getImageOfCode(
                    (short) (197 + jYTemp)).getWidth()), y);
        }
        // The rows are 22 px apart.
        y = (short) (y + 22);

        x = (short) (getWidth() - midlet.LTx * 2);


        try {
            while ((ch = azanSobh[k]) != -61) {
                if (ch < 0) {
                    ch += 256;
                }
                element = midlet.farsiLetters.getImageOfCode(ch);
                x -= element.getWidth();
                g.drawImage(element, x, y, Graphics.TOP | Graphics.LEFT);
                k++;
            }
        } catch (Exception e) {
        }
        k = 0;
        x -= 5;
        // The time fields go leftwards: azanT1S ends up rightmost and azanT1h leftmost, with glyph
        // 46 drawn right-aligned 15 px left of each field.
        showFarsiNumber(g, midlet.azanTime.azanT1S, x, y);
        x -= 15;
        try {
            // Glyph 46 is drawn TOP|RIGHT between the fields.
            g.drawImage(midlet.farsiLetters.getImageOfCode((short) 46), x, y, Graphics.TOP | Graphics.RIGHT);
        } catch (Exception e) {
        }
        x -= 5;
        showFarsiNumber(g, midlet.azanTime.azanT1M, x, y);
        x -= 15;
        try {
            g.drawImage(midlet.farsiLetters.getImageOfCode((short) 46), x, y, Graphics.TOP | Graphics.RIGHT);
        } catch (Exception e) {
        }
        x -= 5;
        showFarsiNumber(g, midlet.azanTime.azanT1h, x, y);
        y = (short) (y + 22);
        x = (short) (getWidth() - midlet.LTx * 2);
        try {
            while ((ch = azanZohr[k]) != -61) {
                if (ch < 0) {
                    ch += 256;
                }
                element = midlet.farsiLetters.getImageOfCode(ch);
                x -= element.getWidth();
                g.drawImage(element, x, y, Graphics.TOP | Graphics.LEFT);
                k++;
            }
        } catch (Exception e) {
        }
        k = 0;
        // These numbers start right where the label ended, with no extra 5 px gap. The glyph-46
        // draws below have no try block, so an exception there leaves drawAzanContent.
        showFarsiNumber(g, midlet.azanTime.azanZrS, x, y);
        x -= 15;
        g.drawImage(midlet.farsiLetters.getImageOfCode((short) 46), x, y, Graphics.TOP | Graphics.RIGHT);
        x -= 5;
        showFarsiNumber(g, midlet.azanTime.azanZrM, x, y);
        x -= 15;
        g.drawImage(midlet.farsiLetters.getImageOfCode((short) 46), x, y, Graphics.TOP | Graphics.RIGHT);
        x -= 5;
        showFarsiNumber(g, midlet.azanTime.azanZrh, x, y);
        y = (short) (y + 22);

        x = (short) (getWidth() - midlet.LTx * 2);
        try {
            while ((ch = azanMaghreb[k]) != -61) {
                if (ch < 0) {
                    ch += 256;
                }
                element = midlet.farsiLetters.getImageOfCode(ch);
                x -= element.getWidth();
                g.drawImage(element, x, y, Graphics.TOP | Graphics.LEFT);
                k++;
            }
        } catch (Exception e) {
        }
        // Same layout as the previous row, using the azanT4* fields.
        showFarsiNumber(g, midlet.azanTime.azanT4S, x, y);
        x -= 15;
        g.drawImage(midlet.farsiLetters.getImageOfCode((short) 46), x, y, Graphics.TOP | Graphics.RIGHT);
        x -= 5;
        showFarsiNumber(g, midlet.azanTime.azanT4M, x, y);
        x -= 15;
        g.drawImage(midlet.farsiLetters.getImageOfCode((short) 46), x, y, Graphics.TOP | Graphics.RIGHT);
        x -= 5;
        showFarsiNumber(g, midlet.azanTime.azanT4h, x, y);
        k = 0;
    }

    public void paint(Graphics g) {
        // The drawing order sets the layering: background, rows, menu, corner image, overlays, and
        // finally the city name on top of everything.
        g.setColor(midlet.farsiLetters.backColor);
        g.fillRect(0, 0, getWidth(), getHeight());
        try {
            // BOTTOM|LEFT pins the background to the lower-left corner.
            g.drawImage(backGround, 0, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
        } catch (Exception ex) {
        }
        g.setColor(100, 100, 100);
        g.setColor(100, 100, 100);
        drawAzanContent(g);
        try {
            // The menu images sit at y 100, 120 and 140 plus LTy, right-aligned to width minus
            // 2·LTx. The entry at menuItem uses an alternate file (city2, before2 or help1). All
            // of them are recreated from resources on each paint.
            if (menuItem == 0) {
                g.drawImage(Image.createImage("/data/city2.png"), getWidth() - 2 * midlet.LTx, 100 + midlet.LTy, Graphics.TOP | Graphics.RIGHT);
                g.drawImage(Image.createImage("/data/before.png"), getWidth() - 2 * midlet.LTx, 120 + midlet.LTy, Graphics.TOP | Graphics.RIGHT);
                g.drawImage(Image.createImage("/data/help.png"), getWidth() - 2 * midlet.LTx, 140 + midlet.LTy, Graphics.TOP | Graphics.RIGHT);
            } else if (menuItem == 1) {
                g.drawImage(Image.createImage("/data/city.png"), getWidth() - 2 * midlet.LTx, 100 + midlet.LTy, Graphics.TOP | Graphics.RIGHT);
                g.drawImage(Image.createImage("/data/before2.png"), getWidth() - 2 * midlet.LTx, 120 + midlet.LTy, Graphics.TOP | Graphics.RIGHT);
                g.drawImage(Image.createImage("/data/help.png"), getWidth() - 2 * midlet.LTx, 140 + midlet.LTy, Graphics.TOP | Graphics.RIGHT);
            } else {
                g.drawImage(Image.createImage("/data/city.png"), getWidth() - 2 * midlet.LTx, 100 + midlet.LTy, Graphics.TOP | Graphics.RIGHT);
                g.drawImage(Image.createImage("/data/before.png"), getWidth() - 2 * midlet.LTx, 120 + midlet.LTy, Graphics.TOP | Graphics.RIGHT);
                g.drawImage(Image.createImage("/data/help1.png"), getWidth() - 2 * midlet.LTx, 140 + midlet.LTy, Graphics.TOP | Graphics.RIGHT);
            }
        } catch (Exception e) {
        }

        try {
            // BOTTOM|RIGHT puts this image in the corner that pointerPressed treats as
            // "back".
            g.drawImage(Image.createImage("/data/Menu/20.png"), getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
        } catch (Exception e) {
        }
        // Both branches can run in the same paint: the overlay shows the current number, then the
        // previous one draws over it once.
        if (showGoToInterface) {
            showGoToNumber(g, goToNumber);
        }
        if (showGoToNumberlast) {
            showGoToNumber(g, goToNumberLast);
            showGoToNumberlast = false;
        }
        showCityName(g);
        System.gc();
    }

    protected void keyPressed(int keyCode) {
        // Raw key codes are handled here and game actions are ignored, so the arrow navigation is
        // inactive while the overlay is open.
        if (showGoToInterface) {
            if (keyCode == -2) {
                saveBtn = true;
            } else if (keyCode == -1) {
                saveBtn = false;
            } else if (keyCode == -8) {
                // Drops the last digit: 45 becomes 4, and 4 becomes 0.
                goToNumber /= 10;
            } else if (keyCode == -5) {
                // Commits the number: it goes to midlet.setBefore and is kept as goToNumberLast
                // before the overlay closes.
                midlet.setBefore(goToNumber);
                goToNumberLast = goToNumber;
                showGoToInterface = false;
                saveBtn = false;
            } else if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
                // Appends a digit: pressing 4 then 5 gives 45. The result is
                // capped at 90. Other keys leave the number as it is.
                goToNumber = (short) (keyCode - KEY_NUM0 + goToNumber * 10);
                // Before the append the value is at most 90, so the largest intermediate is 909,
                // which fits in a short. Typing 9 then 5 gives 95, which is capped to 90.
                if (goToNumber > 90) {
                    goToNumber = 90;
                }
            }
        } else {
            // Navigation wraps: UP from 0 goes to 2, and DOWN from 2 goes to 0.
            switch (getGameAction(keyCode)) {
                case UP:
                    if (menuItem > 0) {
                        menuItem--;
                    } else {
                        menuItem = 2;
                    }
                    break;
                case DOWN:
                    if (menuItem < 2) {
                        menuItem++;
                    } else {
                        menuItem = 0;
                    }
                    break;
                case FIRE:
                    if (menuItem == 1) {
                        // The current value is remembered and entry restarts at 0.
                        // showGoToNumberlast lets the next paint show the previous value once when
                        // the overlay opens.
                        goToNumberLast = goToNumber;
                        goToNumber = 0;
                        if (!showGoToInterface) {
                            showGoToInterface = true;
                            showGoToNumberlast = true;
                        } else {
                            showGoToInterface = false;
                        }
                        repaint();
                    } else if (menuItem == 0 && !showGoToInterface) {
                        // Opens the table of contents with file parameter 5.
                        midlet.toc.SetFileParameter((short) 5);
                        midlet.display.setCurrent(midlet.toc);
                    } else if (menuItem == 2 && !showGoToInterface) {
                        // viewPageNumber 200 tells FQuranPage to return to this canvas when the
                        // user backs out of the help text.
                        midlet.viewPageNumber = 200;
                        midlet.farsiRootPath = "/data/help/";
                        midlet.farsiSure.showEndNumber = false;
                        midlet.farsiQuranPage.readSure((short) 1, false);
                        midlet.display.setCurrent(midlet.farsiQuranPage);
                    }
                    break;
            }
        }
        // This is checked after both branches, so it leaves the screen even with the overlay open.
        // The overlay flags stay as they were.
        if (keyCode == -7) {
            midlet.display.setCurrent(midlet.Menu2);
        }
        repaint();
    }
    //--------------------------------

    public void showFarsiNumber(Graphics g, short number, short x, short y) {
        // Digit d uses glyph 197+d, so 7 draws glyph 204. A negative number yields a negative
        // first digit and draws nothing.
        Image element = null;
        // Digits come out least significant first and are placed leftwards, so 45 draws 5 and then
        // 4 to its left. Zero draws one 0.
        do {
            short digit = (short) (number % 10);
            if (digit < 0) {
                break;
            }
            number = (short) (number / 10);
            element = midlet.farsiLetters.getImageOfCode((short) (197 + digit));
            x -= element.getWidth();
            g.drawImage(element, x, y, Graphics.TOP | Graphics.LEFT);
        } while (number > 0);
    }
    //--------------------------------

    public void showGoToNumber(Graphics g, int number) {
        try {
            // The overlay image is placed 50 px left of and above the centre.
            g.drawImage(Image.createImage("/data/boro.png"), getWidth() / 2 - 50, getHeight() / 2 - 50, Graphics.TOP | Graphics.LEFT);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        g.setColor(midlet.farsiLetters.backColor);
        // The digits end at the centre x, 8 px below centre. This is a while loop, not a do-while,
        // so 0 draws no digit here, unlike showFarsiNumber.
        int x = getWidth() / 2, y = getHeight() / 2 + 8;
        while (number > 0) {
            short digit = (short) (number % 10);
            if (digit < 0) {
                break;
            }
            number = number / 10;
            Image element = midlet.farsiLetters.getImageOfCode((short) (197 + digit));
            x -= element.getWidth();
            g.drawImage(element, x, y, Graphics.TOP | Graphics.LEFT);
        }
        if (saveBtn) {
            // The ok image appears 27 px below centre only while saveBtn is set.
            g.drawImage(okImage, getWidth() / 2 - 50, getHeight() / 2 + 27, Graphics.TOP | Graphics.LEFT);
        }
    }
    //---------------------------------

    protected void keyReleased(int keyCode) {
    }

    protected void keyRepeated(int keyCode) {
    }

    protected void pointerDragged(int x, int y) {
    }

    protected void pointerPressed(int x, int y) {
        // A tap within 35 px of the right edge and 10 px of the bottom hits the corner image and
        // leaves, as key -7 does.
        if (getWidth() - x < 35 && getHeight() - y < 10) {
            midlet.display.setCurrent(midlet.Menu2);
        }
    }

    protected void pointerReleased(int x, int y) {
    }
}
