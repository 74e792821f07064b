/*
 * Renders text read from a packaged resource as rows of glyph images, laid out right to left
 * inside the rectangle set by setArea, and remembers where each page starts so pages can be
 * redrawn. The caller builds it from the letter sources, calls setArea, then readTranslation,
 * which resets the page list and loads slice 0; showRemainedTrans restores a page's saved position
 * and calls showTrans to draw. Text is held one BufferSize-byte slice at a time in textBuffer,
 * with -1 filling the unused tail, and readSlice swaps slices as the cursor indexInBuffer crosses
 * either edge. pagesInfo holds one pageData per page, starting with page 0 at slice 0, index 0,
 * aye 1, and grows through savePageInfo.
 */
package SelvaRel;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
** This class should be initialized with a valid pointer to the letters class
*/

public class Translation {

    /**
     * Capacity of lineImages and lineCodes, so one row plus the items carried over from the row
     * before must fit in 100 entries.
     */
    static final short MaxAyehs=100;
    private boolean withMedia=false;
    private DataInputStream dis = null;
    private InputStream is = null;
    private FarsiLetters letters;
    private short LTx,LTy,RBx,RBy; //Corner coordinates of the rectangle
    private short x,y;
    /**
     * Holds the current slice of the resource; bytes past the data actually read are set to -1,
     * which showTrans treats as the end of the text.
     */
    private byte textBuffer[]=null;
    private int BufferSize=30000;
    /**
     * Index of the slice now in textBuffer; lastSlice is the last slice actually loaded, which
     * readSlice compares against to choose between reading on and reopening.
     */
    private short slice;
    private short lastSlice;
    /**
     * Cursor into textBuffer; showTrans may drive it below 0 or up to BufferSize, which triggers
     * loading the previous or the next slice.
     */
    private short indexInBuffer;
    private short ayeNumber=0;
    private short pageNumber=0;
    private Vector pagesInfo;// contains Slice-IndexInBuffer pairs used for flipping pages
    private short  lineHeight;
    private short  linesDist;
    public  short  arabicTransDist;
    private int  backColor;
    private int  lineColor;
    /**
     * Glyphs fetched for the row being laid out, with a null after the last one; lineCodes holds
     * the matching codes, where 214 marks the aye end mark.
     */
    private Image  lineImages[]=new Image[MaxAyehs];
    private short lineCodes[]=new short[MaxAyehs];
    private String filename;
    /**
     * Highest page on which showRemainedTrans found that the text fit with room left; calls with
     * withArabic are refused past it.
     */
    private short lastPage=0;

    public int dotslice = 0;


    public void setMediaProperties(boolean media){
        withMedia=media;
    }

    /**
     * Copies spacing and colours from the letter source once, so later changes there do not reach
     * this object; linesDist comes from ar instead.
     */
    public Translation(FarsiLetters letters,ShapeOfLetters ar){
        this.letters=letters;
        this.arabicTransDist=letters.arabicTransDist;
        this.lineHeight=letters.lineHeight;
        this.backColor=letters.backColor;
        this.lineColor=letters.lineColor;
        this.linesDist=ar.lineDist;
    }

    /**
     * Close errors are ignored, and the stream references are cleared either way.
     */
    public void cleanResources(){
        textBuffer=null;
        pagesInfo=null;
        lineImages=null;
        lineCodes=null;
        try{
            if(dis!=null)
            dis.close();
        }catch(Exception e){
        }
        dis=null;
        is=null;
    }

    public  void setArea(short LTx,short  LTy,short  RBx,short  RBy){
        this.LTx=LTx;
        this.LTy=LTy;
        this.RBx=RBx;
        this.RBy=RBy;
    }

    public void readTranslation(String file) {
        this.filename=file;

        // The first call allocates the buffer; later calls reuse it and only reset the page list
        // to the single page-0 entry.
        if(textBuffer==null){
            textBuffer=new byte[BufferSize];
            pagesInfo=new Vector();
            pagesInfo.addElement(new pageData((short)0,(short)0,(short) 1));
        }
        else{
            pagesInfo.removeAllElements();
            pagesInfo.addElement(new pageData((short)0,(short)0,(short) 1));
        }
        // lastSlice 1 with slice 0 makes readSlice reopen the file, since 0 < 1.
        lastSlice=1;
        slice=0;
        ayeNumber=1;
        indexInBuffer=0;
        this.readSlice(slice);
    }

