/*
 * Draws a text menu on a full-screen canvas from byte-coded menu files, with one glyph image per
 * byte, and turns key presses and taps into view changes. Each paint finds the row for MenuFileID
 * in the table, rereads that file into textBuffer, counts its items and fills viewNumberArray with
 * the views they open. showMenu lays the glyphs out right to left, and ShowCursor frames the
 * chosen row. Keys and taps move iItem and pass viewNumberArray[iItem] to midlet.GotoView, so the
 * table row and the file must list items in the same order.
 */
package SelvaRel;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Menu
	extends
		Canvas
{
	
	/**
	 * Each row holds the back-menu id, then the menu file id that selects the row, then the view
	 * opened by each item, so item k maps to entry k+2. Example: file id 2 selects the second row,
	 * and its first item opens view 21.
	 */
	short [][] Menu1ButtunsClick =  {
			{0, 8 ,9,10,11,12,13,14,15,16,17,18,19,20},
			{0, 2,21,22,23,24,25,26,27},
			{0, 3,28,29,30,31,33,32,34,35},
			{3, 32,36,37,38,39,40,41,42,43,			44}
		};
	
	/**
	 * Must equal the number of table rows, because the lookup loop reads exactly this many.
	 */
	short MAX_MENU_NUMBERS=4;

	Mehman midlet;
	private byte []textBuffer;
	private boolean drawBorder=false;
	
	
	short MaxMenuItems=0;
	
	int MAX_BUFFER_SIZE = 3000;

	/**
	 * Stays 1 until the first getInstance call creates the shared Menu, so later calls reuse
	 * Instance and ignore their argument.
	 */
	static int ObjNull = 1;

	public static Menu Instance;
	
	public FarsiLetters letters;
	public short iItem = 0, lastItem=0;
	public short [] viewNumberArray;
	
	private int backMenuID=-1;
	public short MenuFileID=0;
	
	public int time = 0;

	
	// functions
	public static Menu getInstance(Mehman midlet) {
		
		if (ObjNull == 1)
		{
			Instance = new Menu(midlet);
			ObjNull = 0;
		}
		
		return Instance;
	}

	public Menu(Mehman midlet)
	{
		this.midlet = midlet;
		textBuffer=new byte[MAX_BUFFER_SIZE];
	    letters = midlet.farsiLetters;
	    setFullScreenMode(true);
	    viewNumberArray = new short[20];
    }

	private void MenuFileProperties(short menuFileID)
	{
		for (short Counter = 0; Counter < MAX_MENU_NUMBERS; Counter++)
		{
			if(Menu1ButtunsClick[Counter][1]==menuFileID)
			{
				String fileName=("/data/Menu/"+menuFileID);
				readConfigFile(fileName);
				backMenuID=Menu1ButtunsClick[Counter][0];
				// Copying starts at entry 2 and stops when a read past the row's end throws, which
				// the empty catch absorbs. Slots beyond the row's length keep values from an
				// earlier menu.
				int i=0;
				// copies the target views until the row runs out
				try{
				while (true){
						viewNumberArray[i]=Menu1ButtunsClick[Counter][2+i];
						i++;
				}}
				catch(Exception e){
				}
			}
		}
	}
	
	
	boolean readConfigFile(String configMenuFile){
			boolean returnValue=true;
			DataInputStream dis = null;
			short i=0;
			try{
				// If the file is missing, the first read fails and the inner catch fills the
				// buffer with -1 from index 0, so nothing is drawn and MaxMenuItems stays 0.
				InputStream stream = this.getClass().getResourceAsStream(configMenuFile);
				dis=new DataInputStream(stream) ;
				try{
					while(true){
						textBuffer[i++]=dis.readByte();
						// each line break code (0xC3) counts as one menu item
				        if(this.textBuffer[i-1]==-61)
				        		this.MaxMenuItems++;
					}
				}catch(Exception e){
					// The failing read has already advanced i past the slot it never filled, so i
					// steps back and every slot from there on is set to -1, the end marker that
					// showMenu stops on. A 0xFF byte inside a file also reads as -1 and ends the
					// text the same way.
					i--;
					for(;i<textBuffer.length;i++){
						textBuffer[i]=-1;
					}
				}
				dis.close();
				
			}
			catch(Exception e){
				System.out.println("Cant Load Confg File");
			}
			// Always true, because load failures are only printed.
			return returnValue;
		}

	private void showMenuTitile(Graphics g)
	{
		byte[] menuTitileString=new byte[4];
	  menuTitileString[0]=79;
	  menuTitileString[1]=-128;
	  menuTitileString[2]=-78;
	  menuTitileString[3]=-1;
		
		short counter=0;
		// Starts at the middle of the inner width and moves left by each glyph's width before
		// drawing it, so the bytes appear right to left.
		short x = (short) ((getWidth() - midlet.LTx) / 2);
		short y = midlet.LTy;
		
		while (menuTitileString[counter] != -1)
		{
			short ch = menuTitileString[counter];
			// Bytes are signed, so adding 256 maps them to glyph codes 0..255. showMenu does the
			// same.
			if (ch < 0) ch += 256;
			
			try{
			Image element = letters.getImageOfCode(ch);

			x -= element.getWidth();
			g.drawImage(element, x, y, Graphics.TOP | Graphics.LEFT);
			}catch(Exception e)
			{
				System.out.println("Cant Load Image Code ");
			}
			counter++;
		}
		
	}
	
	
	
	boolean showMenu(Graphics g)
	{
		boolean result = true;
		
		short counter=0;
		short x = (short) (getWidth() - midlet.LTx);
		// Text starts one lineHeight below LTy, which leaves the top row for the title. ShowCursor
		// and pointerPressed use the same offset.
		short y = (short) (midlet.LTy+letters.lineHeight);
		
		while (textBuffer[counter] != -1)
		{
			short ch = textBuffer[counter];
			if (ch < 0) ch += 256;
			// Code 189 is skipped without drawing and without moving x.
			if(ch==189)
			{
				counter++;
				continue;
			}
			if (ch!=195)
			{
				
			try{
			Image element = letters.getImageOfCode(ch);

			x -= element.getWidth();
			g.drawImage(element, x, y, Graphics.TOP | Graphics.LEFT);
			
			}catch(Exception e)
			{
				System.out.println("Cant Load Image Code ");
			}
			}
			else{
				if(ch==196) continue;
				// 195 starts a new line
				if(ch==195)
				{
					y += letters.lineHeight;
					x = (short) (getWidth() - midlet.LTx);
				}
			}
			counter++;
		}
		
		return result;
	}

	void ShowCursor(Graphics g)
	{
		short y = (short) (letters.lineHeight + midlet.LTy);
		// The previous row is framed in the background color first, which erases its old
		// highlight. This is why keyPressed saves lastItem before it moves iItem.
		g.setColor(letters.backColor);
		g.drawRoundRect(midlet.LTx, y + lastItem * letters.lineHeight,
				getWidth() - 2 * midlet.LTx, letters.lineHeight,
				10, 10);
		
		g.setColor(100,100,100);
		g.drawRoundRect(midlet.LTx, y + iItem * letters.lineHeight,
				getWidth() - 2 * midlet.LTx, letters.lineHeight,
				10, 10);
	}
	
	public void paint(Graphics g)
	{
		
		midlet.border.drawBorder(g);
		
		g.setColor(letters.backColor);
		g.fillRect(midlet.LTx, midlet.LTy, getWidth() - 2 * midlet.LTx, getHeight() - 2
				* midlet.LTy);

		// readConfigFile adds to MaxMenuItems on every read, so the count is reset before the file
		// is reread on each paint.
		MaxMenuItems=0;
		this.MenuFileProperties(MenuFileID);
		
		// backMenuID keeps its starting -1 only until some table row matches a MenuFileID, so the
		// title is drawn only while that has not happened.
		if(backMenuID==-1){
			showMenuTitile(g);
		}
		
		System.out.print(MaxMenuItems);
		
		showMenu(g);
		ShowCursor(g);
		
		try{
			// The corner image is loaded again on every paint. If it is missing, the menu is drawn
			// without it.
			Image img = Image.createImage("/data/Menu/20.png");
			g.drawImage(img,this.getWidth(), this.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
		}catch(Exception e){
		}
		System.gc();
	}

	protected void keyPressed(int keyCode)
	{
		lastItem=iItem;
		switch (getGameAction(keyCode))
		{
		case UP:
			// UP and DOWN wrap: from item 0, UP goes to MaxMenuItems-1, and from the last item,
			// DOWN goes to 0.
			if (iItem > 0) iItem--;
			else iItem = (short) (MaxMenuItems-1);
			repaint();
			break;
		case DOWN:
			if (iItem < MaxMenuItems-1) iItem++;
			else iItem = 0;
			repaint();
			break;
		case FIRE:
			midlet.GotoView(viewNumberArray[iItem]);
			repaint();
			break;
		default:
			break;
		}
		// Raw key codes are checked after the game-action switch, so a code that also maps to a
		// game action runs both.
		if (keyCode == -6)
        {
            midlet.exitMIDlet();
        }
	    else if (keyCode == -7)
        {
            midlet.GoBack();
        }

	}

	protected void keyReleased(int keyCode)
	{
	}

	protected void keyRepeated(int keyCode)
	{
	}

	protected void pointerDragged(int x, int y)
	{
	}

	protected void pointerPressed(int x, int y)
	{
		
		
		  // A tap within 35 pixels of the right edge and 10 pixels of the bottom goes back instead
		  // of picking an item.
		  if(this.getWidth()-x<35 && this.getHeight()-y<10)
          {
		        this.midlet.GoBack();
          }
		else
		{
			// Rows start one lineHeight below LTy, so the title row is subtracted. Example: LTy
			// 10, lineHeight 20, y 55 gives 45/20 = 2, so item 1. Taps off the listed items pick
			// nothing.
			short item = (short) ((y - midlet.LTy) / midlet.farsiLetters.lineHeight);
			item--;
			if (item >= 0 && item < MaxMenuItems) {
				iItem = item;
			    midlet.GotoView(viewNumberArray[iItem]);
			}
		}
		
		
	}

	protected void pointerReleased(int x, int y)
	{
	}
}
