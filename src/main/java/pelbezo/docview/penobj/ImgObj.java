/*
 * Places an image on a page as a pen object and lets the user move or resize it. The image file is
 * identified by a GUID. The bitmap is fetched lazily from WPageObj's static image store, rotated
 * again when m_fRotation changes, and stretched into the rectangle between the start and end
 * points. A press is first sorted by testInRange into one of eight edge or corner handles (doSign
 * 0–7) or the body (10); drawSelectobj then applies later moves to the matching edges, and
 * correctPoint re-sorts the corners. A second, proportion-keeping resize path goes through
 * onScalePress and onMoveDraw, using the width/height ratio that draw caches through adjustScale.
 */
package pelbezo.docview.penobj;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import java.io.IOException;

import pelbezo.common.VPUtils;
import pelbezo.docview.RemoteDocument;
import pelbezo.docview.WPageObj;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.netobj.VPByteStream;
import pelbezo.netobj.WGuid;

public class ImgObj extends PenObj {
    /**
     * Cached bitmap for m_wgFileID, already rotated. It is null until LoadImg succeeds and again
     * after recycle. This object recycles it itself.
     */
    private Bitmap     m_nativebmp              = null;
    /**
     * Format byte written by encode. Both constructors set it to CImageObject_VERSION; decode
     * reads the matching byte but does not store it here.
     */
    private byte m_bPenVer;
    /**
     * Carried through encode and decode only; draw does not read it and always stretches the
     * bitmap to the rectangle.
     */
    private byte m_bDrawType;
    private static final int CImageObject_VERSION = 1;
    
    public static final int IMDT_NODEF     = 0;
    public static final int IMDT_FITRECT   = 1;  //根据指定区域进行绘制，可能会拉伸
    
    /**
     * The string form of this id is the key for loading the bitmap, for the existence check and
     * for the document's failure check.
     */
    public WGuid        m_wgFileID      = new WGuid();
    
    
    
    /**
     * Starts selected, with scale handle 5, the bottom-right corner in modifyImageObjRect.
     */
    public ImgObj(){
        super();
        m_wPenObjType = 111;
        m_bSelected = true;
        m_bPenVer = CImageObject_VERSION;
        m_dwLastDragHandle = 5;
    }
    /**
     * Stores the corners exactly as given, without reordering. Sets black colour, pen style 1,
     * size 0, a newly generated file id and the fit-to-rectangle draw mode.
     */
    public ImgObj(int nStartX,int nStartY,int nEndX,int nEndY){
        m_bPenVer = CImageObject_VERSION;
         m_wPenObjType = 111;
         iStartX = nStartX;
         iStartY = nStartY;
         iEndX = nEndX;
         iEndY = nEndY;
         m_dwColor = jToCColor_trans(Color.rgb(0x00, 0x00, 0x00));
         m_bPenStyle = 1;
         m_bPenSize = 0;
         m_wgFileID.generateGuID();
         m_bDrawType = IMDT_FITRECT;
         
         m_dwLastDragHandle = 5;
     }

    /**
     * Cached width/height ratio. 0 means the rectangle had no width or height, and then the corner
     * handles in modifyImageObjRect follow the point freely instead of keeping the proportions.
     */
    private double m_fscale = 0;
    
    
    /**
     * Whole-degree rotation (m_fRotation truncated) that the cached bitmap was turned to; 0 when
     * it is unrotated or nothing is cached.
     */
    private int    m_nLastRotation = 0;
    
    @Override
    public void recycle(){
        if(null != m_nativebmp){
            if(!m_nativebmp.isRecycled()){
                m_nativebmp.recycle();
            }
            m_nativebmp = null;
        }
        m_nLastRotation = 0;
    }
    /**
     * Keeps the cache unless the rotation changed. Example: cache at 90 and m_fRotation 180.7 give
     * currrot 180. recycle drops the bitmap and sets the marker to 0, the image is reloaded and
     * rotated by 180, and the marker becomes 180. When currrot is 0, the reloaded image is left
     * unrotated because the marker is already 0.
     */
    public void LoadImg(){
        int currrot = (int)m_fRotation;
        if( currrot != m_nLastRotation ){
            recycle();
        }
        if(null != m_nativebmp){
            return ;
        }
        // A null result leaves the cache empty, so every draw tries again and shows the
        // placeholder until the image arrives.
        m_nativebmp = WPageObj.loadStaticImage(m_wgFileID.toString());
        if( null != m_nativebmp && currrot != m_nLastRotation ){
            // 按当前旋转角度旋转图片
            Bitmap oldbmp = m_nativebmp;
            Bitmap bitmap = VPUtils.adjustPhotoRotation(oldbmp,currrot);
            m_nativebmp = bitmap;
            m_nLastRotation = currrot;
            // The old bitmap is recycled only when rotation returned a different object; recycling
            // a bitmap that came back unchanged would destroy the new cache.
            if ( bitmap != oldbmp && null != oldbmp && !oldbmp.isRecycled() ){
                oldbmp.recycle();
            }
        }        
    }
    
