/*
 * Shows one page of a sure inside a white, bordered rectangle on a full-screen canvas, with a dot
 * image beside the text as a position marker. paint draws the page and the dot, and keyPressed
 * turns UP and DOWN into page changes and dot moves through MoveScroll. The softkeys and a tap on
 * the bottom-right corner reset the dot and switch the display to another screen chosen from the
 * midlet's state.
 */
package SelvaRel;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class QuranPage extends Canvas {
	private Mehman midlet;
	private Sure sure;
	private short pageNumber;
	/**
	 * Page shown before the last key press; paint falls back to it when sure cannot show the new
	 * page.
	 */
	private short pastPageNumber;
	private boolean isChanged;
	/**
	 * True while paint runs; keyPressed ignores keys until it clears.
	 */
	private boolean inProcess = false;
	private short LTx;
	private short LTy;
	private short RBx;
	private short RBy;
	private short whiteBorder;
	
	public int dotx;
	public int doty;
	private Image dotImage = null;
	private int bufferSize = 30000;
	

	public QuranPage(Mehman midlet, Sure sure, short LTx, short LTy,
			short RBx, short RBy, short whiteBorder) {
		this.midlet = midlet;
		this.sure = sure;
		setFullScreenMode(true);
		this.LTx = LTx;
		this.LTy = LTy;
		this.RBx = RBx;
		this.RBy = RBy;
		this.whiteBorder = whiteBorder;
		sure.setArea(this.LTx, this.LTy, this.RBx, this.RBy);
		// The dot starts two pixels left of the text area at its top edge; reset and both exit
		// paths restore this spot.
		dotx = this.LTx - 2;
		doty = this.LTy;
	
	}

	public void reset() {
		sure.setArea(LTx, LTy, RBx, RBy);
		dotx = this.LTx - 2;
		doty = this.LTy;
	}

	public void cleanResources() {
	
	}

	public boolean readSure(short sureNumber, boolean withTrans) {
		if (!sure.readSure(sureNumber, withTrans))
			return false;
		pageNumber = 0;
		
		return true;
		
	}

	public void paint(Graphics g) {
		inProcess = true;
	    midlet.border.drawBorder(g);
		g.setColor(255, 255, 255);
		// With LTx=10, RBx=110 and whiteBorder=3, the fill starts at x=7 with width 106, so a
		// margin of whiteBorder shows on each side.
		g.fillRect(LTx - whiteBorder, LTy - whiteBorder, RBx - LTx + 2
				* whiteBorder, RBy - LTy + 2 * whiteBorder);
		if (!sure.showSure(g, pageNumber)) {
			// If the requested page cannot be shown, the previous page is drawn again and the dot
			// goes to the bottom of the area.
			pageNumber = pastPageNumber;
			sure.showSure(g, pageNumber);
			doty = RBy - dotImage.getHeight();
		}
		try {
			dotImage = Image.createImage("/data/dot.PNG");
			g.drawImage(dotImage, dotx, doty, Graphics.TOP|Graphics.LEFT);
	
		} catch (Exception e) {
			System.err.println("Cant find 'dot' image file ");
		}
		
		inProcess = false;

		try {
    		
			Image rarrow = Image.createImage("/data/Menu/20.png");
			
			g.drawImage(rarrow,getWidth(),getHeight(),Graphics.RIGHT|Graphics.BOTTOM);
    	
    	}catch(Exception e){

    	}
	}

	public void keyRepeated(int key) {
		this.keyPressed(key);
	}

	public void keyPressed(int key) {
		if (inProcess)
			return;
		pastPageNumber = pageNumber;
		isChanged = false;
		switch (this.getGameAction(key)) {
		/* ----------------------------- UP -------------------------------- */
		case UP: {
			pageNumber--;
			MoveScroll(true);
			isChanged = true;
		}
			break;
		/* ------------------------------ DOWN ----------------------------------- */
		case DOWN: {
			pageNumber++;
			MoveScroll(false);
			isChanged = true;
		}
			break;

		}
		// A page index below zero is clamped back to 0 without a repaint.
		if (isChanged && pageNumber >= 0)
			repaint();
		else if (pageNumber < 0)
			pageNumber = 0;

		/* ----------------------- Softkeys ------------------------------ */

		if ((key == -7 || key == -6)) {
			// If neither condition holds, only the dot is reset and the display stays on this
			// page.
			dotx = this.LTx - 2;
			doty = this.LTy;
			if(midlet.Menu1.MenuFileID == 8)
			{
				midlet.viewPageNumber = 8;
				midlet.display.setCurrent(midlet.Menu1);	
			}
			else if(midlet.viewPageNumber == 20)
			{
			 midlet.toc.SetFileParameter((short)1);	
			 midlet.display.setCurrent(midlet.toc);		
			  midlet.toc.repaint();
			}
			
			
		}

	}
	
	public void MoveScroll(boolean UpScroll) {
		
		int dyLine;
		// Integer division: bufferSize 30000 with a dot slice of 300 moves the dot 100 pixels per
		// page.
		dyLine = bufferSize	/ sure.GetDotSlice();
		if (UpScroll) {
			doty -= dyLine;
			if (doty < this.LTy)
				doty = this.LTy;
			if (pageNumber <= 0)
				doty = this.LTy;

		}
		else
		{
			doty += dyLine;
			// The dot is clamped so its image stays inside the area's bottom edge.
			if (doty > this.RBy - dotImage.getHeight())
				doty = this.RBy - dotImage.getHeight();
		}

	}
	protected void pointerPressed(int x,int y) 
	{
		
		// The tap zone is within 35 pixels of the right edge and 10 of the bottom, where paint
		// anchors the arrow image.
		if(getWidth() - x < 35 && getHeight() - y < 10)
		{
			dotx = this.LTx - 2;
			doty = this.LTy;
			if(midlet.Menu1.MenuFileID == 8)
			{
				midlet.viewPageNumber = 8;
				midlet.display.setCurrent(midlet.Menu1);	
			}
			else if(midlet.viewPageNumber == 20)
			{
			 midlet.toc.SetFileParameter((short)1);	
			 midlet.display.setCurrent(midlet.toc);		
			  midlet.toc.repaint();
			}
		}
		
	}

}
