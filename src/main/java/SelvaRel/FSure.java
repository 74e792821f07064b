/*
 * Lays out and draws one sure's text page by page onto a Graphics rectangle set by setArea, with
 * optional translation handled by Translation. The text is a resource file holding one byte per
 * letter code. readSure resets the page table and loads the first slice. showSure then draws a
 * page from the slice, buffer index and aye number recorded for it, and when the page fills it
 * appends where the next page starts, so each page must be drawn once before the following one can
 * be found. readSliceOfSure reads the file in slices of bufferSize bytes, and 0xff bytes mark the
 * end of valid data in the buffer.
 */
package SelvaRel;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FSure{
	
	public boolean showEndNumber=false;
	private DataInputStream dis=null;
	private FarsiLetters letters;
	/**
	 * Corners of the drawing rectangle: text runs right to left from RBx towards LTx and down from
	 * LTy towards RBy.
	 */
	private short LTx,LTy,RBx,RBy;
	private byte[] textBuffer=null;
	private int bufferSize=30000;
	/**
	 * Position inside the current slice; a short suffices since bufferSize is 30000, and it may go
	 * negative briefly when stepping back, which loads the previous slice.
	 */
	private short indexInBuffer;
	private short slice;
	/**
	 * Last slice read successfully; readSliceOfSure reopens the stream unless the requested slice
	 * is lastSlice or lastSlice+1.
	 */
	private short lastSlice;
	private short ayeNumber;
	private short MasaleNumber;
	/**
	 * Entry n records the slice, buffer index and aye number where page n starts; entry 0 comes
	 * from readSure and later entries are appended by showSure.
	 */
	private Vector pagesInfo=null;
	private short pageNumber;
	private short SureNumber;
	private short dyLetter;
	private short dyEraabUnder;
	private short lineDist;
	private short arabicHeight;
	private Mehman midlet;
	private Translation trans;
	private boolean withTrans=false;
	private boolean withMedia=false;
	private int lineColor;
	private short adadNumber;
	private short masaleNumber;
	private InputStream is;

	
	public void setMediaProperties(boolean media){
		withMedia=media;
	}
	public FSure(Mehman midlet, FarsiLetters letters, Translation trans){
		this.midlet=midlet;
		this.trans=trans;
		this.letters=letters;
		dyLetter=0;
		dyEraabUnder=0;
		arabicHeight=trans.arabicTransDist;		
		lineColor=FarsiLetters.getInstance().lineColor;

	}
	
	public void cleanResources(){
		pagesInfo=null;
		textBuffer=null;
		try {
			if( dis!=null ){
				dis.close();
			}         
        } 
		catch (Exception e) {}
        dis=null;
        is=null;
	}

	public void setArea(short LTx,short LTy,short RBx,short RBy){
		this.LTx=LTx;
		this.LTy=LTy;
		this.RBx=RBx;
		this.RBy=RBy;
		trans.setArea(LTx,LTy,RBx,RBy);
	}
	
	public boolean readSure(short SureNumber0, boolean withTrans){

	
		this.withTrans=withTrans;
		
		SureNumber=SureNumber0;
		// The buffer is allocated on the first call and reused by later calls; after that only the
		// page table is reset.
		if (pagesInfo==null){
			pagesInfo=new Vector();
			pagesInfo.addElement(new pageData((short)0,(short)0,(short)1));
			textBuffer=new byte[bufferSize];
		}
		else {
			pagesInfo.removeAllElements();
			pagesInfo.addElement(new pageData((short)0,(short)0,(short)1));
		}
		
		indexInBuffer=0;
		ayeNumber=1;
		if ( withTrans ){
			trans.readTranslation(midlet.farsiRootPath + SureNumber);
			lineDist=letters.lineHeight;
		}
		else{
			lineDist=letters.lineHeight;
		}
		// Setting lastSlice above slice makes the read of slice 0 below reopen the stream from the
		// start, since 0 < 1.
		lastSlice=1;
		slice=0;
		

		
		if(SureNumber == 1){
			MasaleNumber=1549;
		}
		if(SureNumber == 3){
			MasaleNumber=1600;
		}
		if(SureNumber == 4){
			MasaleNumber=1313;
		}
		if(SureNumber == 5){
			MasaleNumber=1546;
		}
		if(SureNumber == 6){
			MasaleNumber=245;
		}
		if(SureNumber == 7){
			MasaleNumber=1558;
		}
		
		return readSliceOfSure((short)0);
	
	}
	
	/**
	 * Loads slice n of the sure file, the bytes from n*bufferSize on, into textBuffer. A backward
	 * slice, or one more than a slice ahead, reopens the stream because it cannot seek; the next
	 * slice just continues from the stream's current position.
	 */
	public boolean readSliceOfSure(short slice){
		
		int i,k=0;
		try{
			if( slice < lastSlice || slice > lastSlice+1 ){
				if( dis!=null )
					dis.close();
				
			    this.is =getClass().getResourceAsStream(midlet.farsiRootPath + SureNumber);
			    if( is==null)
			    	throw new Exception("File Does Not Exist");
			    dis=new DataInputStream(is);
			    SetDotSlice(dis);
			    // skipBytes may skip fewer bytes than asked, so single bytes are read until
			    // slice*bufferSize is reached or the stream ends; e.g. slice 2 needs 60000 bytes
			    // passed.
			    i=dis.skipBytes(slice*bufferSize );
			    
			    while(i<(slice *bufferSize)){
			    	try{
			    		dis.readByte();
			    		i++;
			    	}
			    	catch(Exception e){
			    		break;
			    	}
			    }
			}
			// Reading buffer and the number of read bytes = k
			k=i=(short)dis.read(textBuffer);
			// read may stop short of a full buffer while more data follows
			for(int n; i>0 && i<bufferSize && (n=dis.read(textBuffer,i,bufferSize-i))>0; )
				i+=n;
			if(i==-1){
				// Past the end of the file the buffer keeps the slice before, which the callers
				// step back to.
				if(slice>0) return false;
				i=0;
			}
			else
				lastSlice=slice;
			
			// Pads the rest of the buffer with 0xff so the drawing loops stop at the end of data;
			// e.g. after 12000 bytes, indices 12000 to 29999 are padded.
			for( ; i < bufferSize ; i++ )
				textBuffer[i]=(byte)0xff;
		}
		catch (Exception ex){
			System.out.println("S.R "+ ex.toString());
			// Nothing could be read: the text is emptied and the failure reported.
			for( i=0 ; i < bufferSize ; i++ )
				textBuffer[i]=(byte)0xff;
			// k of -1 makes the method report failure below.
			k=-1;
		}		
		
		// If no byte has been read, stop reading!!
		if(k==-1)
			return false;
		else
			return true;
	}

	/**
	 * Returns false only when the page is not recorded and either there is no translation or the
	 * translation returns -2; otherwise true, also after an exception while drawing.
	 */
	public boolean showSure(Graphics g, short pageNumber0){
		short startOfLineBuff;//points at the beginning of line
		short endOfLineBuff;//points at the end of line
		short index;
		short codeInput;
		Location locOfTrans=new Location(RBx,LTy);
		Location endOfAye=new Location((short)0,(short)0);
		// Glyphs collected for the current line, at most 100, including ones carried from the
		// previous line; a null image and code -1 end the list.
		Image[] lineImages=new Image[100];
		short[] lineCodes=new short[100];
		boolean pageFault=false;//true if the page is not previously saved
		Image element=null;
		pageNumber=pageNumber0;
		boolean ayeFinished;
		boolean breakedAye;

		try{
	    	//Is the page saved before?
			pageData page=(pageData)pagesInfo.elementAt(pageNumber);
			indexInBuffer=page.startIndex;
			ayeNumber=page.ayeNumber;

			if (slice!=page.slice) {
				// read a new slice!!
				slice=page.slice;
				readSliceOfSure(slice);
			}
		}
		catch(Exception e){
			pageFault=true;
		}

		
		short y;
		short x;
		short k;
		short i;
		
		if ( withTrans ){
			// A positive result is where the Arabic text continues below the translation, -1 means
			// the translation has ended and the next page is recorded here, and -2 starts the text
			// at the top.
			if((y=trans.showRemainedTrans(g,pageNumber,ayeNumber,pageFault))>0){
				locOfTrans.y=y;
			}
			else if(y==-1){
				//End of translation reached
				if(pagesInfo.size()-1 < pageNumber+1)
					pagesInfo.addElement(new pageData(slice, indexInBuffer, ayeNumber));
				return true;
			}
			else if (y==-2){
				locOfTrans.y= LTy;
			}
			
			if (pageFault && y==-2) return false;
			
			if (pageFault) return true;
			
			locOfTrans.x=RBx;
			y=locOfTrans.y;
			x=locOfTrans.x;
		}
		else{
			x=RBx;
			y=LTy;
			if (pageFault) return false;
		}

	    try {
	    	startOfLineBuff=0;
	    	short remainedLength=0;
	    	ayeFinished=false;
	    
			while ( indexInBuffer >= 0 && indexInBuffer < bufferSize && textBuffer[indexInBuffer] != (byte)0xff ){

				// The page is full when less than arabicHeight remains above RBy.
				if( (y > ( RBy - arabicHeight )) ){// page is full
					if(withTrans && !ayeFinished){
						endOfAye.x=x;
						endOfAye.y=y;
					}
					// Only the first time this page is drawn is the next page's start recorded.
					if(pagesInfo.size()-1 < pageNumber+1){
						
						breakedAye=false;
						
						// Carried glyphs were taken from the buffer but not drawn, so the index
						// steps back one byte per glyph; aye markers together step back one byte
						// and undo one aye count. E.g. carried codes 12, 214, 30 step back three
						// bytes and lower ayeNumber by one.
						for(i=0;i<startOfLineBuff;i++){
							codeInput=lineCodes[i];
							if(codeInput != 214 && codeInput != 215)
								indexInBuffer--;
							else if(!breakedAye)
								breakedAye=true;
						}
						
						if(breakedAye){
							indexInBuffer--;
							ayeNumber--;
						}
						
						// Stepping back past the slice start loads the previous slice and shifts
						// the index, e.g. -2 becomes 29998.
						if(indexInBuffer<0){// Retreat one slice
	   						slice--;
	   						if(readSliceOfSure(slice))
	   							indexInBuffer+=bufferSize;
	   						else
	   							System.out.println("showSure!! indexInBuffer=" +indexInBuffer);
						}
		    			pagesInfo.addElement(new pageData(slice, indexInBuffer, ayeNumber));
						if(withTrans){
							trans.savePageInfo();
							return true;			
						}
					}
					return true;
				}

				
				index=startOfLineBuff;
				// remainedLength is the width of the carried glyphs, so the new line starts that
				// far left of RBx.
				x=(short)(RBx - remainedLength);
				endOfLineBuff=-1;
				int cc=0;
				// lastCtrlChar is the last glyph after which the line may break; it is set at
				// spaces (194) and aye markers.
				short lastCtrlChar=index;
			while( indexInBuffer < bufferSize && textBuffer[indexInBuffer] != (byte)0xff ){
				// Bytes are signed, so 0xe5 is compared before the value is mapped to 0..255.
				cc=textBuffer[indexInBuffer++];
				if( cc==(byte)0xe5 ){//ignored code
					continue;
				}
				if( cc<0 )
					cc+=256;
				// Byte 195 ends an aye: the count grows and glyph image 26 is stored under code
				// 214.
				if( cc==195 ){//End of aye character
						ayeNumber++;
						
						lastCtrlChar=(short)(index-1);
						element=letters.getImageOfCode((short)26);
						x-= element.getWidth();
						
						lineCodes[index]=214;//aye end marker
						lineImages[index++]=element;
						
						
						// The marker becomes a break point only if it still fits inside the left
						// edge.
						if(x>LTx){
							lastCtrlChar=(short)(index-1);
						}
						// With translation each aye ends its line so the translation can follow
						// it.
						if(withTrans){
							endOfLineBuff=lastCtrlChar;
							break;
						}
				}
				else if( cc==196 ){
					continue;
				}
				else if (cc == 189){
					x-=3; // space
					continue;
				}				
				else {
					try{
						element=letters.getImageOfCode((short)cc);
						lineCodes[index]=(short)cc;
						x-= element.getWidth();
						lineImages[index++]=element;
					}catch(Exception e){
						System.out.println("Null4Code=" + cc);
					}
				}

				if (cc == 194)
					lastCtrlChar=(short)(index-1);
				// Overflow past the left edge ends the line at the last break point; later glyphs
				// are carried to the next line.
				if (x<LTx){
					endOfLineBuff=lastCtrlChar;
					break;
				}
				// Reaching the end of the slice mid-line loads the next one; if there is none,
				// slice is restored and the loop ends because the index equals bufferSize.
				if (indexInBuffer==bufferSize){
					// read a new slice!!
					slice++;
					if( readSliceOfSure(slice) ){
						indexInBuffer=0;
						continue;
					}
					slice--;
				}
			}
				
			// No overflow: all collected glyphs are drawn.
			if(endOfLineBuff==-1)
				endOfLineBuff=(short)(index-1);

			lineImages[index]=null;
			lineCodes[index]=-1;
			ayeFinished=false;
			remainedLength=x;
			x=RBx;

			for(index=0; index<=endOfLineBuff; index++){
				element=lineImages[index];
				x-=element.getWidth();
				g.drawImage(element,x,y+dyLetter, Graphics.TOP|Graphics.LEFT);
				// Without translation an aye marker ends the drawn part: y moves down 30 pixels,
				// the remaining glyphs are carried and no separator line is drawn.
				if(!withTrans){
					ayeFinished=false;
					if(lineCodes[index]==214){
						endOfAye.x=x;
						endOfAye.y=y;
						y+=30;
						if(y <= RBy - arabicHeight){
							locOfTrans.x=RBx;
							locOfTrans.y=y;
						}
						ayeFinished=true;
						index++;
						break;
					}
				}
			}
			// Width of the glyphs left undrawn: if the collected glyphs span 150 pixels and 120
			// were drawn, remainedLength is 30.
			remainedLength=(short)(x-remainedLength);

			if (!ayeFinished){
				y+=lineDist;
				g.setColor(lineColor);
				g.drawLine(RBx,y,LTx,y);
				y++;//separator line
			}

			// carry the images not drawn over to the next line
			k=0;
			while(lineImages[index]!=null){
				lineCodes[k]=lineCodes[index];
				lineImages[k++]=lineImages[index++];
			}

			startOfLineBuff=k;
			
			// When buffer data runs out with glyphs carried, the index steps back by their count
			// and the carry is dropped, so those glyphs are read again from the buffer.
			if( ((indexInBuffer==bufferSize) || ( (indexInBuffer != bufferSize) && (textBuffer[indexInBuffer] == (byte)0xff) ) ) && ( startOfLineBuff > 0 ) ){
				indexInBuffer-=startOfLineBuff;
				startOfLineBuff=0;
			}
			if(indexInBuffer==bufferSize){
				// read a new slice!!
				slice++;
				if( readSliceOfSure(slice) )
					indexInBuffer=0;
				else
					slice--;
			}
			else if(indexInBuffer<0){//Retreat one slice	
   				slice--;
   				if(readSliceOfSure(slice))
   					indexInBuffer+=bufferSize;
   				else
   					System.out.println("showFSure!! indexInBuffer=" +indexInBuffer);
			}
		}
		// Records the translation state when the text ends before the page fills.
		if ( withTrans )
			trans.savePageInfoIndependent();

        }
		catch(Exception e){
			System.out.println("FSure.showFSure " +e);
			e.printStackTrace();
		}

        return true;		
	}
	/**
	 * Byte count from available() on the freshly opened stream, set each time readSliceOfSure
	 * reopens it; available() is an estimate, not necessarily the file length.
	 */
	public int dotslice = 0;
	public void SetDotSlice(DataInputStream d){		
		try{	
			
			dotslice = d.available();
		}catch (Exception e) {System.err.println("Error!!! ");}
	}

	public int GetDotSlice(){
			return dotslice;
	}		
	/**
	 * Where a page starts: slice, index in that slice, and aye number.
	 */
	private class pageData{
		public short startIndex;
		public short slice;
		public short ayeNumber;
		public pageData(short slice,short startIndex,short ayeNumber){
			this.slice=slice;
			this.startIndex=startIndex;
			this.ayeNumber=ayeNumber;
		}
	}
}