    /**
     * Keeps start as the top-left and end as the bottom-right after a drag crosses an edge. A swap
     * in X mirrors the handle left/right (0↔5, 1↔6, 2↔7), and a swap in Y mirrors it top/bottom
     * (0↔2, 3↔4, 5↔7), so the same finger keeps dragging the same edge. Example: dragging handle 6
     * left past the left edge swaps the X values and turns doSign into 1.
     */
    private void correctPoint()
    {
        // 调整左上角和右下角的顺序
        if(iEndX - iStartX < 0)
        {
            float temp = iStartX;
            iStartX = iEndX;
            iEndX = temp;
            
            switch (doSign) {
            case 0:
                doSign = 5;
                break;
            case 1: 
                doSign = 6;
                break;
            case 2:
                doSign = 7;
                break;
            case 5:
                doSign = 0;
                break;
            case 6:
                doSign = 1;
                break;
            case 7:
                doSign = 2;
                break;
            default:
                break;
            }
        }
        
        if(iEndY - iStartY < 0)
        {
            float temp = iStartY;
            iStartY = iEndY;
            iEndY = temp;
            
            switch (doSign){
            case 0:
                doSign = 2;
                break;
            case 2:
                doSign = 0;
                break;
            case 3:
                doSign = 4;
                break;
            case 4:
                doSign = 3;
                break;
            case 7:
                doSign = 5;
                break;
            case 5:
                doSign = 7;
                break;
            default:
                break;
            }
        }
    }
    @Override
    public boolean testInRange(float fx, float fy) {
        if (fx >= (iStartX - smRect) && 
            fy >= (iStartY - smRect) && 
            fx <= (iStartX + smRect) && 
            fy <= (iStartY + smRect)) {
                doSign = 0;
        }
        else if (fx >= (iStartX - smRect)
                && fy >= (iStartY + (iEndY - iStartY) / 2 - smRect)
                && fx <= (iStartX + smRect)
                && fy <= (iStartY + (iEndY - iStartY) / 2 + smRect)) {
                doSign = 1;
        }
        else if (fx >= (iStartX - smRect)
                && fy >= (iStartY + (iEndY - iStartY) - smRect)
                && fx <= (iStartX + smRect)
                && fy <= (iStartY + (iEndY - iStartY) + smRect)) {
                doSign = 2;
        }
        else if (fx >= (iStartX + (iEndX - iStartX) / 2 - smRect)
                && fy >= (iStartY - smRect)
                && fx <= (iStartX + (iEndX - iStartX) / 2 + smRect)
                && fy <= (iStartY + smRect)) {
                doSign = 3;
        }
        else if (fx >= (iStartX + (iEndX - iStartX) / 2 - smRect)
                && fy >= (iStartY + (iEndY - iStartY) - smRect)
                && fx <= (iStartX + (iEndX - iStartX) / 2 + smRect)
                && fy <= (iStartY + (iEndY - iStartY) + smRect)) {
                doSign = 4;
        }
        else if (fx >= (iStartX + (iEndX - iStartX) - smRect)
                && fy >= (iStartY - smRect)
                && fx <= (iStartX + (iEndX - iStartX) + smRect)
                && fy <= (iStartY + smRect)) {
                doSign = 5;
        }
        else if (fx >= (iStartX + (iEndX - iStartX) - smRect)
                && fy >= (iStartY + (iEndY - iStartY) / 2 - smRect)
                && fx <= (iStartX + (iEndX - iStartX) + smRect)
                && fy <= (iStartY + (iEndY - iStartY) / 2 + smRect)) {
                doSign = 6;
        }
        else if (fx >= (iStartX + (iEndX - iStartX) - smRect)
                && fy >= (iStartY + (iEndY - iStartY) - smRect)
                && fx <= (iStartX + (iEndX - iStartX) + smRect)
                && fy <= (iStartY + (iEndY - iStartY) + smRect)) {
                doSign =7;
        }
        else {
            // The body test assumes start <= end on both axes, which correctPoint maintains after
            // drags.
            if (fx >= iStartX
                    && fy >= iStartY
                    && fx <= (iStartX + (iEndX - iStartX))
                    && fy <= (iStartY + (iEndY - iStartY))) {
                doSign = 10;
            }
        }
        
        if(doSign == -1){
            return false;
        }
        return true;        
    }

