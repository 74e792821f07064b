package SelvaRel;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This class shows the actual text of each sure (chapter).
 * Each chapter is stored as a file of solid text encoded in
 * the specially written font type printer. That is each letter of
 * a character has a fixed code
 */
public class Sure {
	/**
	 * Reopened in readSliceOfSure whenever an earlier slice is needed, because the stream can only
	 * move forward.
	 */
	private DataInputStream dis = null;
	private InputStream is;
	private ShapeOfLetters letters;
	private short LTx,LTy,RBx,RBy,  // Location of active region
	        indexInBuffer,
	        slice,lastSlice,ayeNumber;
	
	private byte[] textBuffer = null;
	/**
	 * Slice length in bytes: slice n covers file bytes n*30000 up to (n+1)*30000. It must stay
	 * below 32768, since reads and indexes are kept in shorts.
	 */
	private int bufferSize=30000;
	private Vector pagesInfo = null;
	
	private short pageNumber,sureNumber,dyLetter,dyEraabUnder,lineDist,arabicHeight;
	private Mehman midlet;
	private Translation trans;
	private boolean withTrans=false,withMedia=false;
	private int lineColor;
	public int dotslice = 0 ;

	
   public void setMediaProperties(boolean media){
   withMedia= media; 	
   }
   
	public Sure(Mehman midlet,ShapeOfLetters letters,Translation trans)
	{
		this.midlet=midlet;
		this.trans=trans;
		this.letters=letters;
		dyLetter=letters.dyLetter;
		dyEraabUnder= letters.dyEraabUnder;
		arabicHeight=trans.arabicTransDist;
		lineColor=FarsiLetters.getInstance().lineColor;
	}

	/**
	 * Close errors are ignored so the fields are still cleared.
	 */
	public void cleanResources(){
		pagesInfo=null;
		textBuffer=null;
		try{
			if(dis!=null)
				dis.close();
		}catch(Exception ex){}
		dis=null;
		is=null;
	}
	public void setArea(short LTx, short LTy, short RBx, short RBy){
		this.LTx=LTx;
		this.LTy=LTy;
		this.RBx=RBx;
		this.RBy=RBy;
		trans.setArea(LTx,LTy,RBx,RBy);
	}
	
	public boolean readSure(short sureNumber,boolean withTrans)
	{
		this.withTrans=withTrans;
		this.sureNumber  =sureNumber;
		// Page 0 always starts at slice 0, byte 0, aye 1. Later entries are appended as each page
		// is first laid out.
		if(pagesInfo==null){
			pagesInfo = new Vector();
			pagesInfo.addElement(new pageData((short)0,(short)0,(short)1)); // Slice=0,startIndex=0,ayeNumber=1
			textBuffer = new byte[bufferSize];
		}else{
			pagesInfo.removeAllElements();
			pagesInfo.addElement(new pageData((short)0,(short)0,(short)1));
		}
		indexInBuffer=0;
		ayeNumber =1;
		if(withTrans){
			trans.readTranslation(midlet.farsiRootPath + sureNumber);
			lineDist=letters.lineDist;
		}else{
			lineDist=letters.lineDistNoTrans;
		}
		// Setting lastSlice to 1 makes slice 0 count as an earlier slice, so the file is reopened
		// from the start.
		lastSlice=1;
		slice    =0;
		// first read slice zero
		return readSliceOfSure((short)0);
	}