    private boolean readSlice(short slice){
        int nread=0;
        try{
            // The stream only moves forward, so any earlier slice, the first read, or a slice more
            // than one ahead reopens the file and skips to the slice start. The next slice,
            // lastSlice+1, reads on from the current position.
            if(slice<lastSlice || slice>lastSlice+1){
                if(dis!=null)
                    dis.close();
                is=this.getClass().getResourceAsStream(filename);
                if(is==null)
                    throw (new Exception("File Does Not Exist"));
                dis = new DataInputStream(is);

                this.SetDotSlice(dis);  //records the available length in dotslice

                // skipBytes may skip fewer bytes than asked, so single bytes are read until the
                // slice start is reached or the stream ends; for example slice 2 needs 60000 bytes
                // skipped.
                int tmpSkip = dis.skipBytes(slice*BufferSize);
                while (tmpSkip < slice*BufferSize){
                    try {
                        dis.readByte();
                        tmpSkip++;
                    }
                    catch(Exception e){
                        break;
                    }
                }

            }
            nread=dis.read(this.textBuffer);
            int i=nread;
            // read may stop short of a full buffer while more data follows
            for(int n; i>0 && i<BufferSize && (n=dis.read(textBuffer,i,BufferSize-i))>0; )
                i+=n;
            if (nread==-1){
                // Past the end of the file the buffer keeps the slice before, which the callers
                // step back to.
                if(slice>0) return false;
                i=0;
            }
            else
                lastSlice=slice;
            // Pads the rest with -1 so showTrans stops at the real end of data; a failed slice 0
            // is padded from index 0, leaving empty text.
            for(;i<BufferSize;i++)
                textBuffer[i]=-1;
        }catch(Exception e){
            System.out.println("Translation.R "+e.toString());
        }
        // An exception during reading still returns true, since only nread -1 reports failure.
        if(nread==-1){
            return false;
        }
        return true;
    }
    //returns the ending y value, so the next tranlsation is shown below it
    //pageNumber should be the correspondent of current arabic page
    public short showTrans(Graphics g,short pageNumber,Location limit,Location connectToPrevious){
        // Counts items carried from the previous row that were fetched but not drawn; they sit at
        // the front of lineImages and lineCodes.
        short startOfLine=0;
        x=limit.x;
        // y starts one step above limit.y plus arabicTransDist, because each pass of the loop adds
        // a step before drawing.
        y=(short)(limit.y +arabicTransDist);
        try{
            short remainedLength=0;
            boolean transCompleted=false;
            y-=linesDist;
            while(!transCompleted && indexInBuffer>=0 && indexInBuffer<BufferSize && textBuffer[indexInBuffer]!=-1){
                // Rows above connectToPrevious.y advance by linesDist, later rows by the full
                // lineHeight.
                if(y<connectToPrevious.y)
                    y+=linesDist;
                else
                    y+=lineHeight;
                // No room for another row. If the next page has no saved start yet, the cursor is
                // moved back over carried items so the next page reads them again: each ordinary
                // code counts one byte, while any aye mark or listed code among them together take
                // back one byte and one aye instead.
                if(y>RBy-lineHeight){
                    if(pagesInfo.size()-1<pageNumber+1){
                        boolean ayeBreaked=false;
                        for(short i=0;i<startOfLine;i++){
                            short ch=lineCodes[i];
                            if(!(ch==214 ||ch==215 ||(ch>197 && ch<206)))  // an aye bound or either of <Allahum> or <Qual>
                                indexInBuffer--;                           //It is not an ayeNum, so, string breaked here
                            else
                                ayeBreaked=true;
                        }
                        if(ayeBreaked){
                            indexInBuffer--;
                            ayeNumber--;
                        }
                        // Stepping back can cross into the previous slice; the index is then
                        // rebased by BufferSize, so -3 becomes 29997.
                        if(indexInBuffer<0){
                            slice--;
                            if(this.readSlice(slice)==true)
                                indexInBuffer+=BufferSize;
                            else{
                                System.out.println("showTrans!! indexInBuffer="+indexInBuffer);
                                slice++;
                            }
                        }
                    }
                    break;
                }
                // New items are appended after the carried ones, and x starts left of RBx by the
                // carried width remainedLength.
                int index=startOfLine;
                short beforeLastCtrl=-1;
                x=(short)(RBx-remainedLength);
                while(!transCompleted && indexInBuffer<BufferSize && textBuffer[indexInBuffer]!=-1){
                    // Bytes are signed in Java, so negatives are shifted into 0..255, for example
                    // -61 becomes 195.
                    short ch=textBuffer[indexInBuffer++];
                    if(ch<0)
                        ch=(short)(256+ch);
                    Image img;
                    switch(ch){
                        // The end mark is drawn with glyph code 49 but recorded as 214;
                        // beforeLastCtrl first points at the item before the mark and moves onto
                        // the mark only if x is still right of LTx. Reading stops after this aye.
                        case 195://aye
                            ayeNumber++;
                                beforeLastCtrl=(short)(index-1);
                                img=letters.getImageOfCode((short)49);
                                x-=img.getWidth();
                                lineCodes[index]=214;
                                lineImages[index++]=img;
                            if(x>LTx)
                                beforeLastCtrl=(short)(index-1);
                            transCompleted=true;
                            break;
                        case 196:
                            continue;//Skip Meem
                        // Advances x by 3 pixels without adding a glyph.
                        case 189://Hyphen
                            x-=3;
                            continue;
                        case 186://Hyphen
                            continue;  // Ignored
                        case 187://Hyphen..No spaces allowed in translation
                            continue;

                        // A code with no image is logged and skipped, leaving index unchanged.
                        default:
                            try{
                                img=letters.getImageOfCode(ch);
                                lineCodes[index]=ch;
                                x-=img.getWidth();
                                lineImages[index++]=img;
                            }
                            catch(Exception e){
                                System.out.println("Null4Code="+ch);
                            }
                            break;
                    }
                    // When code 194 fits, the row may end just before its glyph.
                    if(ch==194 && x>LTx)//Beheshti
                        beforeLastCtrl=(short)(index-2);
                    // The item that crossed LTx stays fetched; it and anything after the break
                    // point are carried to the next row.
                    if(x<LTx)
                        break;
                    // Reaching the slice end mid-row loads the next slice and continues at index
                    // 0; if there is none, the cursor stays at BufferSize and the loop ends.
                    if(indexInBuffer==BufferSize){
                        slice++;
                        if(this.readSlice(slice)==true)
                            indexInBuffer=0;
                        else
                            slice--;
                    }
                }
                // The row is drawn up to the last break point; with none, every fetched item is
                // drawn.
                int endOfLineIndex=beforeLastCtrl;
                if(endOfLineIndex==-1)
                    endOfLineIndex=index-1;
                lineImages[index]=null; //We use this null image as a previously obtained
                                        //image does not exists after last obtained item,this
                                        // object is used in lower levels(remaining part of the aye)
                                        // to show the remaining part and prepare the
                                        // remaining part of the aye to be shown in next line
                remainedLength=x;
                boolean showCompleted=false;
                x=RBx;
                for(index=0;index<=endOfLineIndex ;index++){
                    Image img=lineImages[index];
                    x-=img.getWidth();
                    g.drawImage(img,x,y,Graphics.TOP | Graphics.LEFT);
                    if(lineCodes[index]==214)
                        showCompleted=true;
                }
                // remainedLength held x after all fetched items, so subtracting it from x after
                // drawing gives the width left undrawn. Example: RBx 200, all items reach x=-10,
                // drawn ones end at x=20, so 30 is carried and the next row starts at 170.
                remainedLength=(short)(x-remainedLength);
                // Clears the unused left part of the row and draws its top and bottom rules.
                g.setColor(backColor);
                g.fillRect(LTx,y,x-LTx,lineHeight);
                g.setColor(lineColor);
                g.drawLine(RBx,y,LTx,y);
                g.drawLine(RBx,y+lineHeight,LTx,y+lineHeight);

                // The end mark was fetched but fell after the break point, so if another row fits,
                // the remaining items up to the null sentinel are drawn on it.
                if(transCompleted && !showCompleted && y+lineHeight<RBy-lineHeight){
                    y+=lineHeight;
                    x=RBx;
                    for(short i=(short)index;lineImages[i]!=null;i++){
                        Image img=lineImages[i];
                        x-=img.getWidth();
                        g.drawImage(img,x,y,Graphics.TOP | Graphics.LEFT);
                    }
                }
                // After the extra row this clears and rules that row; otherwise it repaints the
                // same row again.
                g.setColor(backColor);
                g.fillRect(LTx,y,x-LTx,lineHeight);
                g.setColor(lineColor);
                g.drawLine(RBx,y,LTx,y);
                g.drawLine(RBx,y+lineHeight,LTx,y+lineHeight);

                // Moves undrawn items to the front so the next row starts with them.
                startOfLine=0;
                for(short i=(short)index;lineImages[i]!=null;i++){
                    lineImages[startOfLine]=lineImages[i];
                    lineCodes[startOfLine++]=lineCodes[i];
                }

                // When the slice or the text ends here, carried items are dropped: the cursor goes
                // back one byte per item, and if an end mark is among them it goes forward again
                // by 2 plus the digit count of ayeNumber minus one, and the aye count drops by
                // one. Example: ayeNumber 42 adds 2+2-1 = 3.
                if(indexInBuffer==BufferSize || (indexInBuffer!=BufferSize && textBuffer[indexInBuffer]==-1)){//The aye is broken down from the highest level (at a slice boundary)
                    if (startOfLine>0) {
                        indexInBuffer-=startOfLine;
                        for (short i=0;i<startOfLine;i++){
                            if (lineCodes[i]==214){
                                indexInBuffer+=2;
                                if (ayeNumber<10 )
                                    indexInBuffer++;
                                else if (ayeNumber < 100)
                                    indexInBuffer+=2;
                                else if (ayeNumber < 1000)
                                    indexInBuffer+=3;
                                indexInBuffer--;
                                ayeNumber--;
                                break;
                            }
                        }
                        startOfLine=0;
                    }
                }
                // Handles the cursor leaving the slice at either end by loading the adjacent slice
                // and rebasing the index; on failure the slice number is restored.
                if(indexInBuffer==BufferSize ){
                    slice++;
                    if(this.readSlice(slice)==true)
                        indexInBuffer=0;
                    else
                        slice--;
                }
                else if(indexInBuffer<0){//The aye is broken down from the highest level (at a slice boundary)
                    slice--;
                    if(this.readSlice(slice)==true)
                        indexInBuffer+=BufferSize;
                    else{
                        System.out.println("showTrans!! indexInBuffer="+indexInBuffer);
                        slice++;
                    }
                }
            }
//===========================End of while ========================================
        }catch(Exception e){System.out.println("s.s"+e);e.printStackTrace();}
        // The result is the row below the last one drawn, never above connectToPrevious.y; with
        // media on and room left it is pushed to RBy.
        y=(short)(y+lineHeight+1);
        if (y<connectToPrevious.y)
            y=connectToPrevious.y;
        if(withMedia && y<RBy-lineHeight)
            y=RBy;
        return y;
    }