    @Override
    public boolean pudgexy(float x, float y) {
        // Saving the press point first gives drawSelectobj an origin for the deltas of the
        // following moves.
        middlesavex = x;
        middlesavey = y;
        return testInRange(x,y);
        
    }
    
    @Override
    public void draw(RemoteDocument doc,Canvas canvas) {
        resetPaint();
        // Works on a copy, so the colour and style changes for the placeholder do not touch the
        // paint from getPaint.
        Paint paint = new Paint(super.getPaint());
        if(this.isShow) {
            Path path = new Path();
            
            LoadImg();
            
             if(null == m_nativebmp){
                 //绘制出错的图片所在区域
                 RectF rc = new RectF(iStartX, iStartY, iEndX, iEndY);
                 path.reset();
                 paint.setColor(Color.argb(0xff, 0xf9, 0xfb, 0xfe));
                 paint.setStyle(Paint.Style.FILL);
                 path.addRect( rc, Path.Direction.CW);
                 canvas.drawPath(path, paint);
                 
                 //边框
                 path.reset();
                 paint.setColor(Color.argb(0xff, 0xb1, 0xc2, 0xdb));
                 paint.setStrokeWidth( 1.0f );
                 paint.setStyle( Paint.Style.STROKE );
                 paint.setPathEffect(null);
                 path.addRect(rc, Path.Direction.CW);
                 canvas.drawPath(path, paint);
                 
                 //注释
                 Paint p = new Paint();
                 p.setColor(Color.argb(0xff, 0xb1, 0xc2, 0xdb));
                 p.setStyle(Paint.Style.FILL);
                 p.setTextSize(14);
                 p.setTextAlign(Paint.Align.CENTER);
                 p.setPathEffect(null);
                 Paint.FontMetrics fm = p.getFontMetrics();     
                // Half the text height minus the descent below the baseline. Adding it to centerY
                // centres the glyph box vertically on the rectangle.
                float nFontHeight = (fm.bottom - fm.top)/2-fm.bottom;
                //bLoadFailTip    标志图片是否加载失败
                Boolean bLoadFailTip = doc != null && doc.isImageFailed(m_wgFileID.toString());
                // Outside meeting mode, an image with no file in the static store counts as failed
                // at once; otherwise the document's failure flag decides, and it is false when doc
                // is null.
                bLoadFailTip = (iMeetingApp.getInstance().isIMeetingMode() || WPageObj.isExistsStaticImage(m_wgFileID.toString()).booleanValue()) ? bLoadFailTip : Boolean.TRUE;
                // Chooses between the two fixed captions according to bLoadFailTip.
                String tipNote = bLoadFailTip ? "\uff08\u56fe\u7247\u7f3a\u5931\uff09" : "\u56fe\u7247\u52a0\u8f7d\u4e2d...";
                canvas.save();
                // The clip sits 2 px inside the border so a long caption cannot cover it on small
                // images; save and restore keep the clip limited to this text.
                canvas.clipRect(rc.left+2, rc.top+2, rc.right-2, rc.bottom-2);
                canvas.drawText(tipNote, rc.centerX(), rc.centerY()+nFontHeight, p);
                canvas.restore();
            } else{
                if( null != m_nativebmp ){
                    // Sorting the corners here keeps the destination rectangle positive even if
                    // start and end are reversed.
                    RectF rc = new RectF(Math.min(iStartX, iEndX), Math.min(iStartY, iEndY), 
                                         Math.max(iStartX, iEndX), Math.max(iStartY, iEndY));
                    Rect rct = new Rect(0,0,m_nativebmp.getWidth(),m_nativebmp.getHeight());
                    canvas.drawBitmap(m_nativebmp, rct, rc, paint);
                }
            }
            
            // Recomputed on every draw so that the next onMoveDraw keeps the ratio of the current
            // on-screen rectangle.
            adjustScale( new RectF(iStartX,iStartY,iEndX,iEndY) );
            
            if (m_bSelected) {
                //item选择框效果绘制
                RectF recF1 = new RectF(iStartX - smRect, iStartY - smRect, iStartX + smRect, iStartY + smRect);
                RectF recF2 = new RectF(iStartX - smRect, iStartY + (iEndY - iStartY) / 2 - smRect, iStartX + smRect, iStartY + (iEndY - iStartY) / 2 + smRect);
                RectF recF3 = new RectF(iStartX - smRect, iStartY + (iEndY - iStartY) - smRect, iStartX + smRect, iStartY + (iEndY - iStartY) + smRect);
                RectF recF4 = new RectF(iStartX + (iEndX - iStartX) / 2 - smRect, iStartY - smRect, iStartX + (iEndX - iStartX) / 2 + smRect, iStartY + smRect);
                RectF recF5 = new RectF(iStartX + (iEndX - iStartX) / 2 - smRect, iStartY + (iEndY - iStartY) - smRect, iStartX + (iEndX - iStartX) / 2 + smRect, iStartY + (iEndY - iStartY) + smRect);
                RectF recF6 = new RectF(iStartX + (iEndX - iStartX) - smRect, iStartY - smRect, iStartX + (iEndX - iStartX) + smRect, iStartY + smRect);
                RectF recF7 = new RectF(iStartX + (iEndX - iStartX) - smRect, iStartY + (iEndY - iStartY) / 2 - smRect, iStartX + (iEndX - iStartX) + smRect, iStartY + (iEndY - iStartY) / 2 + smRect);
                RectF recF8 = new RectF(iStartX + (iEndX - iStartX) - smRect, iStartY + (iEndY - iStartY) - smRect, iStartX + (iEndX - iStartX) + smRect, iStartY + (iEndY - iStartY) + smRect);
                
                this.AddHighLightPointRect(recF1);
                this.AddHighLightPointRect(recF2);
                this.AddHighLightPointRect(recF3);
                this.AddHighLightPointRect(recF4);
                this.AddHighLightPointRect(recF5);
                this.AddHighLightPointRect(recF6);
                this.AddHighLightPointRect(recF7);
                this.AddHighLightPointRect(recF8);
                
                DrawHighLightPoints(canvas);
            }
        }
    }
    
