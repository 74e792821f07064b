/*
 * Draws an image-button main menu and an overlay panel for four on/off settings, and routes keys
 * and taps to views of the shared midlet. paint lays out eight button images in 15-pixel rows
 * centred vertically, and ShowCursor draws the highlighted image over the row at cursor. While
 * Config is set, keys move Ccursor over the four settings and an OK slot. The flags are read from
 * the midlet when the panel first draws and are written back on OK or the pound key. While
 * midlet.status is 1, navigation is blocked and FIRE stops and releases midlet.mediaPlayer.
 */
package SelvaRel;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Menu2 extends Canvas {

    /**
     * A single row, read through menuCodeScript. Entry 0 is the view for the bottom-right tap, and
     * entry cursor+2 is the view for menu row cursor. Example: cursor 0 opens view 2, and cursor 5
     * opens view 6.
     */
    short[][] Menu2ButtunsClick = {{-1,0,2,1,3,4,5,6,99,100},};
    
    int cursor = 0;
    int Ccursor = 0;
    /**
     * fH is the top of the first menu row and is recomputed from maxCursorPos before each use.
     * maxCursorPos is 0 until paint runs with MenuFileID 0, and until then pointerPressed matches
     * no row.
     */
    int fH,maxCursorPos=0;
    int keynumber = 0;
    boolean azanSobh = true;
    boolean azanZohr = true;
    boolean azanAsr = true;
    /**
     * True means the next panel draw reloads the four flags from the midlet. Saving sets it back
     * to true, so edits made while the panel is open stay local until they are saved.
     */
    boolean firstAzanConfig=true;
    boolean bidari=true;
    Image tick =null;
    Image configImage =null;
    Image over=null;
    Image okImage=null;
    Mehman midlet;    
    boolean Config=false;
    public boolean drawBorder = false;
    
    static int ObjNull = 1;
    
    public static Menu2 Instance;
    public FarsiLetters letters;
    public short iItem = 0, lastItem = 0;
    public short[] viewNumberArray;

    private int menuCodeScript = 0;
    private int backMenuID = -1;
    public short MenuFileID = 0;
    public int time = 0;
    
    public Image[] buttons;
    private void loadButtons(){
    	// Images 1.png to 23.png go into slots 0 to 22. The loop stops at the first image that
    	// fails to load, which leaves that slot and every later slot null.
    	buttons=new Image[29];
    	String picName="/data/Menu/";
		short counter=1;
		try
		{
			while(counter<=23)
			{
				buttons[counter-1]=Image.createImage(picName+counter+".png");
				counter++;

			}
		}catch(Exception e){}
    	
    }

    // functions
    public static Menu2 getInstance(Mehman midlet) {

	if (Menu2.ObjNull == 1) {
	   Menu2.Instance = new Menu2(midlet);
	   Menu2.ObjNull = 0;
	}

	return Menu2.Instance;
    }

    public Menu2(Mehman midlet) {
	this.midlet = midlet;
	letters = midlet.farsiLetters;
	this.setFullScreenMode(true);
	viewNumberArray = new short[9];
	loadButtons();
	try {
		tick=Image.createImage("/data/Menu/tick.png");
		over=Image.createImage("/data/Menu/over.png");
		configImage=Image.createImage("/data/Menu/Config.png");
		okImage=Image.createImage("/data/Menu/ok.png");
    } catch (IOException ex) {
	    ex.printStackTrace();
    }
    }

    void ShowCursor(Graphics g) {
    	
    	// Uses the same row origin as paint. With height 320 and 8 rows, fH is 160 - 60 = 100, so
    	// cursor 3 draws at 145.
    	fH= (this.getHeight() /2-maxCursorPos*15/2);
    	// Each row's highlight is the odd slot after that row's normal image, drawn over it at the
    	// same right-aligned x and row y.
    	if(cursor <maxCursorPos && MenuFileID==0 ){
    		if(cursor == 0){
    			g.drawImage(buttons[1], this.getWidth()-midlet.LTx*3 -buttons[1].getWidth(), fH, Graphics.TOP | Graphics.LEFT);
    		}else
			if(cursor == 1){
				g.drawImage(buttons[3], this.getWidth()-midlet.LTx*3 -buttons[3].getWidth(), fH+15, Graphics.TOP | Graphics.LEFT);
			}else
			if(cursor == 2){
				g.drawImage(buttons[5], this.getWidth()-midlet.LTx*3 -buttons[5].getWidth(), fH+30, Graphics.TOP | Graphics.LEFT);
			}else
			if(cursor == 3){
				g.drawImage(buttons[7], this.getWidth()-midlet.LTx*3 -buttons[7].getWidth(), fH+45, Graphics.TOP | Graphics.LEFT);
			}else
			if(cursor == 4){
				g.drawImage(buttons[9], this.getWidth()-midlet.LTx*3 -buttons[9].getWidth(), fH+60, Graphics.TOP | Graphics.LEFT);
			}else
			if(cursor == 5){
				g.drawImage(buttons[11], this.getWidth()-midlet.LTx*3 -buttons[11].getWidth(), fH+75, Graphics.TOP | Graphics.LEFT);
			}else
			if(cursor == 6){
				g.drawImage(buttons[13], this.getWidth()-midlet.LTx*3 -buttons[13].getWidth(), fH+90, Graphics.TOP | Graphics.LEFT);
			}else
			if(cursor == 7){
				g.drawImage(buttons[15], this.getWidth()-midlet.LTx*3 -buttons[15].getWidth(), fH+105, Graphics.TOP | Graphics.LEFT);
			}else
			if(cursor == 8){
				g.drawImage(buttons[17], this.getWidth()-midlet.LTx*3 -buttons[17].getWidth(), fH+120, Graphics.TOP | Graphics.LEFT);
			}
    	}
    }
    
    private void showAzanConfig(Graphics g){
    	// Flags are copied from the midlet only on the first draw after the panel opens, so later
    	// paints do not overwrite toggles made while it is open.
    	if(firstAzanConfig){
    		bidari=this.midlet.getBidari();
            azanSobh=this.midlet.getAzanSobh();
            azanZohr=this.midlet.getAzanZohr();
            azanAsr=this.midlet.getAzanAsr();
            firstAzanConfig=false;
    	}
    	try{
    		g.drawImage(configImage,this.getWidth()/2-44,this.getHeight()/2-51, Graphics.TOP | Graphics.LEFT);
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    	// Ticks mark the rows whose flag is true. The rows sit at fixed offsets from the screen
    	// centre, matching configImage placed at centre minus 44 and 51.
    	if(bidari){
    		g.drawImage(tick,this.getWidth()/2+35,this.getHeight()/2-24, Graphics.TOP | Graphics.LEFT);
    	}
    	if(azanSobh){
    		g.drawImage(tick,this.getWidth()/2+35,this.getHeight()/2-8, Graphics.TOP | Graphics.LEFT);
    	}
    	if(azanZohr){
    		g.drawImage(tick,this.getWidth()/2+35,this.getHeight()/2+8, Graphics.TOP | Graphics.LEFT);
    	}
    	if(azanAsr){
    		g.drawImage(tick,this.getWidth()/2+35,this.getHeight()/2+23, Graphics.TOP | Graphics.LEFT);
    	}
    	// Ccursor 0 to 3 frames a setting row at the same offsets as its tick, and Ccursor 4 marks
    	// the OK button instead.
    	if(Ccursor==0){
    		g.drawImage(over,this.getWidth()/2+35,this.getHeight()/2-24, Graphics.TOP | Graphics.LEFT);
    	}else
    	if(Ccursor==1){
    		g.drawImage(over,this.getWidth()/2+35,this.getHeight()/2-8, Graphics.TOP | Graphics.LEFT);
    	}else
    	if(Ccursor==2){
    		g.drawImage(over,this.getWidth()/2+35,this.getHeight()/2+8, Graphics.TOP | Graphics.LEFT);
    	}else
    	if(Ccursor==3){
    		g.drawImage(over,this.getWidth()/2+35,this.getHeight()/2+23, Graphics.TOP | Graphics.LEFT);
    	}else
    	if(Ccursor==4){
    		g.drawImage(okImage,this.getWidth()/2+37,this.getHeight()/2+51, Graphics.BOTTOM | Graphics.RIGHT);
    	}
    }

    public void paint(Graphics g) {

	g.setColor(letters.backColor);
	g.fillRect(0, 0, getWidth(), getHeight());

	// Only MenuFileID 0 lays out the eight rows and sets maxCursorPos and menuCodeScript. Other
	// ids draw only the corner images and overlays, and ShowCursor also draws nothing for them.
	if(MenuFileID==0){
		maxCursorPos=8;
		fH= (this.getHeight() /2-maxCursorPos*15/2);
		// Buttons are right-aligned at width minus three LTx, and fH advances 15 per row. Slots 0,
		// 2, ..., 14 hold the unselected images.
		g.drawImage(buttons[0], this.getWidth()-midlet.LTx*3 -buttons[0].getWidth(), fH, Graphics.TOP | Graphics.LEFT);		fH+=15;
		g.drawImage(buttons[2], this.getWidth()-midlet.LTx*3 -buttons[2].getWidth(), fH, Graphics.TOP | Graphics.LEFT);		fH+=15;
		g.drawImage(buttons[4], this.getWidth()-midlet.LTx*3 -buttons[4].getWidth(), fH, Graphics.TOP | Graphics.LEFT);		fH+=15;
		g.drawImage(buttons[6], this.getWidth()-midlet.LTx*3 -buttons[6].getWidth(), fH, Graphics.TOP | Graphics.LEFT);		fH+=15;
		g.drawImage(buttons[8], this.getWidth()-midlet.LTx*3 -buttons[8].getWidth(), fH, Graphics.TOP | Graphics.LEFT);		fH+=15;
		g.drawImage(buttons[10], this.getWidth()-midlet.LTx*3 -buttons[10].getWidth(), fH, Graphics.TOP | Graphics.LEFT);	fH+=15;
		g.drawImage(buttons[12], this.getWidth()-midlet.LTx*3 -buttons[12].getWidth(), fH, Graphics.TOP | Graphics.LEFT);	fH+=15;
		g.drawImage(buttons[14], this.getWidth()-midlet.LTx*3 -buttons[14].getWidth(), fH, Graphics.TOP | Graphics.LEFT);
		menuCodeScript=0;
		
    }
	
	// Slot 16 sits near the bottom-left exit tap area, slot 17 near the bottom-right tap area, and
	// slot 18 at the top-left margin.
	g.drawImage(buttons[16], 10, this.getHeight() - 28, Graphics.TOP | Graphics.LEFT);
	g.drawImage(buttons[17], this.getWidth() - 10, this.getHeight() - 25, Graphics.TOP | Graphics.RIGHT);
	g.drawImage(buttons[18], midlet.LTx, midlet.LTy, Graphics.TOP | Graphics.LEFT);
	
	// Drawing order sets the stacking: the cursor covers its row, the settings panel covers the
	// menu, and the stop image covers everything.
	ShowCursor(g);
	if(Config)
	this.showAzanConfig(g);
	
	if(midlet.status == 1){
		showStopAzan(g);
	}

	System.gc();
}

void showStopAzan(Graphics g){
	try{
		// The image is reloaded on every paint while status is 1. If it cannot be loaded, nothing
		// is drawn.
		Image img = Image.createImage("/data/no.png");
		g.drawImage(img, this.getWidth()/2, this.getHeight()/2, Graphics.TOP | Graphics.LEFT);
	}catch(Exception e){
		
	}
}

    protected void keyPressed(int keyCode) {
		lastItem = iItem;
		// The pound key saves the four flags and closes the panel, the same as OK. It also works
		// when the panel is not open.
		if(keyCode==KEY_POUND && midlet.status==0){
			if(!firstAzanConfig)
				firstAzanConfig=true;
			
			this.midlet.setBidari(bidari);
			this.midlet.setAzanSobh(azanSobh);
			this.midlet.setAzanZohr(azanZohr);
			this.midlet.setAzanAsr(azanAsr);
			Config=false;
			this.repaint();
		}
		
		// Menu navigation runs only while the panel is closed and status is 0. After a pound-key
		// save, the same press also reaches this switch, since Config is already false.
		if (!Config&& midlet.status==0){
			switch (getGameAction(keyCode)) {
			case UP:
				// Both cursors wrap at their ends: the menu cursor over 0..maxCursorPos-1, and the
				// panel cursor over 0..4.
				if (cursor > 0)
					cursor--;
				else
					cursor = maxCursorPos-1;
				repaint();
				break;
			case DOWN:
				if (cursor < maxCursorPos-1)
					cursor++;
				else
					cursor = 0;
				repaint();
				break;
			case FIRE:
				if(midlet.status==1){
					try{
						midlet.mediaPlayer.stop();
						midlet.mediaPlayer=null;
					}catch(Exception ex){}
					midlet.status=0;
					break;
				}
				// Row 7 opens the settings panel by key. A tap on that row goes to its view entry
				// instead, which is 100.
				if(cursor == 7){
					Config=true;	
					repaint();
					break;
				}
				// Menu1 is shown with its selection reset before GotoView receives the row's view,
				// so the text menu starts at its first item.
				midlet.Menu1.iItem=0;
				midlet.display.setCurrent(midlet.Menu1);
				midlet.Menu1.repaint();
				midlet.GotoView(Menu2ButtunsClick[menuCodeScript][cursor+2]);
				repaint();
				break;
			default:
				break;
			}
		}else if(midlet.status==0){
			switch (getGameAction(keyCode)) {
			case UP:
				if (Ccursor > 0)
					Ccursor--;
				else
					Ccursor = 4;
				repaint();
				break;
			case DOWN:
				if (Ccursor < 4)
					Ccursor++;
				else
					Ccursor = 0;
				repaint();
				break;
			case FIRE:
				// OK saves the flags and closes the panel. The toggles below do not run for
				// Ccursor 4, and the cursor then wraps to 0, so the panel reopens on the first
				// row.
				if(Ccursor==4){
					if(!firstAzanConfig)
						firstAzanConfig=true;
					
					this.midlet.setAzanSobh(azanSobh);
					this.midlet.setAzanZohr(azanZohr);
					this.midlet.setAzanAsr(azanAsr);
					this.midlet.setBidari(bidari);
					Config=false;
					repaint();
				}
				if(Ccursor==0)
					if(bidari){
						bidari=false;
					}else{
						bidari=true;
					}
				
				if(Ccursor==1){
					if(azanSobh){
						azanSobh=false;
					}else{
						azanSobh=true;
					}
				}else 
					if(Ccursor==2){
						if(azanZohr){
							azanZohr=false;
						}else{
							azanZohr=true;
						}
					}
				if(Ccursor==3){
					if(azanAsr){
						azanAsr=false;
					}else{
						azanAsr=true;
					}
				}
				

				
				// The cursor advances after a toggle, so repeated FIRE presses step through the
				// settings in order.
				if (Ccursor < 4)
					Ccursor++;
				else
					Ccursor = 0;
				repaint();
				break;
			default:
				break;
			}
		}
		// Any exception from stopping or closing the player is swallowed, and status is still reset
		// to 0.
		if(midlet.status==1 && getGameAction(keyCode)==FIRE){
			try{
				midlet.mediaPlayer.stop();
				midlet.mediaPlayer.close();
				midlet.mediaPlayer=null;
			}catch(Exception ex){}
			midlet.status=0;
		}
		// These raw codes are checked on every press, whatever the panel or status.
		if (keyCode == -6)
        {
            midlet.exitMIDlet();
        }
	    else if (keyCode == -7)
        {
            // The back code clears visible before it calls hide on the midlet.
            midlet.visible=false;
            midlet.hide();
        }
	}

    protected void keyReleased(int keyCode) {
    }

    protected void keyRepeated(int keyCode) {
    }

    protected void pointerDragged(int x, int y) {
    }

    protected void pointerPressed(int x, int y) {
    	// Row bounds are recomputed the same way as in paint, so taps line up with the drawn
    	// buttons. Example: height 320 gives fH 100, and a tap at y 130 picks row 2, which opens
    	// view 3.
    	fH=(this.getHeight()/2 -maxCursorPos*15/2);
	// The bottom 30 pixels are tested first: x from 9 to 29 exits, and x between width-50 and
	// width-10 opens the view in entry 0.
	if ((x > 8) && (x < 30) && y>this.getHeight()-30)
	  midlet.exitMIDlet();
	else if(x<this.getWidth()-10&&x>this.getWidth()-50&&y>this.getHeight()-30)
		midlet.GotoView(Menu2ButtunsClick[menuCodeScript][0]);
	else if (y >= fH && y < fH + maxCursorPos * 15) {
		// each menu row is 15 pixels high; taps above or below the rows pick nothing
		cursor = (y - fH) / 15;
		midlet.GotoView(Menu2ButtunsClick[menuCodeScript][cursor+2]);
	    repaint();
	}
	// A repaint follows every tap, including taps that hit nothing.
	repaint();
    }

    protected void pointerReleased(int x, int y) {
    }
}
