/*
 * Shows a paged, scrollable list of entries from one of twelve byte-encoded tables, drawing each
 * entry with glyph images from FarsiLetters and its number at the right edge. The constructor
 * loads all twelve resource tables into memory, and SetFileParameter copies the chosen one into
 * textBuffer and resets paging. paint lays out the current page through drawContentPage, which
 * records in pageInfo where the following page starts, so a page can be drawn only after the pages
 * before it have been laid out once. Keys and taps move the selected entry, turn pages, type a
 * number into a go-to box, or open an entry through gotoFire, which sends it to another screen of
 * the midlet.
 */
package SelvaRel;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ToC extends Canvas
{
  private Mehman midlet;

  /**
   * Selects which of the twelve loaded tables SetFileParameter copies into textBuffer, and which
   * fixed offset the go-to box adds for tables 2 to 4.
   */
  private short fileParameter = 1;
    
  /**
   * Working copy of the table being shown. drawContentPage reads only this buffer; textBufferT1 to
   * T12 keep the loaded originals.
   */
  private byte[] textBuffer;
  private byte[] textBufferT1;
  private byte[] textBufferT2;
  private byte[] textBufferT3;
  private byte[] textBufferT4;
  private byte[] textBufferT5;
  private byte[] textBufferT6;
  private byte[] textBufferT7;
  private byte[] textBufferT8;
  private byte[] textBufferT9;
  private byte[] textBufferT10;
  private byte[] textBufferT11;
  private byte[] textBufferT12;

  /**
   * Fixed capacity of every table buffer. LoadConfigFile pads unused bytes with -1, which
   * drawContentPage treats as end of data.
   */
  private short bufferSize = 1000;
  
  private int goToNumber = 0;
  private boolean showGoToInterface = false;

  /**
   * Pixels kept free at the right edge of each row for the entry number, so entry text starts
   * numbersRoom pixels left of it.
   */
  private short numbersRoom = 23;
  private short spaceBeforeLine = 2;//{px}


  private FarsiLetters farsi;


  /**
   * Corners of the list area: RBx and RBy mirror LTx and LTy from the far edges. For example,
   * dispW 240 with LTx 10 gives RBx 230.
   */
  private short LTx;
  private short LTy;
  private short RBx;
  private short RBy;

  /**
   * Read position in textBuffer, shared by drawContentPage's loops and by its backward scans when
   * a word does not fit.
   */
  private short indexInBuffer;


  /**
   * One pageData per page reached so far: its first byte index and first entry number. Entry 0 is
   * always page 0 at byte 0, entry 1.
   */
  private Vector pageInfo;

  private short maxEntryLength;
  /**
   * Each entry gets two text half-rows, so a row is twice the glyph line height.
   */
  private short lineHeight;

  private short pageNumber;
  private short pastPageNumber;

  /**
   * Number of the selected entry, starting at 1. startOfPageSN is the first entry on the shown
   * page and sureLAST is one past its last, so the page holds sure values in [startOfPageSN,
   * sureLAST).
   */
  private short sure;
  private short startOfPageSN;
  private short sureLAST;
  /**
   * Count of 0xC3 terminators in the active table, used as the highest selectable entry.
   */
  private short maxSureNumber = 0;
  
  /**
   * Row of the selection on the page, starting at 1, with the pixel position of its highlight.
   * beforeCursorX and beforeCursorY keep the previous position so paint can erase that highlight.
   */
  private short cursor;
  private short xcursor;
  private short ycursor;

  private short beforeCursorX;
  private short beforeCursorY;

  /**
   * When true, paint clears the list area and lays the page out again. When false, paint only
   * moves the highlight.
   */
  private boolean drawPage = true;

  private int backColor;

  private boolean error = false;
  /**
   * Set with error to make paint wait for midlet.quranPage and retry opening the selected entry.
   */
  private boolean wait = false;

  public boolean showBorder = true;
  
  private String errMsg;

  private boolean withTrans = true;
  
  /**
   * Reads a resource byte by byte into buffer. Each 0xC3 byte adds one to maxSureNumber. That
   * count adds up across all twelve loads, and CpyByte recounts it later for the table in use.
   */
  private void LoadConfigFile (byte[] buffer, String fileName)
  {
    try
    {
      DataInputStream dis = null;
      InputStream is = getClass().getResourceAsStream(fileName);
      if (is == null)
        throw new Exception("File Does Not Exist");
      else
      {
        dis = new DataInputStream(is);
        short i = 0;
        try
        {
          // Reading stops only when readByte throws: at end of stream, or when a file longer than
          // buffer runs past its end. Either way the inner catch pads the rest of buffer with -1.
          for (;;)
          {
            buffer[i] = dis.readByte();
            
            // every entry ends with the byte 0xC3
            if (buffer[i] == (byte)195)
              maxSureNumber++;
            
            i++;
          }
        }
        catch (Exception e)
        {
          // The -1 padding after the data is the end mark drawContentPage stops at.
          for (; i < buffer.length; i++)
            buffer[i] = -1;

          dis.close();
          dis = null;
          is = null;
        }
      }

    }
    catch (Exception ex)
    {
      System.out.println("ToC()2: " + ex.toString());
    }

  }

  /**
   * Draws the go-to box centered on screen: a fixed label, then the digits typed so far, laid out
   * right to left.
   */
  public void showGoToNumber(Graphics g)
  {
    g.setColor(100, 100, 100);
    g.drawRoundRect((getWidth() / 2) - 40, (getHeight() / 2) - 25, 80, 50, 10,
                    10);

    g.setColor(farsi.backColor);
    g.fillRoundRect((getWidth() / 2) - 39, (getHeight() / 2) - 24, 78, 48, 8,
                    8);

    byte[] helpString = new byte[7];
    helpString[0] = 0x37;
    helpString[1] = (byte)0xa0;
    helpString[2] = 0x22;
    helpString[3] = 0x37;
    helpString[4] = (byte)0xb1;
    helpString[5] = 0x2e;
    helpString[6] = 1;

    int x = (getWidth() / 2) + 35;
    int y = ( (getHeight() / 2) - 20);

    // The label bytes are drawn from the right, each glyph left of the one before, until the byte
    // 1 sentinel.
    for (int index = 0; helpString[index] != 1; index++)
    {
      short ch = helpString[index];

      // Bytes are signed in Java, so codes of 128 and above are shifted back into 0..255 before
      // the glyph lookup.
      if (ch < 0)
        ch += 256;

      Image element = farsi.getImageOfCode(ch);

      x -= element.getWidth();
      g.drawImage(element, x, y, Graphics.LEFT | Graphics.TOP);
    }

    x -= 5;

    short digit;
    int n = goToNumber;
    short code;

    // Digits come out least significant first and each is placed left of the last, so 305 draws 5,
    // then 0, then 3 and reads 305. A goToNumber of 0 draws no digits.
    while (n > 0 && (digit = (short)(n % 10)) >= 0)
    {
      // Digit glyphs sit at code 197 plus the digit.
      code = (short)(digit + 197);
      Image element = farsi.getImageOfCode(code);

      x -= element.getWidth();
      g.drawImage(element, x, y, Graphics.LEFT | Graphics.TOP);
      n /= 10;
    }
  }

  /**
   * Sets up full-screen layout and loads every table up front. Nothing is shown until
   * SetFileParameter copies a table into textBuffer.
   */
  public ToC (Mehman midlet, short LTx, short LTy, short dispW, short dispH)
  {
    this.midlet = midlet;
    super.setFullScreenMode(true);

    midlet.getAppProperty("ToC");
    farsi = FarsiLetters.getInstance();
    lineHeight = (short)(2 * farsi.lineHeight);
    backColor = farsi.backColor;
    
    pageNumber = 0;
    sureLAST = 1;
    startOfPageSN = 1;
    sure = 1;
    cursor = 1;
    this.LTx = LTx;
    this.LTy = LTy;
    RBx = (short)(dispW - LTx);
    RBy = (short)(dispH - LTy);
    // The highlight starts on the first row at the right edge, so the first paint's erase step
    // targets a real row.
    beforeCursorX = xcursor = RBx;
    beforeCursorY = ycursor = this.LTy;
    maxEntryLength = (short)(RBx - this.LTx);
    
    pageInfo = new Vector();
    // Page 0 always starts at byte 0 with entry 1. Later pages are appended by drawContentPage as
    // it reaches them.
    pageInfo.addElement(new pageData((short)0, (short)1));
    
    textBuffer = new byte[bufferSize];

    textBufferT1 = new byte[bufferSize];
    LoadConfigFile(textBufferT1, "/data/ToC1");

    textBufferT2 = new byte[bufferSize];
    LoadConfigFile(textBufferT2, "/data/ToC2");

    textBufferT3 = new byte[bufferSize];
    LoadConfigFile(textBufferT3, "/data/ToC3");

    textBufferT4 = new byte[bufferSize];
    LoadConfigFile(textBufferT4, "/data/ToC4");

    textBufferT5 = new byte[bufferSize];
    LoadConfigFile(textBufferT5, "/data/ToC5");

    textBufferT6 = new byte[bufferSize];
    LoadConfigFile(textBufferT6, "/data/ToC6");

    textBufferT7 = new byte[bufferSize];
    LoadConfigFile(textBufferT7, "/data/ToC7");

    textBufferT8 = new byte[bufferSize];
    LoadConfigFile(textBufferT8, "/data/ToC8");

    textBufferT9 = new byte[bufferSize];
    LoadConfigFile(textBufferT9, "/data/ToC9");

    textBufferT10 = new byte[bufferSize];
    LoadConfigFile(textBufferT10, "/data/ToC10");

    textBufferT11 = new byte[bufferSize];
    LoadConfigFile(textBufferT11, "/data/ToC11");

    textBufferT12 = new byte[bufferSize];
    LoadConfigFile(textBufferT12, "/data/ToC12");
  }

  /**
   * Drops the working buffer and page index. The twelve loaded tables stay in memory.
   */
  public void cleanResources()
  {
    textBuffer = null;
    pageInfo = null;
    errMsg = null;
  }
    
  /**
   * Copies exactly bufferSize bytes, so both arrays must be at least that long. maxSureNumber becomes
   * the number of 0xC3 entry terminators in the copy.
   */
  private void CpyByte(byte[] dest, byte[] src)
  {
    maxSureNumber = 0;
    for (short i = 0; i < bufferSize; i++)
    {
      dest[i] = src[i];
      
      if (dest[i] == (byte)195)
        maxSureNumber++;
    }
  }


  public void reset()
  {
    drawPage = true;
  }

  /**
   * Switches to table parameter and starts again at page 0, entry 1. pageInfo is rebuilt because
   * page breaks depend on the table's contents. A value outside 1..12 copies nothing and leaves
   * pageInfo empty.
   */
  public void SetFileParameter (short parameter)
  {
    fileParameter = parameter;
    pageInfo = new Vector();

    pageNumber = 0;
    sureLAST = 1;
    startOfPageSN = 1;
    sure = 1;
    cursor = 1;
    drawPage = true;
    
    if (fileParameter == 1)
    {
      CpyByte(textBuffer, textBufferT1);
      pageInfo.addElement(new pageData((short)0, (short)1));
    }
    else if (fileParameter == 2)
    {
      CpyByte(textBuffer, textBufferT2);
      pageInfo.addElement(new pageData((short)0, (short)1));
    }
    else if (fileParameter == 3)
    {
      CpyByte(textBuffer, textBufferT3);
      pageInfo.addElement(new pageData((short)0, (short)1));
    }
    else if (fileParameter == 4)
    {
      CpyByte(textBuffer, textBufferT4);
      pageInfo.addElement(new pageData((short)0, (short)1));
    }
    else if (fileParameter == 5)
    {
      CpyByte(textBuffer, textBufferT5);
      pageInfo.addElement(new pageData((short)0, (short)1));
    }
    else if (fileParameter == 6)
    {
      CpyByte(textBuffer, textBufferT6);
      pageInfo.addElement(new pageData((short)0, (short)1));
    }
    else if (fileParameter == 7)
    {
      CpyByte(textBuffer, textBufferT7);
      pageInfo.addElement(new pageData((short)0, (short)1));
    }
    else if (fileParameter == 8)
    {
      CpyByte(textBuffer, textBufferT8);
      pageInfo.addElement(new pageData((short)0, (short)1));
    }
    else if (fileParameter == 9)
    {
      CpyByte(textBuffer, textBufferT9);
      pageInfo.addElement(new pageData((short)0, (short)1));
    }
    else if (fileParameter == 10)
    {
      CpyByte(textBuffer, textBufferT10);
      pageInfo.addElement(new pageData((short)0, (short)1));
    }
    else if (fileParameter == 11)
    {
      CpyByte(textBuffer, textBufferT11);
      pageInfo.addElement(new pageData((short)0, (short)1));
    }
    else if (fileParameter == 12)
    {
      CpyByte(textBuffer, textBufferT12);
      pageInfo.addElement(new pageData((short)0, (short)1));
    }
  }

  /**
   * paint always draws the midlet border, then either the list with its highlight or the error
   * message. The menu icon and, when open, the go-to box are drawn last so they sit on top.
   */
  public void paint (Graphics g)
  {
    midlet.border.drawBorder(g);
    showBorder = false;
    
    if (!error)
    {
      if (drawPage)
      {
        g.setColor(backColor);
        g.fillRect(LTx, LTy, RBx - LTx, RBy - LTy);
        
        // drawContentPage returns -1 when the page is not indexed yet, for example after stepping
        // past the last indexed page. The previous page is then restored and drawn again.
        if ( (sureLAST = drawContentPage(pageNumber, g)) == -1)
        {
          pageNumber = pastPageNumber;
          sureLAST = drawContentPage(pageNumber, g);
        }
        drawPage = false;
      }

      beforeCursorX = xcursor;
      beforeCursorY = ycursor;
      // The selection's row comes from its offset on the page. With sure 7 and startOfPageSN 5,
      // cursor is 3 and ycursor is LTy + 2 * lineHeight.
      cursor = (short)(sure - startOfPageSN + 1);
      ycursor = (short)(LTy + (cursor - 1) * lineHeight);
      xcursor = (short)(RBx - spaceBeforeLine + 2);

      // The old highlight is covered by one drawn in the background color before the red one is
      // drawn, because only a full redraw clears the list area.
      g.setColor(backColor);
      g.drawRoundRect(beforeCursorX - maxEntryLength, beforeCursorY,
                      maxEntryLength - 1, lineHeight, 4, 7);
      g.setColor(255, 0, 0);
      g.drawRoundRect(xcursor - maxEntryLength, ycursor, maxEntryLength - 1,
                      lineHeight, 4, 7);
    }
    else
    {
      g.setColor(0, 0, 100);
      g.fillRect( (RBx - LTx) / 2 - g.getFont().stringWidth(errMsg) / 2,
                 (RBy - LTy) / 2,
                 g.getFont().stringWidth(errMsg), lineHeight);
      g.setColor(255, 0, 0);
      g.drawString(errMsg, (RBx - LTx) / 2, (RBy - LTy) / 2,
                   Graphics.TOP | Graphics.HCENTER);

      // In wait mode, paint blocks on this thread, polling every 100 ms until quranPage exists,
      // then tries to open the entry. On failure it stays in error mode with a message naming the
      // entry.
      if (wait)
      {
        while (midlet.quranPage == null)
          try
          {
            Thread.sleep(100);
          }
          catch (Exception e)
          {}

        if (midlet.quranPage.readSure(sure, withTrans))
        {
          drawPage = true;
          error = false;

          midlet.display.setCurrent(midlet.quranPage);
        }
        else
        {
          errMsg = " No file for SN=" + sure + " ";
          error = true;
        }

        wait = false;
        repaint();
      }
    }

    try
    {
      // The icon is loaded on every paint. If it cannot be loaded, the exception is ignored and
      // the icon is not drawn.
      g.drawImage(Image.createImage("/data/Menu/20.png"), getWidth(),
                  getHeight(),
                  Graphics.BOTTOM | Graphics.RIGHT);
    }
    catch (Exception e)
    {}

    if (showGoToInterface)
    {
      showGoToNumber(g);
    }
  }

  /**
   * Draws page pageNumber from its pageInfo start and returns one past the last entry drawn, which
   * callers store as sureLAST. Returns -1 if the page is not in pageInfo yet. Also sets
   * startOfPageSN and leaves indexInBuffer past the page.
   */
  private short drawContentPage (short pageNumber, Graphics g)
  {
    short sureNumber;

    try
    {
      pageData page = (pageData)pageInfo.elementAt(pageNumber);

      indexInBuffer = page.startIndex;
      sureNumber = page.sureNumber;

      startOfPageSN = sureNumber;
    }
    catch (Exception e)
    {
      return -1;
    }

    try
    {
      short x, y;
      short digit, number, code, ch;

      y = LTy;

      while (true)
      {
        // Reaching the -1 padding or the buffer's end stops the page. sureNumber has already moved
        // past the last entry, so it is the one-past value.
        if (indexInBuffer >= textBuffer.length ||
            textBuffer[indexInBuffer] == -1)
          return sureNumber;

        x = (short)(RBx - spaceBeforeLine - numbersRoom);

        short dy = 0;

        Image element;

        boolean notShowElse = false;

        // One entry runs until its 0xC3 terminator (-61), which is left unread here and skipped by
        // the indexInBuffer++ after the row.
        while (indexInBuffer < textBuffer.length &&
               textBuffer[indexInBuffer] != -1 &&
               (textBuffer[indexInBuffer] != -61)
                  )
        {
          ch = textBuffer[indexInBuffer++];

          if (ch < 0)
            ch += 256;

          // Code 189 is skipped without drawing or taking up width.
          if (ch == 189)
            continue;

          try
          {
              
            element = farsi.getImageOfCode(ch);
          
            x -= element.getWidth();
            
            // When a glyph overflows the upper half-row, the text wraps. indexInBuffer -= 2 steps
            // back over the glyph just read (the one that did not fit) to the last drawn one. The
            // loop then walks left to the nearest -62 byte, summing the widths of what it passes,
            // and that width is painted over in the background color. Drawing restarts after the
            // -62 byte, at the right of the lower half-row.
            if (x < LTx && dy == 0)
            {
              x += element.getWidth();
              
              short cleanWidth = 0;
              indexInBuffer -= 2;
              while (textBuffer[indexInBuffer] != -62)
              {
                ch = textBuffer[indexInBuffer--];

                if (ch < 0)
                  ch += 256;

                element = farsi.getImageOfCode(ch);
                cleanWidth += element.getWidth();
              }

              g.setColor(backColor);
              g.fillRect(x, y, cleanWidth, lineHeight / 2);

              // The scan stopped on the -62 byte itself. Stepping past it keeps that byte from
              // being drawn as the first glyph of the lower half.
              if (textBuffer[indexInBuffer] == -62)
                indexInBuffer++;

              x = (short)(RBx - spaceBeforeLine - numbersRoom);

              dy = (short)(lineHeight / 2);
              
              continue;
            }
            else if ( (!notShowElse) && x < LTx && dy == lineHeight / 2)
            {
              x += element.getWidth();
              
              short cleanWidth = 0;
              indexInBuffer -= 2;
              while (textBuffer[indexInBuffer] != -62)
              {
                ch = textBuffer[indexInBuffer--];

                if (ch < 0)
                  ch += 256;

                element = farsi.getImageOfCode(ch);
                cleanWidth += element.getWidth();
              }

              g.setColor(backColor);
              g.fillRect(x, y + dy, cleanWidth, lineHeight / 2);

              notShowElse = true;
              continue;
            }
            else if (notShowElse)
              continue;
            
            g.drawImage(element, x, y + dy, Graphics.LEFT | Graphics.TOP);
          }
          catch (Exception e)
          {
            System.out.println("drawContentPage1 " + e + " null4Code " + ch);
          }
        }

        // The entry number is drawn right-aligned in the numbersRoom strip on the upper half-row,
        // least significant digit first, the same way as in showGoToNumber.
        x = (short)(RBx - spaceBeforeLine);
        number = sureNumber;

        //saareto sure ra neshoon midahad
        while (number > 0 && (digit = (short)(number % 10)) >= 0)
        {
          code = (short)(digit + 197);

          element = farsi.getImageOfCode(code);

          x -= element.getWidth();

          g.drawImage(element, x, y, Graphics.LEFT | Graphics.TOP);

          number /= 10;
        }

        y += lineHeight;

        // The page is full once another row would not fit above RBy.
        if (y >= RBy - lineHeight)
        {
          // This is the last page indexed so far, so the next page's start is recorded: one byte
          // past the terminator, and the next entry number. That lets a later drawContentPage call
          // on pageNumber + 1 succeed.
          if (pageInfo.size() - 1 < pageNumber + 1)
          {
            sureNumber++;
            indexInBuffer++;

            pageInfo.addElement(new pageData(indexInBuffer, sureNumber));

            return sureNumber; //new page
          }

          break;
        }

        sureNumber++;
        indexInBuffer++;

      }
    }
    catch (Exception e)
    {
      // On an unexpected failure the message is drawn in red mid-screen, and the entry reached so
      // far is returned as sureLAST.
      g.setColor(255, 0, 0);
      g.drawString(e.toString(), (RBx - LTx) / 2, (RBy - LTy) / 2,
                   Graphics.TOP | Graphics.HCENTER);
      return sureNumber;
    }

    return (short)(sureNumber + 1);
  }

  /**
   * Forces a full relayout and marks the border for redraw. paint clears showBorder again after
   * drawing it.
   */
  public void refreshToC()
  {
    drawPage = true;
    showBorder = true;
  }

  /**
   * Held keys step by 2 entries, single presses by 1.
   */
  public void keyRepeated (int key)
  {
    handleKey(key, 2);
  }

  public void keyPressed (int key)
  {
    handleKey(key, 1);
  }

  /**
   * Walks sure up one entry at a time through the same clamp and page-step rules as handleKey,
   * stopping at the last entry. Each page stepped to is laid out at once, so the next step knows
   * its range.
   */
  public void goToPageIncludeNumber(int number)
  {
    if (number > maxSureNumber)
      number = maxSureNumber;
    
    showGoToInterface = false;
    
    while(sure < number)
    {
    
    if (sure < 1)
      sure = 1;
    else if (sure > maxSureNumber)
      sure = maxSureNumber;

    if (sure < startOfPageSN || sure >= sureLAST)
    {
      pastPageNumber = pageNumber;

      if (sure < startOfPageSN)
        pageNumber--;
      else if (sure >= sureLAST)
        pageNumber++;
      
      drawPage = true;
      // Draws into a throwaway off-screen image so the page is laid out, and pageInfo grows,
      // without changing the screen. Without this, the next page would be missing from pageInfo on
      // the next step.
      sureLAST = drawContentPage(pageNumber,
                                 Image.createImage(getWidth(), getHeight()).getGraphics());
    }
    repaint();
    sure++;
    }
  }

  /**
   * num is the step size: 1 for a press, 2 for a repeat. When an error is shown, any key only
   * clears it and is not processed further.
   */
  public void handleKey (int key, int num)
  {
    if (error)
    {
      error = false;
      drawPage = true;
      repaint();
    
      return;
    }
    
    // The star key opens or closes the go-to box and clears the number typed so far in either
    // case.
    if (key == KEY_STAR)
    {
      goToNumber = 0;
      
      if (!showGoToInterface)
        showGoToInterface = true;
      else
        showGoToInterface = false;
      
      drawPage = true;
      this.repaint();
    }
    
    if (!showGoToInterface)
    {
      switch (getGameAction(key))
      {
        // UP and RIGHT move to a lower entry number, while LEFT and DOWN move to a higher one.
        case UP:
          sure -= num;
          
          break;

        case LEFT:
          sure += num;

          break;

        case RIGHT:
          sure -= num;

          break;

        case DOWN:
          sure += num;

          break;

        case FIRE:
          gotoFire(sure);
          
          break;
      }

      // The selection is clamped to [1, maxSureNumber] before the page check, so it cannot step
      // past either end of the table.
      if (sure < 1)
        sure = 1;
      else if (sure > maxSureNumber)
        sure = maxSureNumber;

      // A selection off the shown page turns the page by one in that direction. Stepping back from
      // page 0 resets pageNumber to 0 without a redraw. Stepping past the last indexed page makes
      // paint fall back to pastPageNumber.
      if (sure < startOfPageSN || sure >= sureLAST)
      {
        pastPageNumber = pageNumber;

        if (sure < startOfPageSN)
          pageNumber--;
        else if (sure >= sureLAST)
          pageNumber++;

        if(pageNumber >= 0)
        {
          drawPage = true;
          this.repaint();
        }
        else
          pageNumber = 0;
      }
      
      // With no relayout pending, a repaint only moves the highlight.
      if (!drawPage)
        this.repaint();
    }
    else
    {
      // The pound key submits the typed number. Tables 2, 3 and 4 shift it by fixed offsets, so 5
      // typed in table 2 opens entry 244. It opens only when playSound is false and readSure
      // succeeds. Otherwise the box just closes.
      if (key == KEY_POUND)
      {
        showGoToInterface = false;
        
        short targetSure = (short)goToNumber;
        
        if (fileParameter == 2)
          targetSure += 239;
        else if (fileParameter == 3)
          targetSure += 318;
        else if (fileParameter == 4)
          targetSure += 791;
        
        if (!midlet.playSound && midlet.quranPage.readSure(targetSure, withTrans))
        {
          drawPage = true;
          error = false;

          midlet.display.setCurrent(midlet.quranPage);
        }
        
      }
      else if (key >= KEY_NUM0 && key <= KEY_NUM9)
        goToNumber = (key - KEY_NUM0) + goToNumber * 10;
      
      
      this.repaint();
    }
    
    // The soft keys (-7 and -6) return to the screen chosen by midlet.viewPageNumber, whether or
    // not the go-to box is open.
    if (key == -7 || key == -6)
    {
      if (midlet.viewPageNumber == 6)
        midlet.display.setCurrent(midlet.azanCanvas);
      else if (midlet.viewPageNumber == 4 || midlet.viewPageNumber == 5)
        midlet.display.setCurrent(midlet.Menu2);
      else
        midlet.display.setCurrent(midlet.Menu1);
    }
    
    if (key == KEY_NUM1)
    {
      short targetSure = sure;
      
      if (fileParameter == 2)
        targetSure += 239;
      else if (fileParameter == 3)
        targetSure += 318;
      else if (fileParameter == 4)
        targetSure += 791;
    }
  }
  
  /**
   * Opens entry surahNumber. Table 5 sets the midlet's city to that number, recomputes times from
   * the day and month in midlet.now, and shows azanCanvas. Any other table picks a resource root
   * and a reader by midlet.viewPageNumber. Values with no case do nothing.
   */
  public void gotoFire(short surahNumber)
  {
          if (fileParameter == 5)
          {
            midlet.setCity(surahNumber);
            midlet.cityNumber = surahNumber;
            midlet.azanTime.getTime(midlet.cityNumber, (int) midlet.now.Jday,
                               (int) midlet.now.Jmonth);
              midlet.display.setCurrent(midlet.azanCanvas);
              midlet.azanCanvas.repaint();
          }
          else
          {
        switch (midlet.viewPageNumber)
          {
            case 4:
              midlet.farsiRootPath = "/data/Tandorosti/";
              midlet.farsiSure.showEndNumber = false;

              midlet.farsiQuranPage.readSure(surahNumber, false);

              midlet.display.setCurrent(midlet.farsiQuranPage);
              break;
            case 5:
              midlet.farsiRootPath = "/data/Taghzieh/";
              midlet.farsiSure.showEndNumber = false;

              midlet.farsiQuranPage.readSure(surahNumber, false);

              midlet.display.setCurrent(midlet.farsiQuranPage);
              break;
            // Only view 20 sets both an Arabic and a Farsi root and reads with the second argument
            // true through quranPage. The other cases read through farsiQuranPage with it false.
            case 20:
              midlet.arabicRootPath = "/data/DayDoa/Arabic/";
              midlet.farsiRootPath = "/data/DayDoa/Farsi/";

              midlet.quranPage.readSure(surahNumber, true);

              midlet.display.setCurrent(midlet.quranPage);
              break;
            case 21:
              midlet.farsiRootPath = "/data/Ahkam/1/";
              midlet.farsiSure.showEndNumber = false;

              midlet.farsiQuranPage.readSure(surahNumber, false);

              midlet.display.setCurrent(midlet.farsiQuranPage);
              break;
            case 22:
              midlet.farsiRootPath = "/data/Ahkam/2/";
              midlet.farsiSure.showEndNumber = false;

              midlet.farsiQuranPage.readSure(surahNumber, false);

              midlet.display.setCurrent(midlet.farsiQuranPage);
              break;
            case 23:
              midlet.farsiRootPath = "/data/Ahkam/3/";
              midlet.farsiSure.showEndNumber = false;

              midlet.farsiQuranPage.readSure(surahNumber, false);

              midlet.display.setCurrent(midlet.farsiQuranPage);
              break;
            case 24:
              midlet.farsiRootPath = "/data/Ahkam/4/";
              midlet.farsiSure.showEndNumber = false;

              midlet.farsiQuranPage.readSure(surahNumber, false);

              midlet.display.setCurrent(midlet.farsiQuranPage);
              break;
            case 25:
              midlet.farsiRootPath = "/data/Ahkam/5/";
              midlet.farsiSure.showEndNumber = false;

              midlet.farsiQuranPage.readSure(surahNumber, false);

              midlet.display.setCurrent(midlet.farsiQuranPage);
              break;
            case 26:
              midlet.farsiRootPath = "/data/Ahkam/6/";
              midlet.farsiSure.showEndNumber = false;

              midlet.farsiQuranPage.readSure(surahNumber, false);

              midlet.display.setCurrent(midlet.farsiQuranPage);
              break;
            case 27:
              midlet.farsiRootPath = "/data/Ahkam/7/";
              midlet.farsiSure.showEndNumber = false;

              midlet.farsiQuranPage.readSure(surahNumber, false);

              midlet.display.setCurrent(midlet.farsiQuranPage);
              break;
            default:
              break;
          }
          }
  }

  /**
   * A tap near the horizontal center (within 20 px) turns the page: in the bottom 20 px it goes
   * forward, above LTy + 5 it goes back. A tap higher up picks a row, and a tap in either bottom
   * corner returns to Menu1.
   */
  protected void pointerPressed (int x, int y)
  {
    if ((Math.abs(x - getWidth() / 2)) < 20)
    {
      // The same rules as the keys apply: going below page 0 resets to 0, and an unindexed page
      // makes paint fall back to pastPageNumber.
      pastPageNumber = pageNumber;

      if (y > this.getHeight() - 20)
        pageNumber++;
      else if (y < LTy + 5)
        pageNumber--;

      if (pageNumber >= 0)
      {
        drawPage = true;
      }
      else
        pageNumber = 0;

      // The selection moves to the first entry of the page turned to, once that page is indexed.
      if (pageNumber != pastPageNumber && pageNumber < pageInfo.size())
        sure = ((pageData)pageInfo.elementAt(pageNumber)).sureNumber;

      repaint();
    }
    else if (y < getHeight() - 20)
    {
      short surahNumber = startOfPageSN;

      // The row picks the entry. With lineHeight 30, a tap at LTy + 65 gives row 2, so
      // startOfPageSN + 2. Rows past the page's last entry pick nothing.
      surahNumber += (y - LTy) / lineHeight;
      
      // sureLAST is one past the page's last entry, so a tap below the last row opens nothing.
      if (surahNumber < sureLAST)
        gotoFire(surahNumber);
    }
    else if ((x > 8 && x < 30 && y > getHeight() - 20) ||
        (x < getWidth() - 10 && x > getWidth() - 50 && y > getHeight() - 20))
    {
      midlet.display.setCurrent(midlet.Menu1);
    }
  }

  /**
   * Where one page begins: the byte index of its first entry in textBuffer, and that entry's
   * number.
   */
  private class pageData
  {
    public short startIndex;
    public short sureNumber;

    public pageData (short startIndex, short sureNumber)
    {
      this.startIndex = startIndex;
      this.sureNumber = sureNumber;
    }
  }
}
