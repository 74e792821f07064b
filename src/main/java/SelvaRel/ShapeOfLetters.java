package SelvaRel;

import java.io.InputStreamReader;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Cuts every letter, eraab, digit and sign shape out of one image sheet, using pixel ranges from a
 * text info file. Images are indexed by shape code.
 */
public class ShapeOfLetters {

	short	NUMofDataEntries	=	256;	
	short	NUMofLEshapes	=	229;    //	number of existing letter shapes, 
					//   this is needed in a loop
		short eraabs[] = {37 , 38 , 39 , 40 , 41 , 42 , 43 , 44 , 45 , 93 , 141 };
		short eraabZirKhat [] = { 39, 42 };
		Image[] lettersImages;	

	/*	indices of the line references in the Pixel Information File */
	short linesDimRef	=	208;
		short linesCodeRef	=	209;


	/* Public Data */
		public short lineDist;		/*	vertical distance  (pixels) between two Lines of a sure
		                                     (as  defined in the Font File) */
	public short dyLetter;				/*	vertical distance    from letter baseline to 
								                                              upper edge (font file) */
	public short dyEraabUnder;			/*	vertical distance from letter baseline to
									                                          upper edge of underneath-letter-eraab */
	public short lineDistNoTrans;		/*	vertical distance between two Lines when no
							                                          translation is shown  */

    private	short loopIndex;
	private	short	width;
	private short	height;
	private	short	highY;		/*	highest height of a shape (can be edge of baseline) */
	private	short 	lowY		;


	public ShapeOfLetters(String lettersFilePath, String numberFileName)
	{
    		
		lettersImages = new Image[NUMofDataEntries];
		readInfoFile(lettersFilePath,numberFileName);
	}
	
	public void cleanResources()
	{
		lettersImages = null;
		eraabs = null;
		eraabZirKhat =  null;
	}