    @Override
    public boolean drawSelectobj(float fx, float fy, int paction) 
    {

        // paction 0 is a press: a miss deselects and clears the handle, and a hit selects and
        // records the origin. Any other action moves the edges chosen by the handle stored at the
        // press, using the delta since the last event. Example: handle 7, last point (100,100) and
        // new point (110,95) add 10 to iEndX and -5 to iEndY.
        if (0 == paction) {
            // 如果当前没有被选中，或者甚至用户点了项目之外的空白部分...
            if (true != testInRange(fx, fy)) {
                m_bSelected = false;
                doSign = -1;
                return false;
            }
            else
            {
                m_bSelected = true;
                //记录第一个点
                middlesavex = fx;
                middlesavey = fy;
            }
        }
        else {
            float deltaX = fx - middlesavex;
            float deltaY = fy - middlesavey;
            switch (doSign) 
            {
            case 0: 
                iStartX += deltaX; 
                iStartY += deltaY; 
                 
                break;
            case 1: 
                iStartX += deltaX;
                 
                break;
            case 2: 
                iStartX += deltaX; 
                iEndY += deltaY; 
                 
                break;
            case 3: 
                iStartY += deltaY;  
                 
                break;
            case 4: 
                iEndY += deltaY;  
                
                break;
            case 5: 
                iEndX += deltaX; 
                iStartY += deltaY; 
                 
                break;
            case 6: 
                iEndX += deltaX;   
                 
                break;
            case 7: 
                iEndX += deltaX; 
                iEndY += deltaY;   
                 
                break;
            case 10:
                // 只在拖动对象时移动以下内容
                iStartX += deltaX;
                iStartY += deltaY;
                iEndX += deltaX;
                iEndY += deltaY;
                 
                break;
            default: break;
            }
        }
        // Deltas are measured from the previous event, not from the press, so the origin moves
        // forward after each event.
        middlesavex = fx;
        middlesavey = fy;
        // A release still applies its final delta above before the handle and origin are cleared.
        if( 1 == paction ){
            doSign = -1;
            middlesavex = 0;
            middlesavey = 0;
        }
        // Runs after every event so that a resize crossing an edge at once restores the corner
        // order and remaps doSign.
        correctPoint();
        return true;
    }
    
