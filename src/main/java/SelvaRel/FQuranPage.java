/*
 * Shows the text of an FSure one page at a time inside the frame drawn by midlet.border, with a
 * dot at the left edge acting as a scroll marker. UP and DOWN change pageNumber and move the dot.
 * paint asks sure.showSure for the page and falls back to the previous page when there is none.
 * The back keys or a corner tap pick the next screen from midlet.viewPageNumber.
 */
package SelvaRel;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//-----------------------------------
public class FQuranPage extends Canvas {
//-----------------------------------

  private Mehman midlet; //parent class object
  public FSure sure;
  /**
   * pastPageNumber is the page before the last key, which paint falls back to.
   */
  private short pageNumber,pastPageNumber;
  private boolean isChanged;
  /**
   * True while paint runs, and keyPressed ignores keys during that time.
   */
  private boolean inProcess=false;
  private short LTx,LTy,RBx,RBy,whiteBorder;
  public int dotx,doty;
  private Image dotCursor=null;
  /**
   * Numerator in MoveScroll: the dot step is this divided by the sure's dot slice.
   */
  private int bufferSize=30000;

  //Constructor
  //-------------------------------------------------------------------------------------------
  public FQuranPage(Mehman owner, FSure textSure, short LTx, short LTy, short RBx, short RBy, short whiteBorder) {
  //-------------------------------------------------------------------------------------------
    midlet=owner;
    sure=textSure;
    setFullScreenMode(true);
    //set working area of the text
    this.LTx=LTx; this.LTy=LTy; this.RBx=RBx; this.RBy=RBy; this.whiteBorder=whiteBorder;
    // Starts with the full text area; prepare shrinks its bottom by 45 px.
    textSure.setArea(this.LTx,this.LTy,this.RBx,this.RBy);
    // The dot starts 2 px left of the text area, at its top.
    dotx=this.LTx-2;doty=this.LTy;
    try {dotCursor=Image.createImage("/data/dot.PNG");} catch(Exception e) {}
  }

//--------------------------------
public void prepare() {
//--------------------------------
  sure.setArea(LTx,LTy,RBx,(short)(RBy-45));
}


  //------------------------------------
  public void cleanResources() {
  //------------------------------------
  }
  //----------------------------------------
  public boolean readSure(short sureNumber,boolean withTrans)
  //----------------------------------------
  {
    // The page resets to 0 only when reading succeeds; a failed read keeps the current page.
    if (!sure.readSure( sureNumber,withTrans)){ //read data
      return false;
    }
    pageNumber=0; //we should reset pageNumber / when sureNUmber changes it's necessary to do these things
    return true;
  }

