/*
 * Draws a decorative frame around a rectangle from (0,0) to (maxRBx,maxRBy). It builds four edge
 * tiles from one image and four corners from another, using mirroring and rotation. The
 * constructor prepares the images once, and drawBorder tiles them on each call.
 */
package SelvaRel;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Border {
    private Mehman midlet; //parent class pointer
    private Image left, right, top, bottom, LT, RT, LB, RB;
    /**
     * imageH and imageW are the size of border.PNG. maxRBx and maxRBy are the right and bottom
     * edges of the frame.
     */
    private short
        imageH,imageW, LTx,LTy, maxRBx,maxRBy;

    //constructor
    public Border(Mehman owner,
        short LTx, short LTy, short Width, short Height)
    {
      midlet=owner; this.LTx=LTx; this.LTy=LTy; this.maxRBx=Width; this.maxRBy=Height;
      Image img=null;
      try {
          img=Image.createImage("/data/border.PNG");
          imageH=(short)img.getHeight();
          imageW=(short)img.getWidth();
          right=img;
          // The edges come from one tile: right as loaded, left mirrored, bottom rotated 90 and
          // top rotated 270. The corners rotate the same way from RB.
          left=Image.createImage(img, 0, 0, imageW,imageH, Sprite.TRANS_MIRROR);
          bottom=Image.createImage(img, 0, 0, imageW,imageH, Sprite.TRANS_ROT90);
          top=Image.createImage(img, 0, 0, imageW,imageH, Sprite.TRANS_ROT270);
          img=Image.createImage("/data/corner.PNG");
          short cornerImageH=(short)img.getHeight();
          short cornerImageW=(short)img.getWidth();
         
          RB=img;
          LB=Image.createImage(img, 0, 0, cornerImageW,cornerImageH, Sprite.TRANS_ROT90);
          LT=Image.createImage(img, 0, 0, cornerImageW,cornerImageH, Sprite.TRANS_ROT180);
          RT=Image.createImage(img, 0, 0, cornerImageW,cornerImageH, Sprite.TRANS_ROT270);
          img=null;
      }
      catch(Exception e) {
        // On failure, the images not yet built stay null, and drawBorder's catch prints the
        // resulting error.
        System.out.println("Border() "+e);
      }
    }

    //------------------------------------
    public void cleanResources() {
    //------------------------------------
      left=right=top=bottom=null;
    }


    //------------------------------------
    public void drawBorder(Graphics g)
    //------------------------------------
    {
		int x,y;
    	try {
            // After a 90° or 270° turn the horizontal tiles are imageH wide, so x steps by imageH.
            // An 8×20 tile lands at x 0, 20, 40…. The last tile can run past the edge.
            for (x=0; x<maxRBx; x+=imageH) {
                g.drawImage(top, x,0, Graphics.TOP|Graphics.LEFT );
                g.drawImage(bottom, x,maxRBy, Graphics.BOTTOM|Graphics.LEFT );
            }
            for (y=0; y<maxRBy; y+=imageH){
                g.drawImage(left, 0,y, Graphics.TOP|Graphics.LEFT);
                g.drawImage(right,maxRBx,y,Graphics.TOP|Graphics.RIGHT);
            }

            // The corners are drawn after the edges, so they cover the tile ends.
            g.drawImage(LT, 0,0,Graphics.TOP|Graphics.LEFT);
            g.drawImage(RT, maxRBx,0,Graphics.TOP|Graphics.RIGHT);
            g.drawImage(LB, 0,maxRBy,Graphics.BOTTOM|Graphics.LEFT);
            g.drawImage(RB, maxRBx,maxRBy,Graphics.BOTTOM|Graphics.RIGHT);
        }
        catch(Exception e){
            System.out.println("drawBorder() "+e);
        }
    }
}