    // 根据起止点的相对位置选择拖动的控制点
    public void onScalePress(){
        if( this.iStartX > this.iEndX && this.iStartY > this.iEndY ){
            m_dwLastDragHandle = 1;
        } else if( this.iStartX < this.iEndX && this.iStartY > this.iEndY ){
            m_dwLastDragHandle = 3;
        } else if( this.iStartX > this.iEndX && this.iStartY < this.iEndY ){
            m_dwLastDragHandle = 7;
        } else{
            m_dwLastDragHandle = 5;
        }
    }

    /**
     * Changes smaller than 0.005 are ignored so rounding during resizes does not slowly move the
     * stored ratio. Example: a 200×100 rectangle gives 2.0, and a later 201×100 gives 2.01, which
     * replaces it.
     */
    private void adjustScale(RectF rc){
        float w = rc.width();
        float h = rc.height();
        if ( w==0 || h==0){
            m_fscale = 0;
            return ;
        }
        double scale = ((double) w / h);
        if ( Math.abs(scale-m_fscale)>0.005 )
            m_fscale = scale;
    }
    
    /**
     * Moves the part named by m_dwLastDragHandle to pt: corners 1, 3, 5 and 7 (top-left,
     * top-right, bottom-right, bottom-left) and sides 2, 4, 6 and 8 (top, right, bottom, left).
     * Side handles move freely and then recompute the ratio. With a known ratio, a corner builds
     * two candidates that both keep the ratio, one led by pt.x and one by pt.y, and keeps the one
     * with the larger area. Any other handle value leaves rc unchanged.
     */
    private void modifyImageObjRect(PointF pt, RectF rc){
        RectF rcByX = new RectF();
        switch (m_dwLastDragHandle){
        case 1:
            if (m_fscale!=0){
                rcByX.set(rc);
                rcByX.left = pt.x; 
                rcByX.top = rcByX.bottom - (float)(rcByX.width()/m_fscale);
                
                RectF rcByY = new RectF(rc);
                rcByY.top = pt.y;
                rcByY.left = rcByY.right - (float)(rcByY.height()*m_fscale);

                if ( Math.abs(rcByX.width()*rcByX.height())> Math.abs(rcByY.width()*rcByY.height()))
                    rc.set(rcByX);  // 以变化大的方向为准
                else
                    rc.set(rcByY);  // 以变化大的方向为准
            } else{
                // Without a ratio the corner simply follows the point on both axes.
                rc.left = pt.x;
                rc.top = pt.y;
            }
            
            break;
        case 2:
            rc.top = pt.y;
            adjustScale(rc);
            break;
        case 3:
            if (m_fscale!=0){
                rcByX.set(rc);
                rcByX.right = pt.x; 
                rcByX.top = rcByX.bottom - (float)(rcByX.width()/m_fscale);
                
                RectF rcByY = new RectF(rc);
                rcByY.top = pt.y;
                rcByY.right = rcByY.left + (float)(rcByY.height()*m_fscale);

                if ( Math.abs(rcByX.width()*rcByX.height())> Math.abs(rcByY.width()*rcByY.height()))
                    rc.set(rcByX);  // 以变化大的方向为准
                else
                    rc.set(rcByY);  // 以变化大的方向为准
            } else{
                rc.right = pt.x;
                rc.top = pt.y;
            }
            break;
        case 4:
            rc.right = pt.x;
            adjustScale(rc);
            break;
        case 5:
            // Example with ratio 2, rc (0,0,200,100) and pt (300,120): led by X gives right 300
            // and bottom 150, area 45000; led by Y gives bottom 120 and right 240, area 28800; so
            // the X candidate is kept.
            if (m_fscale!=0){
                rcByX.set(rc);
                rcByX.right = pt.x; 
                rcByX.bottom = rcByX.top + (float)(rcByX.width()/m_fscale);
                
                RectF rcByY = new RectF(rc);
                rcByY.bottom = pt.y;
                rcByY.right = rcByY.left + (float)(rcByY.height()*m_fscale);

                if ( Math.abs(rcByX.width()*rcByX.height())> Math.abs(rcByY.width()*rcByY.height()))
                    rc.set(rcByX);  // 以变化大的方向为准
                else
                    rc.set(rcByY);  // 以变化大的方向为准
            } else{
                rc.right = pt.x;
                rc.bottom = pt.y;
            }
            break;
        case 6:
            rc.bottom = pt.y;
            adjustScale(rc);
            break;
        case 7:
            if (m_fscale!=0){
                rcByX.set(rc);
                rcByX.left = pt.x; 
                rcByX.bottom = rcByX.top + (float)(rcByX.width()/m_fscale);
                
                RectF rcByY = new RectF(rc);
                rcByY.bottom = pt.y;
                rcByY.left = rcByY.right - (float)(rcByY.height()*m_fscale);

                if ( Math.abs(rcByX.width()*rcByX.height())> Math.abs(rcByY.width()*rcByY.height()))
                    rc.set(rcByX);  // 以变化大的方向为准
                else
                    rc.set(rcByY);  // 以变化大的方向为准
            } else{
                rc.left = pt.x;
                rc.bottom = pt.y;
            }
            break;
        case 8:
            rc.left = pt.x;
            adjustScale(rc);
            break;
        }
    }
    