	/* reads image file information from the Pixel Information File  */
	private void readInfoFile(String lettersFilePath, String numberFileName)
	{
		Image lettersfile = null;
		StringBuffer buff=null;
		InputStreamReader isr=null;
		
			try
		{
			
			lettersfile=Image.createImage(lettersFilePath);
			
		}
		catch(Exception e)
		{
			System.out.println("ShapeOfLetters: can not open image "+lettersFilePath);
		}
		
		
		// Entries absent from the file stay 0, giving zero width or height, so that shape gets no
		// image.
		short[][] numbers = new short[NUMofDataEntries][2];
		
		short index =0;
		try {
			// Each line reads "[index] = start, end // note" and is parsed only when a carriage
			// return (13) arrives. Lines that fail to parse are skipped silently. Example: "[5] =
			// 120, 134" gives numbers[5] = {120, 134}.
			isr = new InputStreamReader(getClass().getResourceAsStream(numberFileName));
			int bytes;
			String str;
			buff = new StringBuffer();
			while((bytes=isr.read()) > -1)
			{
				buff.append((char)bytes);
				if(bytes == 13)
				{
					str = buff.toString();
					buff.delete(0, buff.length());
					try{
						//get the cell number 
						index = Short.parseShort(str.substring(str.indexOf("[")+1, str.indexOf("]"))
								.trim());
							//get the starting position	
						numbers[index][0] = Short.parseShort(str
								.substring(str.indexOf("=")+1, str.indexOf(","))
								.trim());
							//gets the ending position	
						if(str.indexOf("//") != -1)
							numbers[index][1] = Short.parseShort(str
								.substring(str.indexOf(",")+1, str.indexOf("//"))
								.trim());
						else
							numbers[index][1] = Short.parseShort(str
									.substring(str.indexOf(",")+1)
									.trim());
					}catch(Exception e){}
					
				}
			}
			isr.close();
			isr = null;
		} catch(Exception e){	System.out.println(e);	}
	
	
		
		/* reading the shape images */
		// go through all existing letter shapes
		for(index=0; index<NUMofLEshapes; ++index) {
			short code = index;
			
			//  eraabs take their vertical range from their own entry,
			//  other shapes from the line range containing them
			boolean isThisAEraab = false;

			for( loopIndex = 0; loopIndex<eraabs.length; loopIndex++) {
				if( (code==eraabs[loopIndex]) ) {
					
					isThisAEraab = true;
					
	// Codes 45, 93 and 141 take their vertical range from entry 189. Other eraabs take it from
	// entry code+48.
	if( code==45 || code==93 || code==141 ) {   /* one special case that eraab is actually written
	above the letter   */
	lowY = numbers[189][0];
	highY = numbers[189][1]; }
	else {
	lowY = numbers[code+48][0];
	highY = numbers[code+48][1]; }
	break;
			}
		
		}

	if( isThisAEraab==false )
	{
		// numbers[209] holds {line count, first entry}, and each entry gives a code range. Shapes
		// are matched by code%48, and the vertical range comes from the table starting at
		// numbers[208][1], at the same offset. Example: numbers[209] = {3, 220} and numbers[221] =
		// {10, 20} match code 63 (63%48 = 15) at offset 1.
		for( loopIndex = 0; loopIndex<numbers[linesCodeRef][0]; ++loopIndex )
		if( (numbers[ numbers[linesCodeRef][1] + loopIndex][0] <=(code%48))&&
			((code%48)<=numbers[ numbers[linesCodeRef][1] + loopIndex][1])  )
		{
			lowY = numbers[numbers[linesDimRef][1] + loopIndex][0];
			highY = numbers[numbers[linesDimRef][1] + loopIndex][1];
			break;
		}
	
	}
	
	// If no line matched, lowY and highY keep the previous shape's values.
	width = (short)(numbers[code][1]-numbers[code][0]);
	
	height = (short)(highY-lowY);

	// Shapes skipped here leave a null slot, which getImageOfCode returns as null.
	if(width > 0 && height>0)	//	excludes shape with dimension 0,0
	{
	lettersImages[index] =
		Image.createImage(lettersfile,numbers[code][0],lowY, width, height,Sprite.TRANS_NONE);
		}

	}
	
			//	cut digit shapes
			for( index = 0 ; index <= 9 ; ++index )
			{
	// Digits 197 to 206 share the vertical range of entry 207.
	width = (short)(numbers[197+index][1]-numbers[197+index][0]);
	height =(short) (numbers[207][1]-numbers[207][0]);
	if( width > 0 && height > 0 )	{
					try {
						lettersImages[197+index] =
						Image.createImage(lettersfile,numbers[197+index][0],numbers[207][0], width, height,Sprite.TRANS_NONE);
					} catch(Exception e){}
			}
			
			}

			
			// The space shape 194 takes its vertical range from entry 245.
			width = (short)(numbers[194][1]-numbers[194][0]);
			height = (short)(numbers[245][1]-numbers[245][0]);
			
			
			if( width > 0 && height > 0 ){
			try {
			lettersImages[194] =
			Image.createImage(lettersfile,numbers[194][0],numbers[245][0], width, height,Sprite.TRANS_NONE);
			} catch(Exception e){}
} else	System.out.println("Error in Dims of Space.");
			
			
			for( index = 214; index<=215; index += 1 )  {
				
				width = (short)(numbers[index][1]-numbers[index][0]);
				height = (short)(numbers[207][1]-numbers[207][0]);
				
				if( width > 0 && height > 0) {
					try {
					lettersImages[index] =
					Image.createImage(lettersfile,numbers[index][0],
							numbers[207][0], width, height,Sprite.TRANS_NONE); 
					} catch(Exception e){}
				}

			}
			
			width = (short)(numbers[210][1]-numbers[210][0]);
			height = (short)(numbers[211][1]-numbers[211][0]);
			
			
			if(( width<=0 ) || ( height<=0 ) ) { System.out.println("Error in Dims of BESMELAAHE..");}

			// Cut even when the dimensions are reported bad; a failing createImage is swallowed
			// and slot 210 stays null.
			try {
			lettersImages[210] =
		Image.createImage(lettersfile,numbers[210][0],numbers[211][0], width, height,Sprite.TRANS_NONE);
			} catch(Exception e){}
			
			
			
			width = (short)(numbers[216][1]-numbers[216][0]);
			height =(short) (numbers[207][1]-numbers[207][0]);
			
			if((( width<=0 ) || ( height<=0 )) )
                            	System.out.println("Error in Dims of SAJDEH..");
			
			try {
			lettersImages[216]=
			Image.createImage(lettersfile,numbers[216][0],numbers[207][0], width, height,Sprite.TRANS_NONE);
			} catch(Exception e){}
			
			
			// Entries 192 and 193 hold font metrics, not shape ranges.
			dyLetter		=	numbers[192][0];/** dy to letter base line (upper ) */
			dyEraabUnder	=	numbers[192][1];/** dy under letter positiv !! */
			lineDistNoTrans	=	numbers[193][0];
			lineDist		=	numbers[193][1];
			
                                                                       lettersfile = null;
                                                                        buff = null;
                                                                        isr = null;
					numbers = null;
					}
					
					public boolean isEraab(short code)
					{
						// Codes are compared modulo 48, so the same eraab matches in every 48-code
						// block.
						code = (short)(code % 48);
						
						for( loopIndex = 0 ; loopIndex < eraabs.length ; ++loopIndex)
						if( code == eraabs[loopIndex])
							return true;
							return false;									
					}
					
					public boolean isUnderEraab(short code)
					{
						code = (short)(code%48);
						for(loopIndex = 0 ; loopIndex < eraabZirKhat.length ; ++loopIndex)
							if( code == eraabZirKhat[loopIndex])
								return true;
								return false;
					}
					
					public Image getImageOfCode(short code)
					{
						try
						{
							// An out-of-range code yields null through the caught exception.
							return lettersImages[code];
						}
						catch(Exception e)
						{
							return null;
						}
					}
					}