    public short showRemainedTrans(Graphics g,short pageNumber,short ayeNumber,boolean withArabic){
        // The offset cancels arabicTransDist, so showTrans starts from LTy.
        Location point=new Location(RBx,(short)(LTy-arabicTransDist));
        // Pages beyond the last one known to fit are refused when shown with the Arabic text.
        if(withArabic && (pageNumber>lastPage))
            return -2;

        // Without the Arabic text the limit is lifted, for later calls too.
        if(!withArabic)
            lastPage=Short.MAX_VALUE;

        try{
            // Restores the cursor and aye count saved for the page; an unknown page number throws
            // and ends in -2.
            pageData page=(pageData)pagesInfo.elementAt(pageNumber);
            indexInBuffer=page.startIndex;
            this.ayeNumber=page.ayeNumber;
            if(slice != page.slice){
                slice=page.slice;
                if(!this.readSlice(slice))
                    return -2;
            }
            // Nothing is drawn when the page already starts at or after the given aye.
            if (page.ayeNumber >= ayeNumber){
                return -2;
            }
                short y=showTrans(g,pageNumber,point,point);
                // Returns y when the aye ended with room left, -1 when the area filled and a start
                // for the next page was just saved, and -2 for refusal or failure.
                if(y<=RBy-lineHeight){
                    if(withArabic)
                        lastPage=pageNumber;
                    return y;
                }
                else if(pagesInfo.size()-1>=pageNumber+1)
                    return y;
                else{
                    savePageInfo();
                    return -1;
                }

        }catch(Exception e){
        }
        return -2;

    }
    /**
     * Stores the stream's available() count, taken right after opening; on an error dotslice keeps
     * its old value.
     */
    public void SetDotSlice(DataInputStream d)
    {
        try{

            dotslice = d.available();

        }
        catch(Exception e)
        {
            System.err.println("Error!!! ");
        }
    }

    public int GetDotSlice()
    {
        return dotslice;
    }

    //this method saves indexInBuffer and ayeNumber of the next translation to be shown on the next page
    public void savePageInfo(){
        // Appends the current cursor as the start of the next page, so it belongs after a draw
        // that filled the page.
        pagesInfo.addElement(new pageData(slice,indexInBuffer,ayeNumber));
    }

    public void savePageInfoIndependent(){
        // Skips saving when the cursor sits at the slice end.
        if(indexInBuffer<BufferSize)
            pagesInfo.addElement(new pageData(slice,indexInBuffer,ayeNumber));
    }

    /**
     * Saved start of a page: the slice number, the index inside that slice and the aye number at
     * that point.
     */
    private class pageData{
        public short slice,startIndex,ayeNumber;
        public pageData(short slice,short startIndex,short ayeNumber){
            this.slice=slice;
            this.startIndex=startIndex;
            this.ayeNumber=ayeNumber;
        }
    }
}