    public void onMoveDraw(int x , int y){
        // Call onScalePress first to choose the handle; m_fscale comes from the last draw. The
        // result is written back as it is, without the corner sorting that correctPoint performs.
        RectF modifyRC = new RectF(this.iStartX, this.iStartY, this.iEndX, this.iEndY);
        PointF pt = new PointF(x,y);
        modifyImageObjRect(pt, modifyRC);
        this.iStartX = modifyRC.left;
        this.iStartY = modifyRC.top;
        this.iEndX = modifyRC.right;
        this.iEndY = modifyRC.bottom;
    }
    
    @Override
    public boolean drawPreobj(float fx, float fy, int paction) 
    {

        // Only the press places the start corner; moves and releases are accepted without changing
        // anything.
        if( paction == 0){            
             this.iStartX = fx;
             this.iStartY = fy;
        }
        return true;
    }
    
    @Override
    public boolean isInRegion(RectF swp, boolean bselet)
    {       
        RectF bo = new RectF( iStartX, iStartY, iEndX, iEndY );
        return isObjInRegion(swp, bo, bselet);
    } 
    
    @Override
    public boolean isInRegion(Region rgn, boolean bselet)
    {
        RectF bo = new RectF( iStartX, iStartY, iEndX, iEndY );
        return isObjInRegion(rgn,bo,bselet);
    } 
    
    // 移动对象
    @Override
    public void dragObject(float offsetX, float offsetY)
    {
        // Moving all four coordinates by the same offset keeps the size and ratio, so the cached
        // bitmap stays valid.
        iStartX += offsetX;
        iStartY += offsetY;
        iEndX += offsetX;
        iEndY += offsetY;
    }
    
    @Override
    public void decode(VPByteStream sis) throws IOException {
        // The read order must match encode exactly. The version byte is read only to keep the
        // stream aligned.
        super.decode(sis);
        sis.readByte();
        m_wgFileID = sis.readVPGuid();
        m_bDrawType = sis.readByte();
        // Coordinates travel as 16-bit integers.
        iStartX = sis.readShort();
        iStartY = sis.readShort();
        iEndX = sis.readShort();
        iEndY = sis.readShort();
    }
    @Override
    public void encode(VPByteStream sos) throws IOException {
        super.encode(sos);
        sos.writeByte(m_bPenVer);
        sos.writeVPGuid(m_wgFileID);
        sos.writeByte(m_bDrawType);
        // The casts drop fractions and wrap values outside -32768..32767, so only whole
        // coordinates within that range come back unchanged.
        sos.writeShort((short) iStartX);
        sos.writeShort((short) iStartY);
        sos.writeShort((short) iEndX);
        sos.writeShort((short) iEndY);
    }
    
    @Override
    public void resetPaint(){
        super.resetPaint();
        // SRC mode replaces destination pixels instead of blending them with what is beneath.
        mPaintsave.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }
    @Override
    public String className(){
        // Returns a fixed type name that differs from the Java class name.
        return "CImgObj";
    }
}