  //------------------------
  public void paint(Graphics g)
  //------------------------
  {
    inProcess=true;
    // The white rectangle is the text area grown by whiteBorder on each side: with 3, it is 6 px
    // wider and taller.
    midlet.border.drawBorder(g);
    g.setColor(midlet.farsiLetters.backColor);
   g.fillRect(LTx-whiteBorder,LTy-whiteBorder,
        RBx-LTx+2*whiteBorder, RBy-LTy+2*whiteBorder);
    // temp code for having a white space around text
    if (!sure.showSure(g,pageNumber)) { //if there is no record for showing a page then
      // Going DOWN from page 3 to a missing page 4 redraws page 3 and parks the dot at the bottom.
      pageNumber=pastPageNumber;
      sure.showSure(g,pageNumber); //show last page
      doty=RBy- dotCursor.getHeight();
    }
    g.drawImage(dotCursor,dotx,doty,Graphics.LEFT|Graphics.TOP);
    inProcess=false;
 try {

        g.drawImage(Image.createImage("/data/Menu/20.png"),this.getWidth()
               ,this.getHeight(),Graphics.RIGHT|Graphics.BOTTOM);
      } catch (Exception e)       {   }
    // viewPageNumber 99 adds a red strip 38 px tall starting 76 px above the bottom, plus two
    // images.
    if (midlet.viewPageNumber==99){
      try {
        g.setColor(255,0,0);
        g.fillRect(0, this.getHeight()-76 , 300,38);
        g.drawImage(Image.createImage("/data/about.png"),this.getWidth()/2-60, this.getHeight(),Graphics.LEFT|Graphics.BOTTOM);
        g.drawImage(Image.createImage("/data/site.png"),this.getWidth()/2-60, this.getHeight()-39,Graphics.LEFT|Graphics.BOTTOM);
      } catch (Exception e)       { }
    }
  }
       public void keyRepeated(int key ) {
        // Holding a key keeps scrolling.
        keyPressed(key);
    }
  //----------------------------------
  public void keyPressed(int key) {
  //----------------------------------
    if (inProcess) return;
    // Saved before the change so paint can fall back to it.
    pastPageNumber=pageNumber;
    isChanged=false;
    switch(getGameAction(key)) {
      case UP :
        pageNumber--;
        MoveScroll(true);
        isChanged=true;
        break;
 
      case DOWN :
        pageNumber++;
        MoveScroll(false);
        isChanged=true;
        break;
    }
    // UP from page 0 makes -1: there is no repaint and the page resets to 0. MoveScroll has
    // already snapped the dot to the top.
    if (isChanged && pageNumber>=0) {
      repaint();
    }
    else if (pageNumber<0) pageNumber=0;
    // Route back: 4 goes to the toc with 3, 5 to the toc with 2, and 21..27 to the toc with 6..12
    // (23 gives 8). 99 goes to Menu2 and restores the full area that prepare shrank, 200 goes to
    // the azan canvas, and anything else to Menu1.
    if (key==-7 || key==-6) {
      dotx=LTx-2;doty=LTy;
      if (midlet.viewPageNumber==4) {
        midlet.toc.SetFileParameter((short)3);
        midlet.display.setCurrent(midlet.toc);
      }else
      if (midlet.viewPageNumber==5) {
        midlet.toc.SetFileParameter((short)2);
        midlet.display.setCurrent(midlet.toc);
      }else
      if (midlet.viewPageNumber>=21 && midlet.viewPageNumber<=27) {
        midlet.toc.SetFileParameter((short)(6+(midlet.viewPageNumber-21)));
        midlet.display.setCurrent(midlet.toc);
        midlet.toc.repaint();
      } else
        if (midlet.viewPageNumber==99) {
          midlet.display.setCurrent(midlet.Menu2);
          sure.setArea(LTx,LTy,RBx,RBy);
        } else
        if (midlet.viewPageNumber==200){
            midlet.display.setCurrent(midlet.azanCanvas);
        }else{
        midlet.display.setCurrent(midlet.Menu1);
      }
    }

  }
//-----------------------------------------------
public void MoveScroll(boolean UpScroll)
//-----------------------------------------------
{
  // With a slice of 1000, each page moves the dot 30 px. The dot is clamped between LTy and RBy
  // minus its height.
  int slice=sure.GetDotSlice();
  int step=bufferSize/slice;
  if (UpScroll) {
    doty-=step;
    if (doty<LTy) doty=LTy;
    if (pageNumber<=0) doty=LTy;
  }
  else {
    doty+=step;
    if (doty>RBy- dotCursor.getHeight()) doty=RBy- dotCursor.getHeight();
  }
}


  protected void pointerPressed(int x, int y) {
    // The same corner tap as on the azan canvas, with the same routing as the back keys.
    if (getWidth()-x<35 && getHeight()-y<10) {
      dotx=LTx-2; doty=LTy;
      if (midlet.viewPageNumber==4) {
        midlet.toc.SetFileParameter((short)3);
        midlet.display.setCurrent(midlet.toc);
      }else
      if (midlet.viewPageNumber==5) {
        midlet.toc.SetFileParameter((short)2);
        midlet.display.setCurrent(midlet.toc);
      }else
      if (midlet.viewPageNumber >= 21 && midlet.viewPageNumber <= 27) {
        midlet.toc.SetFileParameter((short)(6+(midlet.viewPageNumber-21)));
        midlet.display.setCurrent(midlet.toc);
        midlet.toc.repaint();
      } else
        if (midlet.viewPageNumber==99) {
          midlet.display.setCurrent(midlet.Menu2);
          sure.setArea(LTx,LTy,RBx,RBy);
        } else
          if (midlet.viewPageNumber==200 ){
             midlet.display.setCurrent(midlet.azanCanvas);
              }
         else{
        midlet.display.setCurrent(midlet.Menu1);
      }
      }
    }

//-----------------------------------
}
