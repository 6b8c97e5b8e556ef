package pelbezo.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

import pelbezo.imeeting.R;

public class HighlightImageView extends ImageView
{
    private static final String TAG = "HighlightImageView";
    /**
     * Mask holding the hole in black, which invalidate recycles and onDraw rebuilds on demand.
     */
    private Bitmap m_MaskBitmap;
    private Paint m_Paint;
    /**
     * Cached composed layer, held weakly so it can be reclaimed; onDraw rebuilds it when the
     * reference is cleared or the bitmap is recycled.
     */
    private WeakReference<Bitmap> m_WeakBitmap;
    private Bitmap m_TitleBitmap;
    /**
     * Flags are distinct powers of two; createMask tests them as bits, while sharedConstructor and
     * resetTitleImgPos compare m_nType for equality.
     */
    public static final int VIDEO = 1;
    public static final int DOC = 1<<1;
    public static final int ATTANTION = 1<<2;
    public static final int DOC_FREEOPERATE = 1<<3;
    private int m_nType = 0;
    protected Context m_Context;
    /**
     * Static, so setVideoMode on any instance changes the mode read by every instance.
     */
    private static boolean m_bIsInVideoMode;
    private static final float fPhoneScale = 1.2f;
    private View m_ParentView = null;
    private static View m_TutorialView = null;
    private LinearLayout m_VideoviewBox = null;
    private LinearLayout m_DocviewBox = null;
    private View m_VideoView = null;
    /**
     * Static and decoded by the first instance only; its alpha shape becomes the hole for phone
     * DOC views.
     */
    private static Bitmap m_FreeOperatorMaskBitmap;
    /**
     * Pad VIDEO title images; createMask swaps m_TitleBitmap between them by m_bIsInVideoMode.
     */
    private Bitmap m_TitleVideoModeBitmap = null;
    private Bitmap m_TitleVidoeBitmap = null;
    /**
     * Title top-left in view pixels, written while createMask runs and read by onDraw to place the
     * title.
     */
    private float m_bmpTitleX = 0.0f;
    private float m_bmpTitleY = 0.0f;


    public HighlightImageView(Context context)
    {
        super(context);
        sharedConstructor(context);
    }

