/*
 * Single shared store of glyph images, cut from one reference image using a text table resource
 * whose lines give an index in brackets and two numbers after "=". getInstance with file names
 * builds the store once, getInstance() returns it afterwards or null, and cleanResources lets a
 * later call rebuild it. readInfoFile parses the table, cuts out letters, digits, the space, two
 * markers and one fixed glyph, and samples background and line colours from pixels. getImageOfCode
 * returns the image for a code, or null.
 */
package SelvaRel;

import java.io.InputStreamReader;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class FarsiLetters{
	
	/**
	 * Table and image array span codes 0..255; the first 189 codes are letter shapes.
	 */
	short NUMofDataEntries=256;
	short NUMofLshapes=189;
	private Image[] lettersImages=null;

	/**
	 * Entry 208's second value is where the per-row y ranges start; entry 209 holds the row count
	 * and where the per-row code ranges start.
	 */
	short linesDimRef=208;//fixed line number
	short linesCodeRef=209;//fixed line number

	public short arabicTransDist;
	public short lineHeight;
	public int backColor,lineColor;
	
	public static FarsiLetters instance;
	/**
	 * Nonzero once an instance has been built; cleanResources sets it back to 0.
	 */
	private static int objNum=0;
	private short i;
	private short width,height,highY,lowY;
	
	private FarsiLetters(String lettersFile,String pixelsFile){
			objNum=1;
			lettersImages=new Image[NUMofDataEntries];
			readInfoFile(lettersFile,pixelsFile);
	}
	public void cleanResources(){
			lettersImages=null;
			instance=null;
			objNum=0;
	}
	
	public static FarsiLetters getInstance(String lettersFile,String initFile){
			if(objNum!=0)
				return instance;
			instance=new FarsiLetters(lettersFile,initFile);
			return instance;
	}
	
	public static FarsiLetters getInstance(){
			if(objNum!=0)
				return instance;
			else
				System.out.println("u have not created an obj of FarsiLetters!");
			return null;
	}
	
	private void readInfoFile(String lettersFile,String filename){
		
		Image referenceImage=null;
		StringBuffer buffer=null;
		InputStreamReader isr=null;
		
		try{
			referenceImage=Image.createImage(lettersFile);
		}
		catch(Exception e){
			System.out.println("FarsiLetters: can not open image "+lettersFile);
		}
		
		
		short[][] arr= new short[NUMofDataEntries][2];//low, high
		int ch;
		short index;
		try{					
			isr=new InputStreamReader(this.getClass().getResourceAsStream(filename));
			buffer=new StringBuffer();
			
			// Lines end at a carriage return; a line that fails to parse leaves its entry at 0.
			while( (ch=isr.read()) > -1 ){
				buffer.append((char)ch);
				if( ch==0xd ){
				
					 String str =buffer.toString();
					 buffer.delete(0,buffer.length());
					 
					 try{
						 // E.g. "[12] = 40, 52 // x" gives arr[12] = {40, 52}.
						 index=Short.parseShort((str.substring(str.indexOf("[")+1,str.indexOf("]"))).trim());
						 arr[index][0]=Short.parseShort((str.substring(str.indexOf("=")+1,str.indexOf(","))).trim());

						 if( str.indexOf("//") != -1 )
							 arr[index][1]=Short.parseShort((str.substring(str.indexOf(",")+1,str.indexOf("//"))).trim());
						 else
							 arr[index][1]=Short.parseShort((str.substring(str.indexOf(",")+1)).trim());
					}
					catch (Exception eStr){
					}
				}
			}
			isr.close();
			isr=null;
		}
		catch (Exception ex){
			System.out.println(ex);
		}
		
		//Fill in lettersImages array.
		short lineDimsIndex=arr[linesDimRef][1];

		// Each code's row is the first whose code range holds code%48, e.g. 100%48 = 4; that row
		// gives lowY and highY, or they keep the previous code's values if none matches.
		for(index=0; index < NUMofLshapes; ++index){
				short code = index;
				i=0;
				while(i < arr[linesCodeRef][0]){
					if( arr[arr[linesCodeRef][1]+i][0] <= code%48 && code%48 <= arr[arr[linesCodeRef][1]+i][1] ){
						lowY=arr[lineDimsIndex+i][0];
						highY=arr[lineDimsIndex+i][1];
						break;
					}
					i++;
				}
			
				width=(short)(arr[code][1]-arr[code][0]);
				height=(short)(highY-lowY);
				if((width>0)&&(height>0)){
					lettersImages[index]=Image.createImage(referenceImage,arr[code][0],lowY,width,height,Sprite.TRANS_NONE);
				}

		}
		
		//Numbers
		for( index=0; index<=9; index++){
			width=(short)(arr[index+197][1]-arr[index+197][0]);
			height=(short)(arr[207][1]-arr[207][0]); 
	
			if((width>0)&&(height>0)){
				try{
					lettersImages[index+197]=Image.createImage(referenceImage,arr[index+197][0],arr[207][0],width,height,Sprite.TRANS_NONE);
				}
				catch (Exception e){}
			}
		}
			
		// Space character
		width=(short)(arr[194][1]-arr[194][0]);
		height=(short)(arr[245][1]-arr[245][0]);
			
		if((width<=0)||(height<=0))
			System.out.println("Error in Dims of Space.");
		try{
			lettersImages[194]=Image.createImage(referenceImage,arr[194][0],arr[245][0],width,height,Sprite.TRANS_NONE);
		}
		catch (Exception e){}
			
		for( index=214; index<=215; index++){
			width=(short)(arr[index][1]-arr[index][0]);
			height=(short)(arr[207][1]-arr[207][0]);
			
			if((width>0)&&(height>0)){
			try{
				lettersImages[index]=Image.createImage(referenceImage,arr[index][0],arr[207][0],width,height,Sprite.TRANS_NONE);
			}
			catch (Exception e){}
		}
	}

		// lineHeight is the height of entry 245, the same height used for the space.
		arabicTransDist=arr[193][0];	
		lineHeight=(short)(arr[245][1]-arr[245][0]);
		lettersImages[189] = Image.createImage(referenceImage, 2, 21, 3, 13, Sprite.TRANS_NONE);
		try{
		int[] ARGB=new int[1];
		// Background colour comes from pixel (0,0) and line colour from pixel (2,4); on failure
		// they are white and black.
		referenceImage.getRGB(ARGB,0,1,0,0,1,1);
		backColor=ARGB[0] & 0xffffffff;
		referenceImage.getRGB(ARGB,0,1,2,4,1,1);
		lineColor=ARGB[0] & 0xffffffff;
		}
		catch(Exception e){
			backColor=0xffffff;
			lineColor=0;
		}
		referenceImage=null;
		buffer=null;
		isr=null;
		
		arr=null;
	}


	/**
	 * A code outside 0..255, or one without a cut image, yields null.
	 */
	public Image getImageOfCode(short code){
		try{
			return lettersImages[code];
			 }
		catch(Exception e){
			return null;
		}
	}
}