	public boolean readSliceOfSure(short slice)
	{ short i,k=0;
	  int skipped;
	  try
	  { if(slice<lastSlice || slice>lastSlice+1) {
		if(dis!=null)
			dis.close();
		is=getClass().getResourceAsStream(midlet.arabicRootPath+sureNumber);
		if(is==null)
			throw(new Exception("File Does Not Exist"));
		dis = new DataInputStream(is);
		// Recorded right after opening, before any skipping.
		if(!withMedia) SetDotSlice(dis);
		skipped=dis.skipBytes(slice*bufferSize);
		// skipBytes may skip fewer bytes than asked, so the rest are consumed one byte at a time
		// until the stream ends.
		while(skipped<slice*bufferSize){
		   try{
			   dis.readByte();
			   skipped++;
		   }catch(Exception e){
			   break;
		   }
		}
	  }  
        k=i=(short)dis.read(textBuffer);
        // read may stop short of a full buffer while more data follows
        for(int n; i>0 && i<bufferSize && (n=dis.read(textBuffer,i,bufferSize-i))>0; )
        	i+=n;
        if(i==-1){
           // Past the end of the file the buffer keeps the slice before, which the callers step
           // back to.
           if(slice>0) return false;
           i=0;
        }
        else lastSlice = slice;
        // Bytes after the data are set to -1, which marks end of text for showSure.
        for(; i<bufferSize ;i++){
        	textBuffer[i]=-1;
        }
	  }  catch(Exception ex)
	  {
		System.out.println("S.R "+ex.toString());
		// Nothing could be read: the text is emptied and the failure reported.
		for(i=0; i<bufferSize ;i++){
			textBuffer[i]=-1;
		}
		k=-1;
	  } 
	  if(k==-1) return false;
	  return true;
	} // End of readSliceOfSure
	// ======================================================================================
	public boolean showSure(Graphics g, short pageNumber)
	{
	short index,x,y,remainedLength=0,i,
          startOfLine=0,ch,beforeLastCtrl,endOfLineIndex;
		boolean ayeCompleted=false;
		boolean pageFault,ayeBreaked;
		Image element;
		Location locOfTrans = new Location(RBx,LTy);
		Location endOfAye   = new Location((short)0,(short)0);
		Image[] lineImages = new Image[100];
		short[] lineCodes  = new short[100];
		this.pageNumber=pageNumber;
		try{
			pageData page = (pageData)pagesInfo.elementAt(pageNumber);
			indexInBuffer = page.startIndex;
			ayeNumber     = page.ayeNumber;
			// Pages can be shown in any order, so the page's own slice is reloaded when it differs
			// from the one in the buffer.
			if(slice!=page.slice){
				slice = page.slice;
				readSliceOfSure(slice);
			}
			pageFault=false;
		}catch(Exception ex){
			pageFault=true;
		}
		/*******************Show Translation**********************/
		if(withTrans){
			// A positive y is where Arabic may start. -1 means the translation filled this page,
			// so the next page starts at the same text position. -2 means the translation failed.
			y=trans.showRemainedTrans(g,pageNumber,ayeNumber,pageFault);
			if(y>0)
				locOfTrans.y=y;
			else{
				if(y==-1){ 
					// A page start is recorded only once, so showing a page again adds no
					// duplicate.
					if(pagesInfo.size()-1<pageNumber+1){
						pagesInfo.addElement(new pageData(slice,indexInBuffer,ayeNumber));
					}
					return true;
				}else if(y==-2){
				    //there is a problem in trans
					locOfTrans.y=LTy;
				}
			}
			// trans translates successfully or unsuccessfully
			if(pageFault && y==-2)  return false;
			if(pageFault)  return true;
			locOfTrans.x=RBx;
			y=locOfTrans.y;
			x=locOfTrans.x;
		}else{
			x=RBx;
			y=LTy;
			if(pageFault)  return false;
		}
		/*******************Show Arabic---*********************/
		try{
		while(true)
		{  if(indexInBuffer<0||indexInBuffer>=bufferSize ||textBuffer[indexInBuffer]==-1)break;
		   if(y>RBy-arabicHeight) // no room left for another arabic line
		   {
		     if(withTrans && ayeCompleted==false){
		     	endOfAye.x=x;
		     	endOfAye.y=y;
		     }
		     // Carried-over elements were already consumed from the buffer, so the index steps
		     // back to let the next page reread them. Codes 214, 215 and 198 to 205 are not
		     // counted back one each; if one of them is present, the index and the aye number step
		     // back once more.
		     if(pagesInfo.size()-1<pageNumber+1){
		     	
		     	ayeBreaked=false;
			 for(i=0;i<startOfLine;i++){// Number of element in this line
			 	// Replace the startOfLine of reading data by startOfLastAye
			 	ch=lineCodes[i];
			 	 if((ch==214||ch==215||(ch>197&&ch<206))){
			 		 if(!ayeBreaked)
			 			ayeBreaked=true;
			 	}
			 	else indexInBuffer--;
			 }  
			 if(ayeBreaked){
			   // in this part we must assure that indexInBuffer is always >0 ;
				indexInBuffer--; 
				ayeNumber--;
			 } 
			 // The rewind went past this slice's start, so the previous slice is loaded and the
			 // index shifted by bufferSize.
			 if(indexInBuffer<0){ 
				 slice--;
				 if(readSliceOfSure(slice))
				 {
					 indexInBuffer+=bufferSize; 
				 }else {
					 System.out.println("showSure!! indexInBuffer="+indexInBuffer);
				 }
			 }
		     pagesInfo.addElement(new pageData(slice,indexInBuffer,ayeNumber)); // to show arabic
		     if(withTrans){
		    	trans.savePageInfo(); 
		    }
		  }  
		  return true;
		}else
		{   
			index=startOfLine;
		  // The line starts left of RBx by the width of letters carried over from the previous
		  // line.
		  x=(short)(RBx- remainedLength);
		  endOfLineIndex=-1;
		  beforeLastCtrl = index;
		  
		  while(indexInBuffer<bufferSize &&textBuffer[indexInBuffer]!=-1){	  
		      ch=textBuffer[indexInBuffer++];
		      // Byte -27 is dropped without producing an element.
		      if(ch==-27){
		    	  continue;
		      }else if(ch<0)
		    	  ch+=256;
			  if(ch==195){ // BSMA$
				 ayeNumber++;
				 beforeLastCtrl = (short)(index-1);
				 element = letters.getImageOfCode((short)214);
				 lineCodes[index] = 214;
				 lineImages[index++]=element;// allah prior to end of line not permit
				 // move last image to beginning of next line
				 // but this position can divide letters index-1 and index will show 
				 // wrong letter 
				 if(x>LTx){
					 beforeLastCtrl = (short)(index-1);
				 }
				 if(withTrans){
					 endOfLineIndex = beforeLastCtrl;
					 break;
				 }
			  }else{ 
				 if(ch==196) continue;
				 element= null;
				 try{
				   element = letters.getImageOfCode(ch);
				   lineCodes[index] = ch;
				   // Eraab images sit over the previous letter and take no width.
				   if(!letters.isEraab(ch)){
				       x=(short)(x-element.getWidth());
				   }
				   lineImages[index++]=element; 
				 }catch(Exception e) {
					 System.out.println("Null4Code="+ch); 
				 }
			  }
			  if(ch==194) // code 194 marks a possible line break point
			   { beforeLastCtrl = (short)(index-1);
			   }
			  /******************************************/
			   if(x<=LTx){
				 endOfLineIndex = beforeLastCtrl;
				 break;
			  }else
			   {
					// Text can run across a slice boundary within one line.
					if(indexInBuffer==bufferSize) {
						slice++;
					    if(readSliceOfSure(slice))indexInBuffer=0;
					    else slice--;
					}
			   }
		 }//while
		  
		  // No break point was met, so the whole collected line is drawn.
		  if(endOfLineIndex==-1) endOfLineIndex = (short)(index-1);
		  lineImages[index]=null;
		  lineCodes[index]=-1;// no lineCode
		  //-----------------------------------------------------Show Line----------------
		  ayeCompleted=false;
		  remainedLength=x;
		  x=RBx;
		  for(index=0;index<=endOfLineIndex;index++)
		  { element=lineImages[index];
            if(!letters.isEraab(lineCodes[index])){
			   x=(short)(x-element.getWidth());
			   g.drawImage(element,x,y+dyLetter,Graphics.TOP | Graphics.LEFT);
			  }else if(letters.isUnderEraab(lineCodes[index])) { 
			   g.drawImage(element,x,y+dyEraabUnder,Graphics.TOP | Graphics.LEFT);
			  }else{
			   try{
			    g.drawImage(element,x,y ,Graphics.TOP | Graphics.LEFT); 
			   }catch(Exception e) {
			   }
			  }
			 /*******************************************************/
			 if(withTrans){ ayeCompleted=false;
              // With a translation, the line stops after the aye marker, and that aye's
              // translation is drawn below it.
              if (lineCodes[index]==214) {
                endOfAye.x= x ;
                endOfAye.y= y;
               
                if(withMedia)
                	endOfAye.y= RBy ;
                // Show corresponding line
                y = trans.showTrans(g,pageNumber,endOfAye,endOfAye);

                 if(y<=RBy-arabicHeight)
                 { locOfTrans.x=RBx;
                   locOfTrans.y=y;
                 }
                 ayeCompleted=true;
                 index++; // The Bismillah
                 break;
             }
			} 
		   }//For
		  // Width of the undrawn tail. For example, RBx=200, layout ended at x=10, drawing stopped
		  // at x=40: 30 is left, so the next line starts at 170.
		  remainedLength=(short)(x-remainedLength);// last x calculated
		  if(ayeCompleted==false)
		  { y+= lineDist;
		    g.setColor(lineColor);
		    g.drawLine(RBx,y,LTx,y);
		    y++ ;
		  }
		  i=0;
		  // lineImages holds 100 entries, so a line plus its null end must fit.
		  while(lineImages[index]!=null) // there is one or more letter yet to be shown on this line
          { lineImages[i]=lineImages[index]; 
		    lineCodes[i]=lineCodes[index];
		    i++; index++;
		  }
		  startOfLine=i;
		  // The text ends with a partial line pending, so the index steps back over it to be
		  // reread.
		  if((indexInBuffer==bufferSize
				  ||indexInBuffer!=bufferSize && textBuffer[indexInBuffer]==-1 
				  )&& startOfLine>0){
			  indexInBuffer-=startOfLine;
			  for(i=0;i<startOfLine;i++){// Number of element in this line 
				  if(lineCodes[i]==214){
					  // An aye marker element stands for more bytes. The index moves by 1 plus the
					  // digit count of ayeNumber, for example 3 for aye 12. ayeNumber is
					  // decremented so the marker gets its number again.
					  indexInBuffer+=2; // istead of BSM A$
					  if(ayeNumber<10){indexInBuffer++;}
					  else if(ayeNumber<100){indexInBuffer+=2;}
					  else if(ayeNumber<1000){indexInBuffer+=3;}
					  indexInBuffer--;
					  ayeNumber--;
					  break;
				  }//if
			  }//for
			  startOfLine=0;
		  }
		  if(indexInBuffer==bufferSize){
			  slice++;
			  if(readSliceOfSure(slice)){
				  indexInBuffer=0;
			  }
			  else slice--;
		  }else if(indexInBuffer<0){ 
			  slice--;
			  if(readSliceOfSure(slice)){
				  indexInBuffer+=bufferSize; 
			  }else {
				  System.out.println("showSure!! indexInBuffer="+indexInBuffer);
			  }
		  }
		}// end of else show line
	 }//while
	  if(withTrans){
    	trans.savePageInfoIndependent();
    }
	}catch(Exception e){
		System.out.println("Sure.showSure "+e);
		e.printStackTrace();
	}
	  return true;
	} // showSure
	
	//Store the available byte count of the input stream in dotslice
	public void SetDotSlice(DataInputStream d){
		
		try {
			
			dotslice=d.available();
			
		} catch (Exception e) {
			
			System.err.println("Error!!! ");
		}
	
	}
	
	// getDotSlice of file
	public int GetDotSlice(){
	 
		 if(withTrans) return (dotslice+ trans.GetDotSlice());
		 else 
			 return dotslice ;
	 
	  
	}
	
	
	/**
	 * Where a page begins: slice, index within that slice, and first aye number.
	 */
	private class pageData{
		public short startIndex,slice,ayeNumber;
		public pageData(short slice,short startIndex,short ayeNumber){
			this.slice=slice;
			this.startIndex=startIndex;
			this.ayeNumber=ayeNumber;
		}
		
	}
	
}