    public HighlightImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        getAttrs(context, attrs);
        sharedConstructor(context);
    }

    public HighlightImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttrs(context, attrs);
        sharedConstructor(context);
    }

    /**
     * Must run before sharedConstructor, which picks the title image from m_nType.
     */
    private void getAttrs(Context context, AttributeSet attrs) {

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HighlightImageView_attr);
        m_nType = ta.getInteger(R.styleable.HighlightImageView_attr_ImageType, 1);
        ta.recycle();
    }

    private void sharedConstructor(Context context)
    {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        m_Context = context;
        if (m_TitleBitmap != null) {
            m_TitleBitmap.recycle();
        }
        Bitmap bmp = null;
        try {
            // These equality checks match only the single values 1, 2, 4 and 8; any other value,
            // including 0 from the code-only constructor, leaves bmp null and so no title.
            if (m_nType == 1) {
                bmp = BitmapFactory.decodeResource(m_Context.getResources(), R.drawable.img_tutorial_text01);
                if(VPUtils.isPadDevice()){
                    m_TitleVidoeBitmap = bmp;
                    m_TitleVideoModeBitmap = BitmapFactory.decodeResource(m_Context.getResources(), R.drawable.img_tutorial_text04);
                }
            } else if (m_nType == 2) {
                bmp = BitmapFactory
                        .decodeResource(m_Context.getResources(), R.drawable.img_tutorial_text02);
            } else if (m_nType == 4) {
                bmp = BitmapFactory
                        .decodeResource(m_Context.getResources(), R.drawable.img_tutorial_text03);
            }else if(m_nType == 8){
                bmp = BitmapFactory.decodeResource(m_Context.getResources(), R.drawable.img_tutorial_zyll);
            }
            if(m_FreeOperatorMaskBitmap==null){
                m_FreeOperatorMaskBitmap =BitmapFactory.decodeResource(m_Context.getResources(), R.drawable.xdglmask_bg);
            }

            if(!VPUtils.isPadDevice() && bmp!=null)
            {
                // Phones get a smaller title bitmap
                m_TitleBitmap = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * 1.0 / fPhoneScale),
                        (int) (bmp.getHeight() * 1.0 / fPhoneScale), true);
                // createScaledBitmap can return the source itself when the size is unchanged, so
                // the source is recycled only when a new bitmap was made.
                if (m_TitleBitmap != bmp && bmp != null && !bmp.isRecycled())
                    bmp.recycle();
            }
            else{
                // Pads keep the unscaled bitmap; for VIDEO this is the same object as
                // m_TitleVidoeBitmap.
                m_TitleBitmap = bmp;
            }
        } catch (OutOfMemoryError ex) {
            // Out of memory: the title bitmap is left as it is
        }
        // Init paint
        m_Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Recycling the mask and dropping the cached layer forces the next onDraw to rebuild both, so
     * changes in layout, visibility or video mode show up once invalidate is called.
     */
    @Override
    public void invalidate(){
        if (m_MaskBitmap != null) {
            m_MaskBitmap.recycle();
            m_WeakBitmap = null;
        }

        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Editor previews skip the overlay and draw as a plain ImageView.
        if (!isInEditMode()) {
            int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
                    Canvas.MATRIX_SAVE_FLAG |
                            Canvas.CLIP_SAVE_FLAG |
                            Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                            Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                            Canvas.CLIP_TO_LAYER_SAVE_FLAG);

            try {
                Bitmap bmpLayear = null;
                if (m_WeakBitmap != null)
                    bmpLayear = m_WeakBitmap.get();

                // Rebuilds when no layer is cached, it was collected or it was recycled; with no
                // drawable nothing is drawn this frame.
                if (bmpLayear == null || bmpLayear.isRecycled()) {
                    Drawable drawable = getDrawable();

                    if (drawable != null) {
                        // A zero width or height makes createBitmap throw, which the catch below
                        // logs.
                        bmpLayear = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

                        Canvas canvasDrawable = new Canvas(bmpLayear);
                        drawable.setBounds(0, 0, getWidth(), getHeight());
                        drawable.draw(canvasDrawable);

                        // The translucent dark gray over the stretched drawable dims everything
                        // outside the hole.
                        canvasDrawable.drawColor(Color.parseColor("#cc333333"));
                        // A live mask is reused, so the hole only moves after invalidate recycles
                        // it.
                        if (m_MaskBitmap == null || m_MaskBitmap.isRecycled()) {
                            m_MaskBitmap = createMask();
                        }
                        // For VIDEO views a title Y of 0 means createMask has not placed the title
                        // yet. That call has just set the position, so the mask is dropped and
                        // built again with the title in place.
                        if(m_nType == 1 && m_bmpTitleY==0){
                            if(m_MaskBitmap !=null && !m_MaskBitmap.isRecycled()) {
                                m_MaskBitmap.recycle();
                                m_MaskBitmap = null;
                            }
                            m_MaskBitmap = createMask();
                        }
                        // Draw bitmap
                        m_Paint.reset();
                        // The title is drawn before the mask, so any part of it inside the hole is
                        // cut away as well.
                        m_Paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                        if (m_TitleBitmap != null) {
                            int width = m_TitleBitmap.getWidth();
                            int height = m_TitleBitmap.getHeight();
                            Rect rectSrc = new Rect(0, 0, width, height);
                            RectF rectDst = new RectF(m_bmpTitleX, m_bmpTitleY, width + m_bmpTitleX, height + m_bmpTitleY);
                            canvasDrawable.drawBitmap(m_TitleBitmap, rectSrc, rectDst, m_Paint);
                        }
                        m_Paint.reset();
                        m_Paint.setFilterBitmap(false);
                        // XOR keeps source and destination only where the other is absent, so the
                        // black mask shape clears the layer (fully where the layer is opaque) and
                        // the rest of the layer stays.
                        m_Paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
                        canvasDrawable.drawBitmap(m_MaskBitmap, 0f, 0f, m_Paint);

                        // Put the mask into cache
                        m_WeakBitmap = new WeakReference<Bitmap>(bmpLayear);

                    }
                }

                if (bmpLayear != null) {
                    // Clears the XOR mode left on the shared paint so the layer is copied
                    // normally.
                    m_Paint.setXfermode(null);
                    canvas.drawBitmap(bmpLayear, 0, 0, m_Paint);
                }

            } catch (Exception e) {
                // Drawing failures are logged and this frame shows nothing. The save layer is
                // still restored by the finally block.
                Log.e(TAG, "onDraw failed", e);
                System.gc();
            } finally {
                canvas.restoreToCount(saveCount);
            }

        } else {
            super.onDraw(canvas);
        }
    }

    private Bitmap createMask() {

        final Bitmap mask = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        // Stays (0,0,0,0) on any path that does not set it, and the final drawOval then draws
        // nothing, leaving no hole.
        RectF rectFOval = new RectF();
        final int nViewWidth = this.getWidth();
        final int nViewHeight = this.getHeight();

        if ((m_nType & VIDEO) == VIDEO) {
            if(VPUtils.isPadDevice()){
                // The title position set later uses the size of the bitmap chosen here.
                if(m_bIsInVideoMode)
                    m_TitleBitmap = m_TitleVideoModeBitmap;
                else
                    m_TitleBitmap = m_TitleVidoeBitmap;
            }
            // Without a video box the mask is empty and the title keeps its last position; past
            // this point setVideoView must also have been called.
            if (null == m_VideoviewBox) {
                return mask;
            }

            LinearLayout show = (LinearLayout) m_VideoView.findViewById(R.id.videoview);
            LinearLayout local = (LinearLayout) m_VideoView.findViewById(R.id.localVideoview);
            RelativeLayout v = (RelativeLayout) m_VideoView.findViewById(R.id.buttonview);
            Button iknow =(Button)this.m_TutorialView.findViewById(R.id.video_tutorial_iknow_btn);
            RelativeLayout.LayoutParams paramiknow = null;
            if(iknow!=null)
               paramiknow = (RelativeLayout.LayoutParams)iknow.getLayoutParams();
            if (VPUtils.isPadDevice()) {//平板
                rectFOval = showButtonCircle();
                if(iknow!=null){
                    if (m_bIsInVideoMode){//视频模式
                        // Places the button 137dp above the bottom, e.g. height 1600px at density
                        // 2 gives 1600 - 150 - 124 = 1326px.
                        int topMarge = (int)(this.getHeight()-VPUtils.dip2px(75)-VPUtils.dip2px(62));
                        int rightMarge = (int)VPUtils.dip2px(75);
                        paramiknow.topMargin = topMarge;
                        paramiknow.rightMargin = rightMarge;
                    }else{
                        // Puts the button 64dp below the bottom of the title that showButtonCircle
                        // just placed.
                        int topMarge = (int)(m_bmpTitleY+m_TitleBitmap.getHeight()+VPUtils.dip2px(64));
                        int rightMarge = (int)VPUtils.dip2px(150);
                        paramiknow.topMargin = topMarge;
                        paramiknow.rightMargin = rightMarge;
                    }
                }

            }else{
                // With either video stream visible, the hole is the rectangle around the video box
                // and the method returns at once, so the button is neither moved nor shown on this
                // path.
                if (show.getVisibility() == View.VISIBLE
                        || local.getVisibility() == View.VISIBLE) {
                    rectFOval=showVideoRect();//开启视频
                    canvas.drawRect(rectFOval, paint);
                    return mask;
                }else if (v.getVisibility() == View.VISIBLE) {//没开视频
                    Button button = (Button) v.findViewById(R.id.button_openvideo);
                    // If the open-video button or its bar is hidden, rectFOval stays empty and no
                    // hole is cut.
                    if(button.getVisibility() == View.VISIBLE){
                        rectFOval = showButtonCircle();
                    }
                }
            }
            if(iknow!=null){
                iknow.setLayoutParams(paramiknow);
                iknow.setVisibility(View.VISIBLE);
            }

        } else if ((m_nType & ATTANTION) == ATTANTION) {
            // For example, width 1080 at density 3 gives an oval from 930 to 1098 across and from
            // 0 to 123 down, so it runs past the right edge.
            final float fLeft = nViewWidth - VPUtils.dip2px(50);
            final float fRight = nViewWidth + VPUtils.dip2px(6);
            final float fBottom = VPUtils.dip2px(41);

            // Oval around the top right corner
            rectFOval.set(fLeft, 0f, fRight, fBottom);

            Button btn_iknow = (Button) this.m_TutorialView.findViewById(R.id.attantion_tutorial_iknow_btn);
            // The title's right edge lands 3dp left of the oval and its top 10px below it.
            resetTitleImgPos(fLeft - VPUtils.dip2px(3), fBottom+10, 1f);
            if (null != btn_iknow) {
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) btn_iknow.getLayoutParams();
                int topMarge =0,rightMarge = 0;
                if(VPUtils.isPadDevice()){
                    // The top margin is the same on pad and phone (124dp plus title height); only
                    // the right margin differs.
                    topMarge = (int) (VPUtils.dip2px(44) + m_TitleBitmap.getHeight() + VPUtils.dip2px(80));
                    rightMarge = (int) VPUtils.dip2px(135);
                }else {
                    topMarge = (int) (VPUtils.dip2px(44) + m_TitleBitmap.getHeight() + VPUtils.dip2px(80));
                    rightMarge = (int) VPUtils.dip2px(120);
                }
                lParams.topMargin = topMarge;
                lParams.rightMargin = rightMarge;
                btn_iknow.setLayoutParams(lParams);
                btn_iknow.setVisibility(View.VISIBLE);
            }
        } else if (((m_nType & DOC) == DOC)||((m_nType & DOC_FREEOPERATE) == DOC_FREEOPERATE)) {   //Document layout
            // Without a doc box the mask is empty and nothing else changes.
            if (null == m_DocviewBox) {
                return mask;
            }
            if(!VPUtils.isPadDevice())
            {//文档模式
                Button btn_iknow = null;
                if((m_nType & DOC) == DOC){
                    btn_iknow =(Button)this.m_TutorialView.findViewById(R.id.docscale_tutorial_iknow_btn);
                }else
                {
                    btn_iknow =(Button)this.m_TutorialView.findViewById(R.id.doc_tutorial_iknow_btn);
                }

                RelativeLayout.LayoutParams params = null;
                if(null != btn_iknow) {
                    params = (RelativeLayout.LayoutParams) btn_iknow.getLayoutParams();
                }

                int Orientation = this.getResources().getConfiguration().orientation;
                // In portrait the hole is the doc box's own bounds, and (right - title width) / 2
                // centers the title between 0 and the box's right edge, 15dp below the box.
                if (Orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {//竖屏
                    float docvieboxWidth = m_DocviewBox.getLeft();
                    float docvieboxHeight = m_DocviewBox.getTop();
                    float docvieboxTitleWidth = m_DocviewBox.getRight();
                    float docvieboxTitleHeight = m_DocviewBox.getBottom();
                    rectFOval.set(docvieboxWidth,docvieboxHeight,docvieboxTitleWidth,docvieboxTitleHeight);
                    resetTitleImgPos((m_DocviewBox.getRight() - m_TitleBitmap.getWidth()) / 2,
                            m_DocviewBox.getBottom() + VPUtils.dip2px(15), 1f);
                    if(null != params) {
                        int margin = (int) VPUtils.dip2px(260);

                        params.topMargin = m_DocviewBox.getBottom() + margin;
                    }
                }else if (Orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {//横屏

                    //文档缩放提示位置
                    resetTitleImgPos((m_DocviewBox.getRight() - m_TitleBitmap.getWidth()) / 2,
                            (m_DocviewBox.getBottom() - m_TitleBitmap.getHeight()) / 2 - VPUtils.dip2px(60), 1f);
                    if(null != params) {
                        int topMarge = (int) (VPUtils.dip2px(50) + m_TitleBitmap.getHeight() + VPUtils.dip2px(32));
                        params.topMargin = topMarge;
                    }
                }

                if(null != params) {
                    btn_iknow.setLayoutParams(params);
                    btn_iknow.setVisibility(View.VISIBLE);
                }

                Rect rectSrc = new Rect(0, 0, m_FreeOperatorMaskBitmap.getWidth(), m_FreeOperatorMaskBitmap.getHeight());
                // The bitmap is stretched into the hole rectangle and its alpha shape becomes the
                // hole; in landscape the rectangle was never set, so nothing is drawn.
                canvas.drawBitmap(m_FreeOperatorMaskBitmap, rectSrc, rectFOval, paint);

                // Returning here skips the final oval, so only the bitmap's shape is cut.
                return mask;
            }
            else
            {//平板
                //文档缩放提示位置
                m_bmpTitleX = (m_DocviewBox.getRight() - m_TitleBitmap.getWidth()) / 2;
                // Pad DOC sets the title directly, without resetTitleImgPos centering or clamping,
                // so a negative Y is kept; rectFOval is not set, so no hole is cut.
                m_bmpTitleY = (m_DocviewBox.getBottom() - m_TitleBitmap.getHeight()) / 2 - VPUtils.dip2px(45)-VPUtils.dip2px(31);
                Button btn_iknow = null;
                if((m_nType & DOC) == DOC){
                    btn_iknow =(Button)this.m_TutorialView.findViewById(R.id.docscale_tutorial_iknow_btn);
                }else
                {
                    btn_iknow =(Button)this.m_TutorialView.findViewById(R.id.doc_tutorial_iknow_btn);
                }
                if (null != btn_iknow) {
                    RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) btn_iknow.getLayoutParams();//按钮的位置
                    // ALIGN_PARENT_LEFT makes leftMargin count from the parent's left edge.
                    lParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    int topMarge = (int)(m_bmpTitleY+m_TitleBitmap.getHeight()+VPUtils.dip2px(80));
                    // (box width - 114dp) / 2 centers a 114dp span within the box width.
                    int leftMarge = (int) (m_DocviewBox.getWidth()-VPUtils.dip2px(114))/2;
                    lParams.topMargin = topMarge;
                    lParams.leftMargin = leftMarge;
                    btn_iknow.setLayoutParams(lParams);
                    btn_iknow.setVisibility(View.VISIBLE);
                }
            }
        }

        // Draw oval
        canvas.drawOval(rectFOval, paint);

        return mask;
    }
    /**
     * Makes a hole around the video box, widened 10px left, up and down but not right. If the box
     * spans the full view width, every edge becomes 0 and the title anchor is (10, -10). Outside
     * video mode, with a title at least 10px wide, resetTitleImgPos then sees both coordinates at
     * or below 0 and centers the title.
     */
    private RectF showVideoRect(){       //开启视频
        RectF rectFOval = new RectF();
        float ovalLeft =  m_VideoviewBox.getLeft() - 10;
        float ovalTop =  m_VideoviewBox.getTop() - 10;
        float ovalRight =  m_VideoviewBox.getRight();
        float ovalBottom =  m_VideoviewBox.getBottom()+ 10;
        if(m_VideoviewBox.getWidth() == this.getWidth()){
            ovalLeft =0;
            ovalTop =0;
            ovalRight =0;
            ovalBottom =0;
        }
        resetTitleImgPos((ovalRight-ovalLeft)/2+ovalLeft+10 , ovalTop-10, 1f);

        rectFOval.set(ovalLeft, ovalTop, ovalRight, ovalBottom);
        return rectFOval;
    }

    /**
     * Adds up the left and top offsets of the parent view, video box, video view, button bar and
     * button to place the open-video button. The box then grows 5px each way and shifts left and
     * up by width/43 and height/26, e.g. an 86x52 button shifts by 2 and 2. Needs setParentView,
     * setVideoviewBox and setVideoView.
     */
    private RectF showButtonCircle(){
        RectF rectFCircle = new RectF();
        RelativeLayout v = (RelativeLayout) m_VideoView.findViewById(R.id.buttonview);
        Button button = (Button) v.findViewById(R.id.button_openvideo);
        float circleLeft = m_ParentView.getLeft()+m_VideoviewBox.getLeft()+m_VideoView.getLeft()+v.getLeft() ;
        float circleTop = m_ParentView.getTop()+m_VideoviewBox.getTop()+m_VideoView.getTop()+v.getTop() ;
        int left = button.getLeft();
        int right = button.getRight();
        int top = button.getTop();
        int bottom = button.getBottom();
        float offsetWidth = (right- left)/43.0f;
        float offsetHeight = (bottom-top)/26.0f;
        circleLeft = circleLeft + button.getLeft();
        circleTop = circleTop + button.getTop();
        float circleRight = circleLeft+(right-left);
        float circleBottom = circleTop+(bottom-top);
        circleLeft = circleLeft - 5 - offsetWidth;
        circleTop = circleTop - 5 - offsetHeight;
        circleRight = circleRight + 5 - offsetWidth;
        circleBottom = circleBottom + 5 - offsetHeight;
        // In video mode the title starts 40dp left of the circle with its bottom 18dp above the
        // circle's top. Otherwise its right edge lands 10px right of the circle's center and its
        // top 5dp below the circle. This holds only when m_nType equals VIDEO exactly.
        if(m_bIsInVideoMode){
            resetTitleImgPos(circleLeft-VPUtils.dip2px(40), circleTop-VPUtils.dip2px(18), 1f);
        }else{
            resetTitleImgPos((circleRight-circleLeft)/2+circleLeft+10, VPUtils.dip2px(5)+circleBottom, 1f);
        }
        rectFCircle.set(circleLeft, circleTop, circleRight, circleBottom);

        return rectFCircle;
    }

    /**
     * Turns an anchor point into the title's top-left by exact type. VIDEO in video mode anchors
     * the bottom-left corner, VIDEO otherwise and ATTANTION anchor the top-right, and DOC and
     * DOC_FREEOPERATE anchor the top-left. Other values leave the position as it was; every caller
     * passes scale 1.
     */
    private void resetTitleImgPos(float offsetX, float offsetY, float scale) {
        if (null == m_TitleBitmap) {
            return;
        }


        int nTitleBmpH = (int) (m_TitleBitmap.getHeight() * scale);
        int nTitleBmpW = (int) (m_TitleBitmap.getWidth() * scale);
        if (m_nType == VIDEO) {
            if(m_bIsInVideoMode){
                m_bmpTitleX = offsetX ;
                m_bmpTitleY = offsetY - nTitleBmpH;
            }else{

                m_bmpTitleX = offsetX - nTitleBmpW;
                m_bmpTitleY = offsetY;
            }
        }else if (m_nType == ATTANTION) {
            m_bmpTitleX = offsetX - nTitleBmpW;
            m_bmpTitleY = offsetY;
        }else if (m_nType == DOC) {
            FullScreenTitleBmp(offsetX,offsetY);
        }else if (m_nType == DOC_FREEOPERATE) {
            FullScreenTitleBmp(offsetX,offsetY);
        }
        // A title falling fully above-left is centered instead, e.g. (-30, -5) in a 1080x1920 view
        // with a 400x100 title becomes (340, 910).
        if (m_bmpTitleX <= 0 && m_bmpTitleY <= 0) {
            FullScreenTitleBmp((this.getWidth() - m_TitleBitmap.getWidth()) / 2,
                    (this.getHeight() - m_TitleBitmap.getHeight()) / 2);
        }
        // Otherwise each negative coordinate is clamped to 0, e.g. (-30, 50) becomes (0, 50).
        if (m_bmpTitleX <= 0)
            m_bmpTitleX = 0;
        if (m_bmpTitleY <= 0)
            m_bmpTitleY = 0;
    }

    /**
     * Portrait and landscape both store the offsets as given; any other orientation value leaves
     * the position unchanged.
     */
    private void FullScreenTitleBmp(float offsetX,float offsetY){
        int nOrientationStatus = this.getResources().getConfiguration().orientation;
        if (nOrientationStatus == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            m_bmpTitleX = offsetX;
            m_bmpTitleY = offsetY;
        }else if(nOrientationStatus == android.content.res.Configuration.ORIENTATION_LANDSCAPE){
            m_bmpTitleX = offsetX;
            m_bmpTitleY = offsetY;
        }
    }

    public void setParentView(View ParentView){
        m_ParentView = ParentView;
    }
    /**
     * Writes the static flag, so every instance sees it at its next mask rebuild.
     */
    public void setVideoMode(boolean bIsInVideoMode){
        m_bIsInVideoMode = bIsInVideoMode;
    }
    public static void setTutorialView(View View){
        m_TutorialView = View;
    }
    public void setVideoviewBox(LinearLayout Videoview){
        m_VideoviewBox = Videoview;
    }
    public void setDocviewBox(LinearLayout Docview){
        m_DocviewBox = Docview;
    }
    public void setVideoView(View VideoView){
        m_VideoView = VideoView;
    }
}
