/*
 * Renders a meeting document page and lets the user pan, zoom, draw, select and erase on it.
 * onDraw paints the current RemoteDocument through the inner MoveControl's scale-and-translate
 * matrix into a static off-screen bitmap, s_MemBitmap. It then copies the used top-left area into
 * a new bitmap and gives that to the child ImageView. onTouchEvent routes each gesture by work
 * mode: Move changes MoveControl's offsets and scale, Brush previews strokes in the foreground
 * view and sends BrushObject pen objects, and Clean and PickUp go through drawPath into
 * rubber-band selection, dragging, scaling and deletion. The document calls back through the
 * INetDocmentView methods to switch documents, pages and animation steps. The page background
 * bitmap and the memory canvas are static, so every instance shares them, and the DXF drawing
 * helpers at the end draw straight onto s_MemCanvas.
 */
package pelbezo.docview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Size;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import pelbezo.chat.ChatMgr;
import pelbezo.common.PermissionUtil;
import pelbezo.common.TfxStr;
import pelbezo.common.VPLog;
import pelbezo.common.VPObservable;
import pelbezo.common.VPUtils;
import pelbezo.docview.penobj.ArrowObject;
import pelbezo.docview.penobj.BrushObject;
import pelbezo.docview.penobj.CircleObject;
import pelbezo.docview.penobj.CrossObject;
import pelbezo.docview.penobj.DxfRectObject;
import pelbezo.docview.penobj.ITextObject;
import pelbezo.docview.penobj.ImgObj;
import pelbezo.docview.penobj.LOGFONT;
import pelbezo.docview.penobj.LineObject;
import pelbezo.docview.penobj.PenObj;
import pelbezo.docview.penobj.RectObject;
import pelbezo.docview.penobj.TickObject;
import pelbezo.docview.penobj.backgroud;
import pelbezo.docview.seg.AssetsSegDataMgr;
import pelbezo.imeeting.IMainActivity;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.PrivilegeMgr;
import pelbezo.imeeting.R;
import pelbezo.imeeting.SyncMgr;
import pelbezo.imeeting.UserMgr;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.imeeting.viewcontroller.DocViewController;
import pelbezo.imeeting.viewcontroller.PenChooseController;
import pelbezo.netobj.INetObjClient;
import pelbezo.netobj.WGuid;
import pelbezo.und.VPUndDataMgr;

/**
 * Implements INetDocmentView, so a RemoteDocument can attach this view with setView and then drive
 * page changes, redraws and animation steps through the overridden callbacks further down.
 */
public class VPDocView extends RelativeLayout implements INetDocmentView 
{
	
	/**
	 * Taken from the application singleton in both constructors and used for the doc view
	 * controller, the toolbar and the full-screen check; most uses test it for null first.
	 */
	public IMainActivity m_pIMainActivity;
	private ImageView m_ImageView = null;
	
	/**
	 * Applied to s_MemCanvas at the start of every onDraw, so all document content is drawn with
	 * anti-aliasing and bitmap filtering whatever the individual paints ask for.
	 */
	private PaintFlagsDrawFilter m_pfd = null;	
	
	/**
	 * Both filters are built once in initDsView and compared by identity in embossViewImage and
	 * paintBlur, which is how each toggle knows whether its own filter is the one currently set on
	 * m_Paint.
	 */
	private MaskFilter m_Emboss;
    private MaskFilter m_Blur;
    /*
     * 初始化。
     */
    public VPDocView(Context context) {
        // Both constructors resolve the main activity first and then run the same initDsView, so a
        // view inflated from XML and one built in code start in the same state.
        super(context);
        m_pIMainActivity = iMeetingApp.getInstance().getIMainActivity();                 	
    	initDsView(context);
	}
    
    public VPDocView(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_pIMainActivity = iMeetingApp.getInstance().getIMainActivity();               	
    	initDsView(context);
	}
    
    /**
     * Static, so one controller serves every instance; invalidate, onDraw, onDrawPage and
     * setAlphaFadeInOut call its checkDocView whenever it is set.
     */
    private static DocViewController s_pDocViewController = null;
    public static void setController(DocViewController controller){
    	s_pDocViewController = controller;
    }
    
    /**
     * Needs the layout to be inflated already, because it looks up imageView_content; it registers
     * this view with the DXF plotter and records the starting layer types before
     * checkDocCompModeChange changes them.
     */
    public void setDxfView()
    {
    	CCJavaPlotDxfEnt.SetDsView(this);  	
    	showBrushAndEarser();
    	
    	if(m_ImageView == null){
    		m_ImageView = (ImageView)findViewById(R.id.imageView_content);
    	}
    	
    	// 记录初始的 LayerType
    	m_initLayerType = getLayerType();
    	if(m_ImageView != null) {
    		// Captured before checkDocCompModeChange runs, because that method puts this value
    		// back on the ImageView when compatibility mode is off; reading it afterwards would
    		// store the software layer type instead.
    		m_initLayerTypeImage = m_ImageView.getLayerType();
    	}
    	
    	checkDocCompModeChange();
    }
    
    public void initDsView( Context context)
    {
    	// The flags to clear are 0 and the flags to set are anti-alias and bitmap filtering; the
    	// filter is used in onDraw.
    	m_pfd = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    	
    	// m_Paint is shared by document drawing, the position marker and the DXF primitives, and
    	// several methods change its xfermode, mask filter, dash effect and colour in place, so
    	// changes made for one of them carry over to the others.
    	m_Paint = new Paint();
        m_Paint.setAntiAlias(true);
        m_Paint.setDither(true);
        m_Paint.setColor(0xFF000000);
        m_Paint.setStyle(Paint.Style.STROKE);
        m_Paint.setStrokeJoin(Paint.Join.ROUND);
        m_Paint.setStrokeCap(Paint.Cap.ROUND);
        m_Paint.setStrokeWidth(1);
        
        // In EmbossMaskFilter the arguments are the light direction (1,1,1), the ambient level
        // 0.4, the specular exponent 6 and the blur radius 3.5.
        m_Emboss = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f,6, 3.5f);
        m_Blur = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);

        // The delete and scale buttons are built once here and live for the life of the view;
        // their bitmaps are decoded from resources in the DocBtn constructor.
        m_delBtn =new DocBtn(context, DocBtn.DOC_BTN_TYPE_DELETE);
        m_scaleBtn =new DocBtn(context, DocBtn.DOC_BTN_TYPE_SCALE);

        // Field initializers have already created m_MoveCtrol, and with no document
        // getPageMinScale returns 1.0, so the first allocation is sized from the whiteboard
        // constants at scale 1.
        checkMemBitmap();
               
        mPath = new Path();
        
        // Holds the class ids of the documents for which the free-navigation prompt has already
        // been shown; canAttendeeNavigate removes an id when navigation is turned off so the
        // prompt can appear again.
        m_PromptedFreeNavigateDocIDSet = new TreeSet<String>();
        m_nAlphaFadeInOut = 255;
        
        // 设置拖拽监听器
        setOnDragListener(new OnDragListener()
        {
			@Override
			public boolean onDrag(View v, DragEvent event)
			{
				if (m_pCurrDoc == null) {
					return false;
				}
				if (event.getAction() == DragEvent.ACTION_DROP) {
					float x = event.getX();
					float y = event.getY();
					Object localState = event.getLocalState();
					if (localState != null && localState instanceof ChatMgr.ChatDragData) {
						ChatMgr.ChatDragData data = (ChatMgr.ChatDragData) localState;
						
						Size shadowBuilderSize = data.m_ShadowBuilderSize;
						// Takes off the centring margin computed in onDraw and the current pan
						// offset, which leaves a point relative to the scaled page's top-left
						// corner.
						x = x - m_pOffsetPoint.x - m_MoveCtrol.m_endx;
						y = y - m_pOffsetPoint.y - m_MoveCtrol.m_endy;
						
						// Moves from the shadow's centre to its top-left and divides by the zoom
						// to get page units; for example a drop at x=500 with margin 100, pan -50,
						// a 200-wide shadow and scale 0.5 gives (500-100+50-100)/0.5 = 700.
						x = (x - shadowBuilderSize.getWidth()/2) / m_MoveCtrol.getPageFitScale();
						y = (y - shadowBuilderSize.getHeight()/2) / m_MoveCtrol.getPageFitScale();
						
						insertChatObject(x, y, data.m_ChatRecordObject, data.m_bQuote);
					}
				}
				// Every other action is accepted, so the view keeps receiving the rest of the drag
				// until the drop.
				return true;
			}
        });
    }
    
	/**
	 * Turns one chat record into page annotations: the text becomes a red ITextObject at the drop
	 * point, each embedded image is inserted below it through DocManger, and the last object
	 * created is selected in PickUp mode.
	 */
	private void insertChatObject(float x, float y, ChatMgr.ChatRecordObject chatObjectValue, boolean bQuote) {
		if (chatObjectValue == null || m_pCurrDoc == null) {
			return;
		}
		{
			PenObj penObj = null;
			// Grows as objects are placed, so each later object lands below or beside the earlier
			// ones rather than on top of them.
			Point offsetPoint = new Point(0, 0);
			
			SpannableStringBuilder ssContent = chatObjectValue.m_ssContent;
			// A quote inserts only the quoted text; the image extraction and newline clean-up
			// below are skipped for it.
			if (bQuote) {
				ssContent = chatObjectValue.m_ssQuoteContent;
			}
			
			if (ssContent == null) {
				return;
			}
			
	    	String textContent = null;
	    	
			List<String> listImgPath = new ArrayList<String>();
	    	if (bQuote == false) {
	    		// Image spans whose source starts with "{" are treated as embedded chat images;
	    		// the source between the first and the last character is used both to find the
	    		// placeholder in the text and as the file name under ChatMgr.getImgDir().
	    		ImageSpan[] imgSpans = ssContent.getSpans(0, ssContent.length(), ImageSpan.class);
	    		for (ImageSpan imgSpan : imgSpans) {
	    			String imgSource = imgSpan.getSource();
	    			if (imgSource.startsWith("{")) {
	    				listImgPath.add(imgSource);
	    			}
	    		}
			}
		
	    	textContent = ssContent.toString();
	    	if (bQuote == false) {
	    		
		    	for (int i = 0; i < listImgPath.size(); i++) {
					String orginImgPath = listImgPath.get(i);
					orginImgPath = orginImgPath.substring(1, orginImgPath.length() - 1);
					
					// Each image placeholder in the text turns into a newline, so text on both
					// sides of an image stays on separate lines.
					textContent = textContent.replaceAll("\\{" + orginImgPath + "\\}", "\n");
				}
				
				// Windows line endings are unified first so the collapsing loop below only has to
				// look for '\n'.
				textContent = textContent.replaceAll("\r\n", "\n");
				textContent = textContent.trim();
				
				//去除多余的回车
				StringBuilder newContent = new StringBuilder();
				boolean bLastCharNewLine = false;
				// Collapses every run of newlines into one; for example "a\n\n\nb" becomes "a\nb",
				// so the images removed above do not leave blank lines.
				for (int i = 0; i < textContent.length(); i++) {
					char c = textContent.charAt(i);
					if (c == '\n') {
						if (bLastCharNewLine == false) {
							newContent.append(c);
						}
						bLastCharNewLine = true;
					} else {
						newContent.append(c);
						bLastCharNewLine = false;
					}
				}
				textContent = newContent.toString();
	    	}
			
			if (textContent.length() > 0) {
				List<String> ListParmStr = new ArrayList<String>();
				// The pieces that TfxStr.tfxSplitParmBySize returns for the limit 30 are joined
				// back together below with newlines, so each piece becomes one line of the text
				// object.
				TfxStr.tfxSplitParmBySize(textContent, 30, ListParmStr);
				textContent = "";
				// The first piece is taken as it is and each later piece is appended after a
				// newline, so pieces "ab", "cd" and "ef" give "ab\ncd\nef".
				int i = 0;
				for (String strItem : ListParmStr) {
					if (i != 0) {
						strItem = textContent + "\n" + strItem;
					}
					textContent = strItem;
					i++;
				}
				
				LOGFONT font = new LOGFONT();
				int textColor = Color.rgb(255, 0, 0);
				// offsetPoint is still (0,0) here, so the text always starts exactly at the drop
				// point.
				ITextObject obj = new ITextObject((int)x + offsetPoint.x, (int)y + offsetPoint.y, font, textContent, textColor);
				penObj = obj;
				obj.m_wsCreateNickName = MeetingMgr.myNickName();
	
				obj.m_ullWebUserID = MeetingMgr.myWebUserID();
				obj.setPoint();
	
				// Adds the object to the document's current page; the selection at the end looks
				// it up again by id from m_pCurrPageObj.
				m_pCurrDoc.addPenObj(m_pCurrDoc.getCurPageNow(), obj, true, false);
				
				// The next object goes 20 units below the bottom of the text; for text from y=100
				// to y=160 the offset becomes 80.
				offsetPoint.y += (int)(20 + Math.abs(obj.getEndY() - obj.getstarty()));
			}
			
	    	if (bQuote == false) {
		    	for (int j = 0; j < listImgPath.size(); j++) {
					String orginImgPath = listImgPath.get(j);
					orginImgPath = orginImgPath.substring(1, orginImgPath.length() - 1);
					
					String imgPath = ChatMgr.getImgDir() + orginImgPath;
					
					// A null result means the image could not be inserted, and then the offset is
					// not advanced for it.
					PenObj imgObj = DocManger.getInstance().insertImgPenObj(imgPath, (int)x + offsetPoint.x, (int)y + offsetPoint.y);
					if (imgObj != null) {
						penObj = imgObj;
						
						//IMG多行时偏移一点
						offsetPoint.x += 50;
						offsetPoint.y += 50;
					}
				}
	    	}
			
			if (penObj != null) {
				// Selects the instance stored in m_pCurrPageObj under the new object's id rather
				// than the local reference; setPenSingleSelect also switches the toolbar and work
				// mode to PickUp.
				setPenSingleSelect(m_pCurrPageObj.getPenObj(penObj.m_PenObjID));
			}
			
			
			invalidate();
		}
	}

    /**
     * Puts the ImageView on a software layer when VPUtils says hardware acceleration must be off
     * or the "useDocCompMode" preference is 1, otherwise restores the layer type recorded in
     * setDxfView, and then passes the check on to the web PPT view.
     */
    public void checkDocCompModeChange() {
        
        int useDocCompMode = iMeetingApp.getInstance().getpreint("useDocCompMode", 0);
    	if(VPUtils.needDisableHardwareAcceleration() || useDocCompMode == 1){
        	VPLog.logI("A needDisableHardwareAcceleration()=%b useDocCompMode=%d", 
        			VPUtils.needDisableHardwareAcceleration(), useDocCompMode);
        	if(m_ImageView != null){
        		m_ImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        	}
        }else{
        	VPLog.logI("B needDisableHardwareAcceleration()=%b useDocCompMode=%d", 
        			VPUtils.needDisableHardwareAcceleration(), useDocCompMode);
        	if(m_ImageView != null){
        		m_ImageView.setLayerType(m_initLayerTypeImage, null);
        	}
        }
    	
    	if (m_PPTView != null) {
    		m_PPTView.checkDocCompModeChange();
    	}
    }
    
    
    /**
     * Static, so every instance renders into the same bitmap; the width and height fields hold the
     * size last chosen for it, and a width of 0 tells getMinDocScale that there is no usable
     * bitmap.
     */
    private static Bitmap s_MemBitmap = null;
    public static Canvas s_MemCanvas = null;
    private static int s_MemBitmap_Width = 0;
    private static int s_MemBitmap_Height = 0;
    /**
     * Caps both zoom and the memory bitmap size; checkMemBitmap multiplies it by 0.9 after each
     * oversized or failed allocation, and clearMemory sets it back to 10.
     */
    private static float maxScaleValue = 10.0f;
    
    /**
     * Recycles the page image, the fade-out image and the memory bitmap and nulls the static
     * references; the next onDraw rebuilds the memory bitmap through checkMemBitmap, and the next
     * page lookup reloads the page image.
     */
    public void clearMemory() {
    	
    	if(m_pCurrPageImgOnlyOne != null && !m_pCurrPageImgOnlyOne.isRecycled()) {
    		m_pCurrPageImgOnlyOne.recycle();
    	}
    	m_pCurrPageImgOnlyOne = null;
    	
    	if(m_pCurrPageImgFadeOut != null && !m_pCurrPageImgFadeOut.isRecycled()) {
    		m_pCurrPageImgFadeOut.recycle();    		
    	}
    	m_pCurrPageImgFadeOut = null;
    	
    	if(s_MemBitmap != null && !s_MemBitmap.isRecycled()) {
    		s_MemBitmap.recycle();    		
    	}
    	s_MemBitmap = null;
    	s_MemCanvas = null;
    	s_MemBitmap_Width = 0;
    	s_MemBitmap_Height = 0;
    	
    	maxScaleValue = 10.0f;
    	
    	if (null != m_PPTView) {
    		m_PPTView.clearMemory();
    	}
    }
    
    public boolean isBlackBG() {
    	// False with no document, so callers can use it for the whiteboard and DXF colour choices
    	// without checking for null first.
    	return (m_pCurrDoc != null && m_pCurrDoc.isBlackBG());
    }
    
    
    /**
     * Allocates the shared memory bitmap at docWidth x maxScaleValue by docHeight x maxScaleValue,
     * so a page can be zoomed to the cap and still fit. While no bitmap exists, a side of 4000 or
     * more shrinks the cap by 0.9 and retries: the 950x1150 whiteboard at cap 10 gives 9500x11500,
     * and eleven shrinks bring the cap to about 3.138 and the bitmap to about 2981x3608.
     */
    private void checkMemBitmap() {
    	int docWidth = WhiteBoardWidth;
    	int docHeight = WhiteBoardHeight;
		// Documents that fit the view use the landscape 1280x800 board size instead of the
		// portrait 950x1150 one.
		if (m_pCurrDoc != null && m_pCurrDoc.isFitViewSize()) {
			docWidth = WhiteBoardWidth_W;
			docHeight = WhiteBoardHeight_W;
		}
		int iNeedWidth = (int) (docWidth * m_MoveCtrol.getPageFitScale());
		int iNeedHeight = (int) (docHeight * m_MoveCtrol.getPageFitScale());
		int iOldWidth = s_MemBitmap_Width;
		int iOldHeight = s_MemBitmap_Height;
        
        if (s_MemBitmap == null 
        		|| iNeedWidth > iOldWidth
        		|| iNeedHeight > iOldHeight
        		) {
        	
        	int iCreateWidth = (int)(iNeedWidth * 2.3);
            int iCreateHeigh = (int)(iNeedHeight * 2.3);  
			if (iCreateWidth >= (int) (docWidth * maxScaleValue)) {
				iCreateWidth = (int) (docWidth * maxScaleValue);
			}
			if (iCreateHeigh >= (int) (docHeight * maxScaleValue)) {
				iCreateHeigh = (int) (docHeight * maxScaleValue);
			}
        	
			iCreateWidth = (int) (docWidth * maxScaleValue);
			iCreateHeigh = (int) (docHeight * maxScaleValue);
			s_MemBitmap_Width = iCreateWidth;
			s_MemBitmap_Height = iCreateHeigh;
        	
			// 尺寸过大时缩小最大缩放比例后重试
			if (iCreateWidth >= 4000 || iCreateHeigh >= 4000) {
        		maxScaleValue *= 0.9f;
        		checkMemBitmap();
        		return;
        	}

        	// Only a change of size replaces the bitmap; with the same size the existing bitmap
        	// and canvas are kept.
        	if (iOldWidth != iCreateWidth || iOldHeight != iCreateHeigh) {

                if (s_MemBitmap != null) {
                    s_MemBitmap.recycle();
                }
                
                VPLog.logI("checkMemBitmap s_MemBitmap_Width=%d s_MemBitmap_Height=%d maxScaleValue=%f", 
                		s_MemBitmap_Width, s_MemBitmap_Height, maxScaleValue);

                // References are nulled before allocating, so if createBitmap throws
                // OutOfMemoryError the check below sees null and retries with a smaller cap
                // instead of using a half-built state.
                try {
                	s_MemBitmap = null;
                	s_MemCanvas = null;
                	
                	s_MemBitmap = Bitmap.createBitmap(s_MemBitmap_Width, s_MemBitmap_Height, Bitmap.Config.ARGB_8888);
                	if (s_MemBitmap == null) {
                		maxScaleValue *= 0.9f;
                		checkMemBitmap();
                		return;
                	}
                	
                    s_MemCanvas = new Canvas(s_MemBitmap);
                    // The new canvas starts with the current pan and zoom, so anything drawn
                    // before the next invalidate lands where invalidate would have put it.
                    s_MemCanvas.setMatrix(m_MoveCtrol.getMatrix());
                    
				} catch (OutOfMemoryError e) {
					VPLog.logE("checkMemBitmap OutOfMemoryError");
				}
                if (s_MemBitmap == null || s_MemCanvas == null) {
                	if (s_MemBitmap != null) {
                		s_MemBitmap.recycle();
                	}
            		maxScaleValue *= 0.9f;
            		checkMemBitmap();
            		return;
            	}
            }
        }
    }
    
    /**
     * Shows the live brush preview; setWorkMode and the brush and abnormal-touch paths use it
     * without a null check, so it has to be set before those run.
     */
    private VPDocForegroundView m_pDocForegroundView = null;
    
    public void setForegroundView(VPDocForegroundView pDocForegroundView) {
    	this.m_pDocForegroundView = pDocForegroundView;
    }
        
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    	invalidate();
    }
    
    /**
     * Draws the rubber-band or held selection frame in page units on the memory canvas; it draws
     * only for pen types 1011 and 1012 and skips an all-zero rectangle, which is how an empty
     * selection is stored.
     */
    private void drawselectrect(Canvas canvas) {
    	
    	if (!((DocUtil.m_wPenObjType == 1011) || (DocUtil.m_wPenObjType == 1012))) {
    		return;
    	}
    	if(m_SelectRect.left == 0 && m_SelectRect.right == 0
    			&& m_SelectRect.top == 0 && m_SelectRect.bottom == 0){
    		return;
    	}
    	
		RectF rectDraw = new RectF(m_SelectRect);
		correctRect(rectDraw);
		
		Paint paint = new Paint(m_Paint);
		
		float divScale = m_MoveCtrol.getPageFitScale();
		// Stroke width and dash lengths are divided by the zoom because the canvas matrix
		// multiplies them back, so the frame stays about 1dp wide on screen: at scale 2 and 3px
		// per dp the stroke is 1.5 page units and 3 screen pixels.
		paint.setStrokeWidth(VPUtils.dip2px(1) / divScale);
		paint.setColor(Color.parseColor("#6f6e6f"));
		PathEffect effect = new DashPathEffect(new float[] { 
				VPUtils.dip2px(2) / divScale, VPUtils.dip2px(2) / divScale, 
				VPUtils.dip2px(2) / divScale, VPUtils.dip2px(2) / divScale }, 0);
		paint.setPathEffect(effect);

		canvas.drawRect(rectDraw, paint);
		
		// The translucent fill is drawn only when the frame is wider and taller than 2dp, and it
		// is inset by 1dp per side so it stays inside the dashed border.
		if (rectDraw.width() > VPUtils.dip2px(2) / divScale &&
				rectDraw.height() > VPUtils.dip2px(2) / divScale) {
			
			rectDraw.left += VPUtils.dip2px(1) / divScale;
			rectDraw.right -= VPUtils.dip2px(1) / divScale;
			rectDraw.top += VPUtils.dip2px(1) / divScale;
			rectDraw.bottom -= VPUtils.dip2px(1) / divScale;
			paint.setStyle(Style.FILL);
			paint.setColor(Color.parseColor("#33a8e1ff"));
			canvas.drawRect(rectDraw, paint);
		}
	
    	// The delete button appears only while a selection is held in PickUp mode, and the scale
    	// button only when that selection is a single image, matching the cases drawSelecedtList
    	// handles.
    	if (m_nWorkMode == WorkMode_PickUp
    			&& DocUtil.m_wPenObjType == 1012) {
    		
    		m_delBtn.draw(canvas);
    		if (isSingleSelectImg()) {
    			m_scaleBtn.draw(canvas);
    		}
    	}
    }

    /**
     * Outlines the whiteboard area on the sides where the board is smaller than the view: drawLeft
     * draws the two vertical edges and drawTop the two horizontal ones, each as a solid line in
     * the board colour with a dashed line over it.
     */
    private void drawWhiteBoardRect(Canvas canvas, Rect srcRect, boolean drawLeft, boolean drawTop) {
    	
    	if (null == m_pCurrDoc){
    		return;
    	}
    	
    	if(!m_pCurrDoc.isWhiteBoard()){
    		return;
    	}
    	
    	// srcRect is in page units, because it is drawn onto the memory canvas whose matrix
    	// already applies zoom and pan.
    	RectF rectDstTemp = new RectF(srcRect);
    	correctRect(rectDstTemp);
    	// The one-unit shift keeps the left and top lines from lying exactly on the edge of the
    	// page area.
    	rectDstTemp.left += 1;
    	rectDstTemp.top += 1;
    	
    	float divScale = m_MoveCtrol.getPageFitScale();
		
    	// 白板画布边沿
    	Paint paintRectEdge = new Paint(m_Paint);
    	paintRectEdge.setStrokeWidth(VPUtils.dip2px(1));
    	paintRectEdge.setColor(m_pCurrDoc.isBlackBG() ? iMeetingApp.getInstance().getColor(R.color.vp_bg_doc_panel3) : Color.WHITE);
		
		// 白板画布虚线虚框
		Paint paintRect = new Paint(m_Paint);
		paintRect.setStrokeWidth(VPUtils.dip2px(1));
		
		paintRect.setColor(Color.parseColor(m_pCurrDoc.isBlackBG() ? "#163836" : "#DFE2E8"));
		PathEffect effectRect = new DashPathEffect(new float[] { 
				VPUtils.dip2px(4) / divScale, VPUtils.dip2px(4) / divScale }, 0);
		paintRect.setPathEffect(effectRect);
		
		//画距离辅助线
		if (drawLeft) {
			
			canvas.drawLine(rectDstTemp.left, rectDstTemp.top, rectDstTemp.left, rectDstTemp.bottom, paintRectEdge);
			canvas.drawLine(rectDstTemp.right, rectDstTemp.top, rectDstTemp.right, rectDstTemp.bottom, paintRectEdge);
			
			canvas.drawLine(rectDstTemp.left, rectDstTemp.top, rectDstTemp.left, rectDstTemp.bottom, paintRect);
			canvas.drawLine(rectDstTemp.right, rectDstTemp.top, rectDstTemp.right, rectDstTemp.bottom, paintRect);
		}
				
		if (drawTop) {
			canvas.drawLine(rectDstTemp.left, rectDstTemp.top, rectDstTemp.right, rectDstTemp.top, paintRectEdge);
			canvas.drawLine(rectDstTemp.left, rectDstTemp.bottom, rectDstTemp.right, rectDstTemp.bottom, paintRectEdge);

			canvas.drawLine(rectDstTemp.left, rectDstTemp.top, rectDstTemp.right, rectDstTemp.top, paintRect);
			canvas.drawLine(rectDstTemp.left, rectDstTemp.bottom, rectDstTemp.right, rectDstTemp.bottom, paintRect);
		}
    }
    
    /**
     * Makes sure the AssetsSegDataMgr singleton has been set up with the application context
     * before each draw; without a main activity nothing is done.
     */
    private void prepareDxfEnvironmentData() {
    	if (m_pIMainActivity != null) {
    		AssetsSegDataMgr.Instance(m_pIMainActivity.getActivity().getApplicationContext());
		}
	}
    
    @Override
    protected void onDraw(Canvas canvas) {
    	prepareDxfEnvironmentData();
    	// Must run before s_MemCanvas is used, because clearMemory or a first draw can leave it
    	// null.
    	checkMemBitmap();

    	s_MemCanvas.setDrawFilter(m_pfd);

        super.onDraw(s_MemCanvas);
        int bgColor = iMeetingApp.getInstance().getColor(R.color.vp_bg_panel);

        // Background priority: web-view PPT, then black-background documents, then light
        // whiteboards, else the general panel colour; setBackgroundColor is called only when the
        // chosen colour differs from the last one applied.
        if (isUseWebView()) {
        	// 网页方式显示PPT时的背景颜色
        	bgColor = iMeetingApp.getInstance().getColor(R.color.vp_bg_doc_panel);
        } 
        else if (m_pCurrDoc != null && m_pCurrDoc.isBlackBG()) {
        	bgColor = iMeetingApp.getInstance().getColor(R.color.vp_bg_doc_panel3);
		} else if (m_pCurrDoc != null && m_pCurrDoc.isWhiteBoard() && !m_pCurrDoc.isBlackBG()) {
			// 白板
        	bgColor = iMeetingApp.getInstance().getColor(R.color.vp_bg_doc_panel2);
		}
		
        if (bgColor != m_nBackgroundColor) {
        	setBackgroundColor(bgColor);
        	m_nBackgroundColor = bgColor;
        }
     
        // In PorterDuff CLEAR mode the colour is ignored and every pixel becomes transparent, so
        // the memory bitmap starts empty each frame and the view background shows through the
        // cropped copy.
        s_MemCanvas.drawColor(bgColor, PorterDuff.Mode.CLEAR);
        
        if(m_pCurrDoc != null){
        	// The document draws its page and annotations with the shared paint; the selection
        	// rectangle is passed in page units.
        	m_pCurrDoc.draw(s_MemCanvas, m_Paint, m_SelectRect);
        }
        
        
        drawselectrect(s_MemCanvas);
        m_ElePos.drawPos(s_MemCanvas, m_Paint);

        // The source rectangle is the part of the memory bitmap holding the scaled page, starting
        // at its top-left; the destination rectangle centres that part in the view and only gates
        // the copy further down.
        Rect bitmapSrcRect = null;
        Rect bitmapDstRect = null;
        if(m_pCurrDoc != null){
        	if(m_pCurrDoc.isWhiteBoard()){
        		 if(m_pCurrDoc.isWhiteBoard()){
    	        	Rect srcRect = new Rect(0, 0, (int)(
    	        			((m_pCurrDoc != null && m_pCurrDoc.isFitViewSize()) ? (
    	        					WhiteBoardWidth_W)  : (WhiteBoardWidth)
    	        					)  * m_MoveCtrol.getPageFitScale()),
    	                    (int)(
    	                    		((m_pCurrDoc != null && m_pCurrDoc.isFitViewSize()) ? (
    	                    				WhiteBoardHeight_W)  : (WhiteBoardHeight)
    	                    				)  * m_MoveCtrol.getPageFitScale())
    	        		);
    	            
    	            int nViewWidth = srcRect.width();
    	            int nViewHeight = srcRect.height();
    	            // A page narrower than the view is centred: a 950-wide board at scale 0.8 is
    	            // 760 pixels, so in a 1080-wide view the margin is (1080-760)/2 = 160, and a
    	            // page as wide as or wider than the view gets margin 0.
    	            m_pOffsetPoint.x = 0;
    	            m_pOffsetPoint.y = 0;
    	            if(this.getWidth() > nViewWidth && nViewWidth > 0){
    	            	m_pOffsetPoint.x = (this.getWidth() - nViewWidth) / 2;
    	            }
    	            if(this.getHeight() > nViewHeight && nViewHeight > 0){
    	            	m_pOffsetPoint.y = (this.getHeight() - nViewHeight) / 2;
    	            }
    	            Rect dstRect = new Rect(m_pOffsetPoint.x, m_pOffsetPoint.y,
    	            		m_pOffsetPoint.x + nViewWidth, m_pOffsetPoint.y + nViewHeight);
    	            bitmapSrcRect = srcRect;
    	            
    	            bitmapDstRect = dstRect;
    	        }
        	}else{
        		// Documents whose page image has not loaded yet: a page with its own background
        		// file gets no rectangles, so the ImageView keeps its previous bitmap, while a
        		// page without one is laid out at whiteboard size.
        		if(m_SwitchTab){
					m_SwitchTab = false;
				}
        		if(m_pCurrPageImgOnlyOne == null)
				{
					m_SwitchTab = true;	
					
					WPageObj pageObj = m_pCurrDoc.getCurrentPage();
					
					boolean bHasBackImgFile = false; // 页面已指定背景图文件
					if (pageObj != null && pageObj.wBackImg.m_wgFileID.isSet()) {
						bHasBackImgFile = true;
					}
					
					if (!bHasBackImgFile) {
						Rect srcRect = new Rect(0, 0, (int)(
	        			((m_pCurrDoc != null && m_pCurrDoc.isFitViewSize()) ? (
	        					WhiteBoardWidth_W)  : (WhiteBoardWidth)
	        					)  * m_MoveCtrol.getPageFitScale()),
	                    (int)(
	                    		((m_pCurrDoc != null && m_pCurrDoc.isFitViewSize()) ? (
	                    				WhiteBoardHeight_W)  : (WhiteBoardHeight)
	                    				)  * m_MoveCtrol.getPageFitScale())
	        			);
		            
						int nViewWidth = srcRect.width();
						int nViewHeight = srcRect.height();
						m_pOffsetPoint.x = 0;
						m_pOffsetPoint.y = 0;
						if(this.getWidth() > nViewWidth && nViewWidth > 0){
						m_pOffsetPoint.x = (this.getWidth() - nViewWidth) / 2;
						}
						if(this.getHeight() > nViewHeight && nViewHeight > 0){
						m_pOffsetPoint.y = (this.getHeight() - nViewHeight) / 2;
						}
						Rect dstRect = new Rect(m_pOffsetPoint.x, m_pOffsetPoint.y,
						m_pOffsetPoint.x + nViewWidth, m_pOffsetPoint.y + nViewHeight);
						bitmapSrcRect = srcRect;
						bitmapDstRect = dstRect;
        	   
					}
        	   
            	if (null != s_pDocViewController) {
            		s_pDocViewController.checkDocView();
            	}
        		
				}
				else
				{
		            // With the page image loaded, the used area is the image size times the zoom,
		            // and the centring margins are worked out the same way as for whiteboards.
		            Rect srcRect = new Rect(0, 0, (int)(m_pCurrPageImgOnlyOne.getWidth()  * m_MoveCtrol.getPageFitScale()), 
		                    (int)(m_pCurrPageImgOnlyOne.getHeight() * m_MoveCtrol.getPageFitScale()));
		            int nViewWidth = srcRect.width();
		            int nViewHeight = srcRect.height();
		            m_pOffsetPoint.x = 0;
		            m_pOffsetPoint.y = 0;
		            if(this.getWidth() > nViewWidth && nViewWidth > 0){
		            	m_pOffsetPoint.x = (this.getWidth() - nViewWidth) / 2;
		            }
		            if(this.getHeight() > nViewHeight && nViewHeight > 0){
		            	m_pOffsetPoint.y = (this.getHeight() - nViewHeight) / 2;
		            }
		            Rect dstRect = new Rect(m_pOffsetPoint.x, m_pOffsetPoint.y,
		            		m_pOffsetPoint.x + nViewWidth, m_pOffsetPoint.y + nViewHeight);
		            bitmapSrcRect = srcRect;
		            bitmapDstRect = dstRect;
		        	
		        	if (null != s_pDocViewController) {
		        		s_pDocViewController.checkDocView();
		        	}
				}
        	}
        }
        
        if (bitmapSrcRect != null) {
	    	
        	// Divides the used area back into page units for drawWhiteBoardRect, since the memory
        	// canvas scales again: 760 pixels at scale 0.8 give 950; edges are drawn only on the
        	// sides with a margin.
        	Rect srcRect = new Rect(0, 0, (int)(bitmapSrcRect.width()  / m_MoveCtrol.getPageFitScale()), 
                    (int)(bitmapSrcRect.height()  / m_MoveCtrol.getPageFitScale()));
        	
        	drawWhiteBoardRect(s_MemCanvas, srcRect, m_pOffsetPoint.x > 0, m_pOffsetPoint.y > 0);
        }

        if(this.m_ImageView == null){
    		this.m_ImageView = (ImageView)findViewById(R.id.imageView_content);
    	}
        
		if (m_ImageView != null 
				&& (bitmapDstRect != null && bitmapSrcRect != null)) {
			// The bitmap previously shown by the ImageView is recycled after it is replaced.
			// Nothing else may keep using a bitmap taken from this ImageView.
			Drawable drawableLast = m_ImageView.getDrawable();
			Bitmap bitmapLast = null;
			if (drawableLast != null && drawableLast instanceof BitmapDrawable) {
				bitmapLast = ((BitmapDrawable) drawableLast).getBitmap();
			}

			// 删除多余的图片，有缩放的时候导致 s_MemBitmap有多余的白色或者黑色背景

			Bitmap resizedBitmap = null;
			// The crop bitmap is exactly the used area, so the extra space in the oversized memory
			// bitmap never reaches the ImageView.
			try {  

				 resizedBitmap =  
				     Bitmap.createBitmap(bitmapSrcRect.width(), bitmapSrcRect.height(), Bitmap.Config.ARGB_8888);  
			}catch (OutOfMemoryError e) { 
				VPLog.logW(" OutOfMemoryError. onDraw");
				// The out-of-memory tip is shown at most once per 20 * 1000 ticks of
				// VPUtils.getTickCount64, so repeated failing frames do not flood the user.
				if (VPUtils.getTickCount64() - s_nLastOutOfMemoryErrorTipTime > 20 * 1000) {
					s_nLastOutOfMemoryErrorTipTime = VPUtils.getTickCount64();
					iMeetingApp.getInstance().showAppTips("设备内存资源不足，文档无法正常显示，建议清理内存或者杀掉App重新打开");
				}
			}catch(Exception e){
			    e.printStackTrace();  
			}  
 
			if (resizedBitmap != null) {
				// Source and destination rectangles are the same, so this is a straight copy of
				// the top-left used area into the new bitmap.
				Canvas resizedCanvas = new Canvas(resizedBitmap);
				Paint resizedPaint = new Paint();
				// draw the cropped bitmap
				resizedCanvas.drawBitmap(s_MemBitmap, bitmapSrcRect, bitmapSrcRect, resizedPaint);

				BitmapDrawable bd = new BitmapDrawable(getResources(), resizedBitmap);
				//Antialiasing
				bd.setAntiAlias(true);
				bd.setDither(true);
				m_ImageView.setImageDrawable(bd);
				if (bitmapLast != null && !bitmapLast.isRecycled()) {
					bitmapLast.recycle();
				}
			}
        }
    }
    
    public RemoteDocument getCurDoc() {
    	return m_pCurrDoc;
    }
    
    /**
     * Page stepping needs a document and DocManger's page permission; canDoNextAction applies the
     * same two checks.
     */
    public boolean canDoPreAction() {
    	if (m_pCurrDoc == null) {
			return false;
		}
    	if (!DocManger.getInstance().canOptDocViewPage()) {
			return false;
		}
    	return m_pCurrDoc.canDoPreAction();
    }
    
    public boolean canDoNextAction() {
    	if (m_pCurrDoc == null) {
				return false;
			}
    	if (!DocManger.getInstance().canOptDocViewPage()) {
				return false;
			}
    	return m_pCurrDoc.canDoNextAction();
    }
        
    /**
     * Reader mode skips the permission check, so page stepping works there even when
     * canDoPreAction would return false; doNextAction follows the same rule.
     */
    public void doPreAction() {
    	if (m_pCurrDoc == null) {
			return;
		}
    	if (!DocManger.getInstance().canOptDocViewPage() &&
    			!iMeetingApp.getInstance().isUndReaderMode()) {
			return;
		}
    	m_pCurrDoc.doPreAction();
    }
    
    public void doNextAction() {
    	if (m_pCurrDoc == null) {
				return;
			}
    	
    	if (!DocManger.getInstance().canOptDocViewPage() &&
    			!iMeetingApp.getInstance().isUndReaderMode()) {
			return;
		}
    	m_pCurrDoc.doNextAction();
    }
    
    /**
     * 0 when no document is shown, so callers get a page index without a null check.
     */
    public int getCurPageNow() {
    	if (m_pCurrDoc == null) {
    		return 0;
    	}
    	return m_pCurrDoc.getCurPageNow();
    }
    
    

	/**
	 * ObjectAnimator.ofInt in onDrawPage is given only the end value 255, so it reads its start
	 * value from this getter; returning 0 makes every fade start fully transparent.
	 */
	public int getAlphaFadeInOut() { 
		return 0;
	}
	
	/**
	 * Read by onDrawPage as the layer alpha for the new page image and set by the fade animator;
	 * 255 means no fade is running.
	 */
	private int m_nAlphaFadeInOut = 255; // 视图切换时使用的透明度 0为透明，255不透明	
	private int m_initLayerType = 0;
	private int m_initLayerTypeImage = 0;
	
	/**
	 * Tick of the last out-of-memory tip, used by onDraw to throttle it.
	 */
	private long s_nLastOutOfMemoryErrorTipTime = 0;
	
	/**
	 * Undoes eraseView and srcatopView by removing the xfermode and restoring full opacity on the
	 * shared paint.
	 */
	public void initViewPaint () {  
    	m_Paint.setXfermode(null);
    	m_Paint.setAlpha(255);
    }
    
	public void embossViewImage(){
        // Toggles: a second call removes the emboss, and a call while blur is set replaces the
        // blur, since a paint holds one mask filter.
        MaskFilter f = m_Paint.getMaskFilter();
        if (f != m_Emboss) {
        	m_Paint.setMaskFilter(m_Emboss);
        } else {
        	m_Paint.setMaskFilter(null);
        }
	}

    public void paintBlur(){
        MaskFilter f = m_Paint.getMaskFilter();
        if (f != m_Blur) {
        	m_Paint.setMaskFilter(m_Blur);
        } else {
        	m_Paint.setMaskFilter(null);
        }
	}

    public void eraseView() {
    	// With CLEAR every stroke drawn with the shared paint erases pixels instead of painting
    	// them, until initViewPaint resets the xfermode.
    	m_Paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }
    
    public void srcatopView() {
    	// SRC_ATOP paints only over pixels that are already there, here at half opacity (128 of
    	// 255).
    	m_Paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    	m_Paint.setAlpha(128);
    }
    
    public int getColor(){
    	return m_Paint.getColor();
    }
    
    /**
     * Logical page sizes used when there is no page image: 950x1150 for portrait whiteboards and
     * 1280x800 for documents that fit the view.
     */
    public static final int WhiteBoardWidth = 950;
    public static final int WhiteBoardHeight = 1150;
    
    public static final int WhiteBoardWidth_W = 1280;
    public static final int WhiteBoardHeight_W = 800;


    /**
     * There is no mode 1; setWorkMode turns a request for 1 into Move.
     */
    public static final int WorkMode_Move = 0;
    public static final int WorkMode_Brush = 2;
    public static final int WorkMode_Clean = 3;
    public static final int WorkMode_PickUp = 4;
    
    public static final int NULL_DOC = 0;
    public static final int REMOTE_DOC = 1;
    public static final int WHITE_BOARD = 2;
    
    /**
     * m_isPolyLine and m_Hatch_Arc mark that the hatch path has pending segments or arcs, set by
     * drawHatchPolyline and drawHatchPolyArc and cleared by drawHatch once it fills the path.
     */
    private boolean m_isPolyLine, m_isDash, m_Hatch_Arc; 
	
    /**
     * 0 makes each DXF primitive apply and then reset weight and dash, 1 applies them once and
     * moves to 2, and 2 keeps drawing with the paint as left; see setPaint and resetPaint.
     */
    private int m_ResetPaint=0;
	private int m_PaintWeight=1;
	
	/**
	 * Static page background image shared by all instances, and the previous page image drawn
	 * under the fading new one; recycling either affects every holder of the reference.
	 */
	private static Bitmap m_pCurrPageImgOnlyOne;
	private static Bitmap m_pCurrPageImgFadeOut;
	
	/**
	 * Set from outside: m_BeScaleMove turns pan and pinch handling on or off, and m_BeTurnPage
	 * does the same for fling page turns.
	 */
	private boolean m_BeScaleMove = true;
	private boolean m_BeTurnPage = true;
	
	private RemoteDocument m_pCurrDoc = null;
	
    /**
     * The page, animation object and animation step last rendered; onDrawPage and getPageMinScale
     * compare them with the document to know when the page image must be reloaded.
     */
    private WPageObj m_pCurrPageObj = null;
    private WPageAnimObj m_pCurrPageAnimObj = null;
    private int m_nCurrPageAnim = 0;
    /**
     * While true, touch handling and the abnormal-touch check treat every mode as Move.
     */
    private boolean m_bThumbnailMode = false;
    
	/**
	 * Selection frame in page units; during a drag right and bottom follow the finger and can be
	 * less than left and top, so readers normalize a copy with correctRect.
	 */
	private RectF m_SelectRect = new RectF();
	private DocBtn m_delBtn = null, m_scaleBtn = null;
	/**
	 * Set when the active document changes, so the rest of a gesture begun on the old document is
	 * dropped in dealAbnormalOperation until the next ACTION_DOWN clears it.
	 */
	private boolean m_bAbnormalTouch = false;
    
    /**
     * m_nWorkMode is the mode in effect now and m_nPureWorkMode the one the user chose;
     * beforeTouchEvent switches to Move for two-finger gestures and restores the chosen mode on
     * the next ACTION_DOWN.
     */
    private int m_nWorkMode = WorkMode_Move;
    private int m_nPureWorkMode = WorkMode_Move;

    private Path m_Brush_Path = new Path();
    /**
     * Cleared only for the length of invalidateByNoGotoStep, so panning and zooming redraw without
     * moving the web PPT view to the current slide again.
     */
    private boolean m_bGotoStepWhenInvalidate = true;
    
    
    private Paint m_Paint;
    private Path mPath;

    /**
     * Position marker for one document; ELEWITH is its radius in screen pixels, divided by the
     * zoom when drawn.
     */
    public ElePos m_ElePos = new ElePos();
    public final int ELEWITH = 10;
    
    /**
     * Holds pan offsets and zoom state for this view; its matrix is applied to s_MemCanvas in
     * invalidate and checkMemBitmap.
     */
    public MoveControl m_MoveCtrol = new MoveControl();
	private boolean m_SwitchTab = false;
    
    public PPTView  m_PPTView = null;
    /**
     * Colour last passed to setBackgroundColor, compared in onDraw so the background is set only
     * when the colour changes.
     */
    private int m_nBackgroundColor = 1;
    
    /**
     * Swaps edges in place so left <= right and top <= bottom; a drag up and to the left gives
     * left 200, right 50, which becomes left 50, right 200.
     */
    private void correctRect(RectF rect)
    {
        if (rect.left > rect.right)
        {
            float temp=rect.left;
            rect.left=rect.right;
            rect.right=temp;
        }
        if (rect.top > rect.bottom)
        {
            float temp=rect.top;
            rect.top = rect.bottom;
            rect.bottom = temp;
        }
    }
    
    /**
     * Needs a document with a current page; it empties the annotation and selection lists, paints
     * the page canvas white and drops the object being drawn.
     */
    public void clearCanvas() {
    	m_pCurrDoc.getCurrentPage().mAnnotationList.clear();
    	m_pCurrDoc.getCurrentPage().SelectedList.clear();
    	m_pCurrDoc.getCurrentPage().mCanvas.drawColor(Color.WHITE);
    	m_pCurrDoc.getCurrentPage().isDrawCur = false;
    	m_pCurrDoc.getCurrentPage().Currentobj = null;
    	invalidate();
    }
    
    /**
     * 按当前笔类型开始一个新的标注对象或开始框选
     */
    public void drawNewObj(float left, float top, int nObjType) {
    	// Types above 1010 are selection states, not shapes. 1011 starts a rubber band collapsed
    	// at the touch point. With 1012 a press on the delete button, on the scale button of a
    	// single image, or inside the current frame keeps the selection for dragging; any other
    	// press deselects everything and falls back to 1011 with a new rubber band.
    	if (nObjType > 1010) {
    		if (nObjType == 1011) {
    			m_SelectRect.left = left;
    			m_SelectRect.top = top;
    			m_SelectRect.right = left;
    			m_SelectRect.bottom = top;
    			m_delBtn.setbPressed(false);
    			m_scaleBtn.setbPressed(false);
    		} else if (nObjType == 1012) {
    			if (m_delBtn.isInRegion(left, top)) {
    				return;
    			}
    			if (isSingleSelectImg() && (m_scaleBtn.isInRegion(left, top) || m_scaleBtn.isPressed())) {
    				return;
    			}
    			RectF rect = new RectF(m_SelectRect);
    			correctRect(rect);
    			if (!rect.contains(left, top)) {
    				for (int i = 0; i < m_pCurrDoc.getCurrentPage().SelectedList.size(); i++) {
    					m_pCurrDoc.getCurrentPage().SelectedList.get(i).setSelect(false);
    				}
    				m_pCurrDoc.getCurrentPage().SelectedList.clear();
    				DocUtil.m_wPenObjType = 1011;
    				m_SelectRect.left = left;
    				m_SelectRect.top = top;
    				m_SelectRect.right = left;
    				m_SelectRect.bottom = top;
    				invalidate();
    			}
    		}
    		return;
    	}
    	
    	// The previous object loses its selection before a new one becomes the object being drawn;
    	// isDrawCur tells the page a drawing is in progress.
    	if (m_pCurrDoc.getCurrentPage().Currentobj != null) {
    		m_pCurrDoc.getCurrentPage().Currentobj.setSelect(false);
    	}
    	m_pCurrDoc.getCurrentPage().isDrawCur = true;
    	switch (nObjType) {
    	case 101:
    		m_pCurrDoc.getCurrentPage().Currentobj = new BrushObject();
    		// changePaint(true) copies the toolbar's pen settings onto the new object before it
    		// joins the annotation list.
    		changePaint(true);
    		m_pCurrDoc.getCurrentPage().mAnnotationList.add(m_pCurrDoc.getCurrentPage().Currentobj);
    		break;
    	case 102:
    		m_pCurrDoc.getCurrentPage().Currentobj = new CircleObject();
    		changePaint(true);
    		m_pCurrDoc.getCurrentPage().mAnnotationList.add(m_pCurrDoc.getCurrentPage().Currentobj);
    		break;
    	case 103:
    		m_pCurrDoc.getCurrentPage().Currentobj = new CrossObject();
    		changePaint(true);
    		m_pCurrDoc.getCurrentPage().mAnnotationList.add(m_pCurrDoc.getCurrentPage().Currentobj);
    		break;
    	case 104:
    		m_pCurrDoc.getCurrentPage().Currentobj = new LineObject();
    		changePaint(true);
    		m_pCurrDoc.getCurrentPage().mAnnotationList.add(m_pCurrDoc.getCurrentPage().Currentobj);
    		break;
    	case 105:
    		m_pCurrDoc.getCurrentPage().Currentobj = new RectObject();
    		changePaint(true);
    		m_pCurrDoc.getCurrentPage().mAnnotationList.add(m_pCurrDoc.getCurrentPage().Currentobj);
    		invalidate();
    		break;
    	case 106:
    		m_pCurrDoc.getCurrentPage().Currentobj = new ArrowObject();
    		changePaint(true);
    		m_pCurrDoc.getCurrentPage().mAnnotationList.add(m_pCurrDoc.getCurrentPage().Currentobj);
    		break;
    	case 107:
    		m_pCurrDoc.getCurrentPage().Currentobj = new TickObject();
    		changePaint(true);
    		m_pCurrDoc.getCurrentPage().mAnnotationList.add(m_pCurrDoc.getCurrentPage().Currentobj);
    		break;
    	case 110:
    		m_pCurrDoc.getCurrentPage().Currentobj = new DxfRectObject(DocUtil.PathName);
    		m_pCurrDoc.getCurrentPage().mAnnotationList.add(m_pCurrDoc.getCurrentPage().Currentobj);
    		break;
    	case 111:
    		m_pCurrDoc.getCurrentPage().Currentobj = new ImgObj();
    		// The image object is anchored at the touch point with action 0 as soon as it is
    		// created.
    		m_pCurrDoc.getCurrentPage().Currentobj.drawPreobj(left, top, 0);
    		DocUtil.m_wPenObjType = PenObj.Mode_value + 111;
    		changePaint(true);
    		m_pCurrDoc.getCurrentPage().mAnnotationList.add(m_pCurrDoc.getCurrentPage().Currentobj);
    		break;
    	default:
    		break;
    	}
    	invalidate();
    }
    
    /**
     * Feeds one point into the object being drawn; ACTION_UP ends the preview and adds the
     * finished object to the document. It needs a current object, and drawPath catches the
     * exception when there is none.
     */
    public void showobj(float x, float y, int nAction) {
    	m_pCurrDoc.getCurrentPage().Currentobj.drawPreobj(x, y, nAction);
    	if (nAction == MotionEvent.ACTION_UP) {
    		m_pCurrDoc.getCurrentPage().isDrawCur = false;
    		m_pCurrDoc.addPenObj(m_pCurrDoc.getCurPageNow(), m_pCurrDoc.getCurrentPage().Currentobj, true, false);
    	}
    	invalidate();
    }
    
    /**
     * 框选或点选标注对象
     */
    public void selectobj(float right, float bottom, int nAction) {
    	// ACTION_DOWN empties the selection list; ACTION_MOVE only stretches the frame; ACTION_UP
    	// decides between point-pick and rectangle selection.
    	if (nAction == MotionEvent.ACTION_DOWN) {
    		m_pCurrDoc.getCurrentPage().SelectedList.clear();
    	}
    	if (nAction == MotionEvent.ACTION_MOVE) {
    		m_SelectRect.right = right;
    		m_SelectRect.bottom = bottom;
    		invalidate();
    	}
    	if (nAction == MotionEvent.ACTION_UP) {
    		m_SelectRect.right = right;
    		m_SelectRect.bottom = bottom;
    		
    		// A release within 10 units of the press in both directions counts as a tap in PickUp
    		// mode: press (100,100) and release (105,98) gives width 5 and height -2, so the
    		// object under (100,100) is picked.
    		if (Math.abs(m_SelectRect.width()) <= 10 && Math.abs(m_SelectRect.height()) <= 10
    				&& m_nWorkMode == WorkMode_PickUp) {
    			// 点选：从上层往下找第一个包含点击位置的图片或文字
    			if (m_pCurrDoc.getCurrentPage().mAnnotationList.size() > 0) {
    				boolean bSelected = false;
    				// Scans from the end of the list, the top of the drawing order, clears every
    				// object's selection, and selects only the first image or text whose bounds
    				// hold the tap point, so overlapping lower objects are never picked.
    				for (int i = m_pCurrDoc.getCurrentPage().mAnnotationList.size() - 1; i >= 0; i--) {
    					PenObj obj = m_pCurrDoc.getCurrentPage().mAnnotationList.get(i);
    					if (obj == null) {
    						continue;
    					}
    					obj.setSelect(false);
    					if ((obj instanceof ImgObj || obj instanceof ITextObject) && !bSelected) {
    						RectF rect = new RectF(obj.getstartx(), obj.getstarty(), obj.getEndX(), obj.getEndY());
    						correctRect(rect);
    						if (rect.contains(m_SelectRect.left, m_SelectRect.top)) {
    							obj.setSelect(true);
    							DocUtil.m_wPenObjType = 1012;
    							m_pCurrDoc.getCurrentPage().SelectedList.add(obj);
    							bSelected = true;
    						}
    					}
    				}
    			}
    		} else {
    			// Rectangle selection selects every object that isInRegion reports for the
    			// normalized frame, in list order.
    			RectF rect = new RectF(m_SelectRect);
    			correctRect(rect);
    			for (int i = 0; i < m_pCurrDoc.getCurrentPage().mAnnotationList.size(); i++) {
    				PenObj obj = m_pCurrDoc.getCurrentPage().mAnnotationList.get(i);
    				if (obj == null) {
    					continue;
    				}
    				obj.setSelect(false);
    				if (obj.isInRegion(rect, false)) {
    					obj.setSelect(true);
    					DocUtil.m_wPenObjType = 1012;
    					m_pCurrDoc.getCurrentPage().SelectedList.add(obj);
    				}
    			}
    		}
    		
    		// If nothing was selected the pen type is still 1011, so the frame is cleared and the
    		// selection flags are sent.
    		if (DocUtil.m_wPenObjType != 1012) {
    			clearSelectObj();
    		}
    		// With exactly one image or text selected, the frame snaps to that object's bounds
    		// instead of the dragged rectangle.
    		updateSingleSlectRectIfNeed();
    		
    		if (m_nWorkMode == WorkMode_PickUp) {
    			// In PickUp mode every annotation on the page is passed to modifyPenObj after the
    			// selection pass, whether or not its flag changed.
    			for (int i = 0; i < m_pCurrDoc.getCurrentPage().mAnnotationList.size(); i++) {
    				m_pCurrDoc.modifyPenObj(m_pCurrDoc.getCurPageNow(), m_pCurrDoc.getCurrentPage().mAnnotationList.get(i), true);
    			}
    		}
    		invalidate();
    	}
    }
    
    public void drawselectobj(float x, float y, int nAction) {
    	// When the object being drawn refuses the point, the gesture turns into a rubber-band
    	// selection that starts at this point.
    	if (!m_pCurrDoc.getCurrentPage().Currentobj.drawSelectobj(x, y, nAction)) {
    		m_pCurrDoc.getCurrentPage().isDrawCur = false;
    		DocUtil.m_wPenObjType = 1011;
    		drawNewObj(x, y, DocUtil.m_wPenObjType);
    		selectobj(x, y, nAction);
    	}
    	invalidate();
    }
    
    /**
     * 单选图片或文字时，选择框跟随对象
     */
    private boolean updateSingleSlectRectIfNeed() {
    	if (m_pCurrDoc == null || m_pCurrDoc.getCurrentPage() == null
    			|| m_pCurrDoc.getCurrentPage().SelectedList.size() != 1
    			|| m_nWorkMode != WorkMode_PickUp) {
    		return false;
    	}
    	
    	PenObj obj = m_pCurrDoc.getCurrentPage().SelectedList.get(0);
    	RectF rect = new RectF(obj.getstartx(), obj.getstarty(), obj.getEndX(), obj.getEndY());
    	if (obj instanceof ImgObj) {
    		m_SelectRect.set(rect);
    	} else if (obj instanceof ITextObject) {
    		rect.left -= 15;
    		rect.top -= 15;
    		rect.right += 15;
    		rect.bottom += 15;
    		m_SelectRect.set(rect);
    	} else {
    		return false;
    	}
    	return true;
    }
    
    /**
     * 处理已选对象的删除、缩放与拖动
     */
    public void drawSelecedtList(float x, float y, int nAction) {
    	// ACTION_DOWN only records which button was hit, and for a single image lets it remember
    	// its size when the scale button is pressed; moving and deleting wait for later events.
    	if (nAction == MotionEvent.ACTION_DOWN) {
    		m_delBtn.setbPressed(x, y);
    		if (isSingleSelectImg()) {
    			m_scaleBtn.setbPressed(x, y);
    			ImgObj imgObj = getSingleSelectImg();
    			if (imgObj != null && m_scaleBtn.isPressed()) {
    				imgObj.onScalePress();
    			}
    		}
    		return;
    	}
    	
    	// Deletion needs both the press and the release on the delete button, so sliding off the
    	// button cancels it; the ids come from m_pCurrPageObj's selection list.
    	if (nAction == MotionEvent.ACTION_UP && m_delBtn.isPressed() && m_delBtn.isInRegion(x, y)) {
    		ArrayList<WGuid> list = new ArrayList<WGuid>();
    		for (int i = 0; i < m_pCurrPageObj.SelectedList.size(); i++) {
    			list.add(m_pCurrPageObj.SelectedList.get(i).m_PenObjID);
    		}
    		if (list.size() > 0) {
    			m_pCurrDoc.deletePenObjs(m_pCurrDoc.m_iCurrPage, list, true, false);
    		}
    		DocUtil.m_wPenObjType = 1011;
    		m_SelectRect.setEmpty();
    		invalidate();
    		return;
    	}
    	
    	// Releasing the scale button applies the final size, snaps the frame to the image and
    	// sends the change once.
    	if (nAction == MotionEvent.ACTION_UP && m_scaleBtn.isPressed()) {
    		if (isSingleSelectImg()) {
    			ImgObj imgObj = getSingleSelectImg();
    			if (imgObj != null) {
    				imgObj.onMoveDraw((int) x, (int) y);
    			}
    			updateSingleSlectRectIfNeed();
    			m_pCurrDoc.modifyPenObj(m_pCurrDoc.getCurPageNow(), imgObj, true);
    		}
    		m_scaleBtn.setbPressed(false);
    		return;
    	}
    	
    	if (nAction == MotionEvent.ACTION_UP) {
    		m_delBtn.setbPressed(false);
    		m_scaleBtn.setbPressed(false);
    	}
    	
    	// While the scale button is held on a single image, moves resize the image instead of
    	// dragging the selection.
    	if (isSingleSelectImg() && m_scaleBtn.isPressed()) {
    		ImgObj imgObj = getSingleSelectImg();
    		if (imgObj != null) {
    			imgObj.onMoveDraw((int) x, (int) y);
    		}
    		updateSingleSlectRectIfNeed();
    	} else {
    		for (int i = 0; i < m_pCurrDoc.getCurrentPage().SelectedList.size(); i++) {
    			m_pCurrDoc.getCurrentPage().SelectedList.get(i)
    					.dragObject((int) x - m_pLastPoint.x, (int) y - m_pLastPoint.y);
    			// Changes are sent only on release, so a drag produces one modifyPenObj per
    			// object, not one per move event.
    			if (nAction == MotionEvent.ACTION_UP) {
    				m_pCurrDoc.modifyPenObj(m_pCurrDoc.getCurPageNow(),
    						m_pCurrDoc.getCurrentPage().SelectedList.get(i), true);
    			}
    		}
    		// For selections that are not a single image or text the frame moves by the same
    		// distance as the objects.
    		if (!updateSingleSlectRectIfNeed()) {
    			m_SelectRect.offset((int) x - m_pLastPoint.x, (int) y - m_pLastPoint.y);
    		}
    	}
    	invalidate();
    }
    
    /**
     * 按当前笔类型分发触屏事件
     */
    private void drawPath(float x, float y, int nAction) {
    	try {
    		if (nAction == MotionEvent.ACTION_DOWN) {
    			drawNewObj(x, y, DocUtil.m_wPenObjType);
    		}
    		switch (DocUtil.m_wPenObjType) {
    		case 110:
    			showobj(x, y, nAction);
    			break;
    		case 1011:
    			selectobj(x, y, nAction);
    			break;
    		case 1012:
    			drawSelecedtList(x, y, nAction);
    			break;
    		case 101:
    		case 102:
    		case 103:
    		case 104:
    		case 105:
    		case 106:
    		case 107:
    			showobj(x, y, nAction);
    			break;
    		case 1101:
    		case 1102:
    		case 1103:
    		case 1104:
    		case 1105:
    		case 1106:
    		case 1107:
    		case 1109:
    		case 1110:
    		case 1111:
    			drawselectobj(x, y, nAction);
    			break;
    		default:
    			break;
    		}
    	} catch (Exception e) {
    		// 绘制过程中的异常不影响触屏处理
    	}
    }
    
    public void setBackground(int nBackground) {
    	// Replaces the current page's background selection object; it needs a document with a
    	// current page.
    	m_pCurrDoc.getCurrentPage().bgselect = new backgroud(nBackground);
    }
    
    public static Bitmap getCurPageImgOnlyOne() {
    	return m_pCurrPageImgOnlyOne;
    }
    
    private Set<String> m_PromptedFreeNavigateDocIDSet;
    
    /**
     * Reading a disabled navigation state forgets that this document was prompted, so the prompt
     * comes back the next time navigation is turned on.
     */
    public boolean canAttendeeNavigate() {
    	if (m_pCurrDoc == null) {
    		return false;
    	}
    	if (!m_pCurrDoc.m_bAttendeeNavigate) {
    		m_PromptedFreeNavigateDocIDSet.remove(m_pCurrDoc.getNetClassID().toString());
    	}
    	return m_pCurrDoc.m_bAttendeeNavigate;
    }
    
    public void setAttendeeNavigatePrompted() {
    	if (m_pCurrDoc == null) {
    		return;
    	}
    	m_PromptedFreeNavigateDocIDSet.add(m_pCurrDoc.getNetClassID().toString());
    }
    
    public boolean getAttendeeNavigateNeedPrompt() {
    	if (m_pCurrDoc == null) {
    		return false;
    	}
    	// A prompt is due while this document's class id is not in the prompted set.
    	return !m_PromptedFreeNavigateDocIDSet.contains(m_pCurrDoc.getNetClassID().toString());
    }
    
    public boolean isLoading() {
    	// Only documents with page images can be loading; a failed page is not loading, and
    	// otherwise the page counts as loading while the shared page image is null.
    	if (m_pCurrDoc != null && m_pCurrDoc.isDoc()) {
    		if (isCurrentPageFailed()) {
    			return false;
    		}
    		return m_pCurrPageImgOnlyOne == null;
    	}
    	return false;
    }
    
    public boolean isCurrentPageExists() {
    	if (m_pCurrDoc == null) {
    		return false;
    	}
    	WPageObj pageObj = m_pCurrDoc.getCurrentPage();
    	if (pageObj == null) {
    		// A document with no current page is treated as existing, so callers do not block on
    		// that case.
    		return true;
    	}
    	return pageObj.isImageExists(m_pCurrDoc, iMeetingApp.getInstance().isUndReaderMode());
    }
    
    public boolean isCurrentPageFailed() {
    	// Missing storage permission counts as failure for every document type; for documents with
    	// page images a missing page or a failed image also counts.
    	if (!PermissionUtil.checkSDStoragePermission2()) {
    		return true;
    	}
    	if (m_pCurrDoc != null && m_pCurrDoc.isDoc()) {
    		WPageObj pageObj = m_pCurrDoc.getCurrentPage();
    		if (pageObj == null) {
    			return true;
    		}
    		if (pageObj.isImageFailed(m_pCurrDoc, iMeetingApp.getInstance().isUndReaderMode())) {
    			return true;
    		}
    	}
    	return false;
    }
        
    /**
     * 允许操作时(对应触屏按下手指落时)
     */
    public boolean canDoTouchAction() {
    	if (m_pCurrDoc == null) {
    		return false;
    	}
    	
    	if (m_pCurrDoc.getCurrentPage() == null)
    	{
    		return false;
    	}
    	
    	return true;
    }
    
    /**
     * 允许操作时(对应触屏按下手指落时)
     */
    public boolean canDoTouchAction2() {
    	if (m_pCurrDoc == null) {
    		return false;
    	}
    	
    	if (m_pCurrDoc.getCurrentPage() == null)
    	{
    		return false;
    	}
    	
    	//图片加载成功才能修改
    	if (isCurrentPageFailed()) {
    		return false;
    	}
    	
    	//文档存在时才能修改
    	if (!isCurrentPageExists()) {
    		return false;
    	}
    	return true;
    }
    
	/**
     * 只设置当前文档，不做其他处理
     */
	public void setFakeView(RemoteDocument newDoc)
	{
		// Only swaps the document reference: no view attachment, reset, notifications or redraw.
		m_pCurrDoc = newDoc;
	}
	        
	@Override
	public void setActiveView(RemoteDocument newDoc) {
		if (m_pCurrDoc == newDoc) {
			return ;
		}
		
		if (newDoc != null) {
			newDoc.recycle();
		}
		
		m_pCurrDoc = newDoc;
		if(newDoc != null){
			m_MoveCtrol.init();
			// m_pCurrDoc already points to the new document, so this clears the selection of the
			// document being shown.
			clearSelectObj();
        	m_bAbnormalTouch = true;

			newDoc.setView(this);
			
			if (isUseWebView()) {
				m_PPTView.setVisibility(View.VISIBLE);
			} else {
				m_PPTView.setVisibility(View.INVISIBLE);
			}
			
			if(newDoc.isDoc())
			{ 
				// The cached page image is kept when the new document's current page is the one
				// already shown and its image is loaded; otherwise it is recycled and reloaded.
				if(newDoc.getCurrentPage() != m_pCurrPageObj
						|| VPDocView.m_pCurrPageImgOnlyOne == null)
				{
					m_pCurrPageObj = newDoc.getCurrentPage();
					if(VPDocView.m_pCurrPageImgOnlyOne != null){
						VPDocView.m_pCurrPageImgOnlyOne.recycle();
					}
					if (m_pCurrPageObj != null) {
						VPDocView.m_pCurrPageImgOnlyOne = m_pCurrPageObj.getPageBKImage(newDoc);
					}
				}
			}
			else
			{
				// Whiteboards have no page image, so the shared image is dropped and sizes fall
				// back to the whiteboard constants.
				m_pCurrPageObj = newDoc.getCurrentPage();
				VPDocView.m_pCurrPageImgOnlyOne = null;
			}
			
		}else{
			m_PPTView.setVisibility(View.INVISIBLE);
		}
		if (newDoc != null) {
			DocComm.getInstance().docPageToTop2(newDoc.getNetClassID().toString());
		}
		
		// Observers get "onDocSyncPageInfo" with the new document, or null when the view is
		// cleared.
		VPObservable.VPEvent docEvent = new VPObservable.VPEvent();
		docEvent.strEventName = "onDocSyncPageInfo";
		docEvent.objUserObj = newDoc;			
		DocManger.getInstance().notifyVPObservable(docEvent);
		
		if (m_pIMainActivity != null && m_pIMainActivity.getDocViewController() != null) {
			m_pIMainActivity.getDocViewController().checkDocPageNavigate();
		}
		
		if (iMeetingApp.getInstance().isTeacherPadMode()) {
			PenChooseController.getInstance().refreshAllPenUI();
		}
		
		SyncMgr.getInstance().broadMessage(SyncMgr.BWM_DOCVIEW_SWITCH, 0, 0L, null);
	}

	@Override
	public boolean isActiveView(RemoteDocument objRemoteDocument) {
		return m_pCurrDoc == objRemoteDocument;
	}

	@Override
	public View getView(RemoteDocument objRemoteDocument) {
		return this;
	}

	@Override
	public View getDrawWnd(RemoteDocument objRemoteDocument) {
		return this;
	}

	@Override
	public boolean onAddPage(RemoteDocument objRemoteDocument) {
		return false;		
	}

	@Override
	public boolean onViewPage(RemoteDocument objRemoteDocument, int nSerialNumber, boolean bLocalUserAct, 
			boolean bNewClassFile, int nPage, boolean bNewPageFile) {
		
		WPageObj pageObj = objRemoteDocument.getPage(nSerialNumber);
		if(pageObj == null)
		{
			return false;
		}
		// Selection is cleared when the requested page differs from the serial number that was
		// looked up.
		if(nPage != nSerialNumber)
		{
        	clearSelectObj();
		}
		if(bLocalUserAct)
		{
			if(!objRemoteDocument.isSyncWithNet())
			{
				objRemoteDocument.syncFromNet();
			}
			MeetingMgr.getInstance().syncDataViewFromNet(objRemoteDocument);
		}
		
		{
			VPObservable.VPEvent docEvent = new VPObservable.VPEvent();
			docEvent.strEventName = "onDocSyncPageInfo";
			docEvent.objUserObj = objRemoteDocument;			
			docEvent.nValue1 = nSerialNumber;
			docEvent.strValue1 = pageObj.wBackImg.m_wgFileID.toString();
			docEvent.bValue1 = bLocalUserAct;
			DocManger.getInstance().notifyVPObservable(docEvent);
		}


		invalidateWithResetScale();
		
		if (objRemoteDocument == m_pCurrDoc) {
			DocComm.getInstance().docPageToTop(pageObj.wBackImg.m_wgFileID.toString());
		}
		
		return true;
	}
	
	/**
	 * Each selected object is deselected and sent with modifyPenObj, then the frame is emptied and
	 * the view redrawn.
	 */
	private void clearSelectObj() {
		if ( m_pCurrDoc == null || m_pCurrDoc.getCurrentPage() == null) {
			return;
		}
		
		for (int i = 0; i < m_pCurrDoc.getCurrentPage().SelectedList.size(); i++) {
			PenObj obj = m_pCurrDoc.getCurrentPage().SelectedList.get(i);
			if (obj == null) {
				continue;
			}
			
			obj.setSelect(false);
			
			m_pCurrDoc.modifyPenObj(getCurPageNow(), obj, true);
		}
		m_SelectRect.setEmpty();
		invalidate();
	}
	
    /**
     * Scans the whole annotation list rather than the selection list, so objects flagged selected
     * but missing from the list are cleared too; only objects whose flag changes are sent.
     */
    private void unSelectAll() {
		 if (null == m_pCurrDoc || null == m_pCurrDoc.getCurrentPage()) {
				return;
			 }
		 
		 for (int i = 0; i < m_pCurrDoc.getCurrentPage().mAnnotationList.size(); i++) {
				if (m_pCurrDoc.getCurrentPage().mAnnotationList.get(i).getSelect()) {
					m_pCurrDoc.getCurrentPage().mAnnotationList.get(i).setSelect(false);
					m_pCurrDoc.modifyPenObj(m_pCurrDoc.getCurPageNow(), m_pCurrDoc.getCurrentPage().mAnnotationList.get(i), true);
				}
			}
    }
	
	/**
	 * Switches the toolbar and work mode to PickUp if needed, which runs setWorkMode and clears
	 * the old selection, then makes obj the only selected object and sends it; obj must not be
	 * null.
	 */
	private void setPenSingleSelect(PenObj obj) {
		if (m_pIMainActivity != null && m_pIMainActivity.getDocViewController() != null) {
			DocToolBar docToolBar = m_pIMainActivity.getDocViewController().getDocToolBar();
			if (docToolBar != null) {
				if (WorkMode_PickUp != m_nWorkMode) {
					docToolBar.setDocBtnSel(R.id.doc_kuanx_btn);
					
					setDifWorkMode(WorkMode_PickUp);
				}
			}
		}
		
		if (m_pCurrDoc == null || m_pCurrDoc.getCurrentPage() == null) {
			return;
		}
		
		unSelectAll();
		
		m_pCurrDoc.getCurrentPage().SelectedList.clear();
		
		DocUtil.m_wPenObjType = 1012;
		
		obj.setSelect(true);
		m_pCurrDoc.getCurrentPage().SelectedList.add(obj);
		m_pCurrDoc.modifyPenObj(m_pCurrDoc.m_iCurrPage, obj, true);
		
		updateSingleSlectRectIfNeed();
	}
	
	/**
	 * True only in PickUp mode with exactly one selected object and that object an image;
	 * getSingleSelectImg applies the same test and returns the image.
	 */
	private boolean isSingleSelectImg() {
		
		if (m_pCurrDoc == null 
				|| m_pCurrDoc.getCurrentPage() == null) {
			return false;
		}
		
		if (m_pCurrDoc.getCurrentPage().SelectedList.size() == 1
				&& m_nWorkMode == WorkMode_PickUp) {
			PenObj obj = m_pCurrDoc.getCurrentPage().SelectedList.get(0);
			if (obj instanceof ImgObj) {
				return true;
			}
		}
		return false;
	}
	private ImgObj getSingleSelectImg() {
		
		if (m_pCurrDoc == null 
				|| m_pCurrDoc.getCurrentPage() == null) {
			return null;
		}
		
		if (m_pCurrDoc.getCurrentPage().SelectedList.size() == 1
				&& m_nWorkMode == WorkMode_PickUp) {
			PenObj obj = m_pCurrDoc.getCurrentPage().SelectedList.get(0);
			if (obj instanceof ImgObj) {
				return (ImgObj)obj;
			}
		}
		return null;
	}

	@Override
	public INetObjClient getNetObjService() {
		return DocManger.getInstance().getNetObjClient();
	}

	@Override
	public void onModifyShowRatio(RemoteDocument objRemoteDocument) {
		if (m_pCurrDoc == null)
		{
			return;
		}
		if(objRemoteDocument == m_pCurrDoc && !m_pCurrDoc.isFitViewSize2()){
			invalidateWithResetScale();
		}
	}

	@Override
	public void onPageStatus(RemoteDocument objRemoteDocument, int nPage) {
		if(m_pCurrDoc == objRemoteDocument){
			if(objRemoteDocument.isWhiteBoard()){
				invalidate();
			}
	    	else{
	    		if(objRemoteDocument.getPage(nPage) != null && objRemoteDocument.getCurPageNow() == nPage){
	    			invalidate();
				}
	    	}
		}
	}

	@Override
	public void onDeletePenObj(RemoteDocument objRemoteDocument, WGuid penObjId) {
	}


	@Override
	public void onModifyAttendeeNavigate(RemoteDocument objRemoteDocument) {
		if (objRemoteDocument == m_pCurrDoc) {
			m_pIMainActivity.getDocViewController().checkDocPageNavigate();
		}
	}
  
    private void touchMoveCalculate(float ex, float ey)
    {
    	float x = m_MoveCtrol.m_startx + ex - m_MoveCtrol.m_movex;
        float y = m_MoveCtrol.m_starty + ey - m_MoveCtrol.m_movey;
        
        touchMove(x, y);
    }
    
    private void touchMoveCalculate2(float ex, float ey)
    {
    	float x = m_MoveCtrol.m_endx + ex - m_MoveCtrol.m_movex;
        float y = m_MoveCtrol.m_endy + ey - m_MoveCtrol.m_movey;
        
        touchMove(x, y);
    }
    
    
    
    public void doScrollUp() {
		// Scrolls by 1/9.9 of the vertical scroll range, so a range of 990 moves 100 pixels;
		// adding to the negative offset brings it toward 0, toward the top of the page, and
		// doScrollDown subtracts.
		float scrollY = getrangey() / 9.9f;
		
		touchMove(m_MoveCtrol.m_endx, m_MoveCtrol.m_endy + scrollY);
		invalidate();
		
	}
    
    public void doScrollDown() {
		float scrollY = getrangey() / 9.9f;
		
		touchMove(m_MoveCtrol.m_endx, m_MoveCtrol.m_endy - scrollY);
		invalidate();
	}
    
    /**
     * Clamps offsets to [-range, 0], where range is the scaled page size minus the view size: with
     * range 400, x=-500 becomes -400, x=30 becomes 0 and x=-120 stays. A page smaller than the
     * view has a negative range clamped to 0, so it cannot move.
     */
    public void touchMove(float x, float y)
    {
    	float rangex = getrangex(), rangey = getrangey();
        
        if(rangex < 0)
        	rangex = 0;
        
        if(rangey < 0)
        	rangey = 0;
        
        if(m_pCurrDoc == null)
        	return;
        
        if(x < 0 && x > -1 * rangex)
        {
        	m_MoveCtrol.m_endx = x;
        }
        else if(x > 0 || x == 0)
        {
        	m_MoveCtrol.m_endx = 0;
        }
        else
        {
        	m_MoveCtrol.m_endx = -1 * rangex;
        }
        if(y < 0 && y > -1 * rangey)
        {
        	m_MoveCtrol.m_endy = y;
        }
        else if(y > 0 || y == 0)
        {
        	m_MoveCtrol.m_endy = 0;
        }
        else
        {
        	m_MoveCtrol.m_endy = -1 * rangey;
        }
    }
    
    //获取移动偏移范围
    public float getrangex()
    {
    	if(m_pCurrPageImgOnlyOne == null)
    	{
    		
        	int Width = (WhiteBoardWidth);
        	if (m_pCurrDoc != null && m_pCurrDoc.isFitViewSize()) {
        		Width = (WhiteBoardWidth_W);
			}
            if(m_pCurrDoc == null)
            	return 0;
            
            return (float) Width * ((int)(m_MoveCtrol.getPageFitScale() * 10000f)) / 10000f - getWidth();
    	}
    	else
    	{
            return  m_pCurrPageImgOnlyOne.getWidth() * m_MoveCtrol.getPageFitScale() - getWidth();
    	}
    }
    public float getrangey()
    {
    	if(m_pCurrPageImgOnlyOne == null)
    	{
        	int Height = (WhiteBoardHeight);
            
        	if (m_pCurrDoc != null && m_pCurrDoc.isFitViewSize()) {
        		Height = (WhiteBoardHeight_W);
			}
            if(m_pCurrDoc == null)
            	return 0;
            return (float) Height * ((int)(m_MoveCtrol.getPageFitScale() * 10000f)) / 10000f - getHeight();
    	}
    	else
    	{
            return m_pCurrPageImgOnlyOne.getHeight() * m_MoveCtrol.getPageFitScale() - getHeight();
    	}
    }
    
    /**
     * 按百分比设置视图位置
     */
    public void netSetPos(float x, float y, int percent)
    {
        if(m_pCurrDoc == null)
            return;
        
        touchMove(x * 100.0f / percent * m_MoveCtrol.getPageFitScale(), -(y * 100.0f / percent) * m_MoveCtrol.getPageFitScale());
        invalidate();
    }
    
    // 切换工作模式，bActNow为true时同时记为常驻模式
    public void setDifWorkMode(int nMode, boolean bActNow)
    {
        // Comparing first matters because setWorkMode treats a repeated mode as a toggle back to
        // Move; here a repeated mode is a no-op.
        if (this.m_nWorkMode != nMode)
        {
            setWorkMode(nMode);
        }

        if(bActNow)
        	m_nPureWorkMode = m_nWorkMode;
    }
    
    public void setDifWorkMode(int nMode)
    {
        setDifWorkMode(nMode, true);
    }
    
    public int getWorkMode() {
    	return m_nWorkMode;
    }
    
    /**
     * 当前文档为指定文档时设置视图位置
     */
    public void setViewPosByDocID(String docClassID, int x, int y, int percent)
    {
    	if (m_pCurrDoc == null)
		{
			return ;
		}
		
        // Positions from other documents are ignored by comparing class ids as strings.
        if(m_pCurrDoc.getNetClassID().toString().equals(docClassID))
        {
        	netSetPos(x, y, percent);
        }
    }
    
    /**
     * The flag is back on as soon as invalidate returns, so only this one call skips syncing the
     * web slide.
     */
    public void invalidateByNoGotoStep() {
    	m_bGotoStepWhenInvalidate = false;
    	invalidate();
    	m_bGotoStepWhenInvalidate = true;
    }
    
    @Override
    public void invalidate() {
    	if (s_MemCanvas != null) {
    		s_MemCanvas.setMatrix(m_MoveCtrol.getMatrix());
    	}
    	if (m_bGotoStepWhenInvalidate) {
    		gotoCurrStep();
    	}
    	adjustPPTView();
    	super.invalidate();
    	if (null != s_pDocViewController) {
    		s_pDocViewController.checkDocView();
    	}
    }
    
    // 让网页PPT视图与当前页面图片的显示区域对齐
    private void adjustPPTView() {
    	// Maps the page image through scale then translate, and gives the web PPT view margins
    	// equal to the page's distance from each view edge; a page smaller than the view is
    	// centred, so a 400-pixel page in a 1000-pixel view gets 300 on each side.
    	if (m_PPTView == null || m_PPTView.getVisibility() != View.VISIBLE) {
    		return;
    	}
    	float scale = m_MoveCtrol.getPageFitScale();
    	if (m_pCurrPageImgOnlyOne == null) {
    		return;
    	}
    	Matrix matrix = new Matrix();
    	matrix.setScale(scale, scale);
    	matrix.postTranslate(m_MoveCtrol.m_endx, m_MoveCtrol.m_endy);
    	RectF srcRect = new RectF(0, 0, 0, 0);
    	RectF dstRect = new RectF(0, 0, 0, 0);
    	srcRect.left = 0;
    	srcRect.top = 0;
    	srcRect.right = m_pCurrPageImgOnlyOne.getWidth();
    	srcRect.bottom = m_pCurrPageImgOnlyOne.getHeight();
    	matrix.mapRect(dstRect, srcRect);
    	
    	RelativeLayout.LayoutParams selfParams = (RelativeLayout.LayoutParams) getLayoutParams();
    	int nViewWidth = getWidth();
    	int nViewHeight = getHeight();
    	int nPageWidth = (int) dstRect.width();
    	int nPageHeight = (int) dstRect.height();
    	int nLeft = (int) dstRect.left;
    	int nTop = (int) dstRect.top;
    	int nRight = (int) (nViewWidth - dstRect.right);
    	int nBottom = (int) (nViewHeight - dstRect.bottom);
    	if (nViewWidth > nPageWidth && nPageWidth > 0) {
    		nLeft = (nViewWidth - nPageWidth) / 2;
    		nRight = nLeft;
    	}
    	if (nViewHeight > nPageHeight && nPageHeight > 0) {
    		nTop = (nViewHeight - nPageHeight) / 2;
    		nBottom = nTop;
    	}
    	RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) m_PPTView.getLayoutParams();
    	layoutParams.leftMargin = nLeft;
    	layoutParams.topMargin = nTop;
    	layoutParams.rightMargin = nRight;
    	layoutParams.bottomMargin = nBottom;
    	m_PPTView.setLayoutParams(layoutParams);
    }
    
    public void cleanForegroundView() {
    	// Empties the brush preview points and redraws the foreground view.
    	if (m_pDocForegroundView != null) {
    		m_pDocForegroundView.m_points.clear();
    		m_pDocForegroundView.invalidate();
    	}
    }
    
    public void onUserPrivilegeChange(int nUserID) {
    	// Reacts only to changes for the local user or for user id 0.
    	if (nUserID != MeetingMgr.myUserID() && nUserID != 0) {
    		return;
    	}
    	if (m_pIMainActivity != null && m_pIMainActivity.getDocViewController() != null) {
    		m_pIMainActivity.getDocViewController().checkDocPageNavigate();
    	}
    	// Losing the note privilege clears the brush preview and selection frame and, below,
    	// forces Move mode with no toolbar button selected.
    	m_Noteable = DocManger.getInstance().canNoteDoc();
    	if (!m_Noteable) {
    		cleanForegroundView();
    		m_SelectRect.setEmpty();
    		invalidateByNoGotoStep();
    	}
    	if (m_pIMainActivity != null && m_pIMainActivity.getDocViewController() != null) {
    		m_pIMainActivity.getDocViewController().checkDocView();
    		DocToolBar docToolBar = m_pIMainActivity.getDocViewController().getDocToolBar();
    		if (docToolBar != null && !m_Noteable && m_nWorkMode != WorkMode_Move) {
    			// Set so the next single-finger move re-anchors instead of jumping.
    			m_MoveCtrol.m_isTwoPoint_ToOnePoint = true;
    			docToolBar.setDocBtnSel(0);
    			setDifWorkMode(WorkMode_Move);
    		}
    	}
    }
    
    // 单指滑动翻页
    public boolean onOneFingerFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    	// Page turning by fling works only at the minimum fit zoom. Reader mode uses whichever
    	// velocity axis is stronger, and a value above 500 goes back or below -500 goes forward.
    	// Otherwise the horizontal speed must be at least 1.5 times the vertical one: vx=-800,
    	// vy=300 gives 800 >= 450 and the next page. It always returns false.
    	if (iMeetingApp.getInstance().isUndReaderMode()) {
    		if (m_MoveCtrol.getPageMinScale() != m_MoveCtrol.getPageFitScale()) {
    			return false;
    		}
    		float velocity = velocityX;
    		if (Math.abs(velocityX) < Math.abs(velocityY)) {
    			velocity = velocityY;
    		}
    		if (velocity > 500) {
    			doPreAction();
    			VPUndDataMgr.getInstance().updateProcessBar();
    		} else if (velocity < -500) {
    			doNextAction();
    			VPUndDataMgr.getInstance().updateProcessBar();
    		}
    	} else {
    		if (Math.abs(velocityX) < Math.abs(velocityY) * 1.5) {
    			return false;
    		}
    		if (!DocManger.getInstance().canOptDocViewPage()) {
    			return false;
    		}
    		if (m_MoveCtrol.getPageMinScale() != m_MoveCtrol.getPageFitScale()) {
    			return false;
    		}
    		if (velocityX > 500) {
    			doPreAction();
    		} else if (velocityX < -500) {
    			doNextAction();
    		}
    	}
    	return false;
    }
    
    public boolean onVPFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    	// The finger count is reset to 0 before being read, so whenever page turning is allowed
    	// the one-finger path runs.
    	int nFingerNumber = m_FingerNumber = 0;
    	if (!m_BeTurnPage) {
    		return false;
    	}
    	if (nFingerNumber < 2) {
    		return onOneFingerFling(e1, e2, velocityX, velocityY);
    	}
    	return false;
    }
    
    public Point getOffsetPoint() {
    	return m_pOffsetPoint;
    }
    
    private void saveBitmap(Bitmap bitmap, String fileName) {
    	// Writes the bitmap as PNG into a fixed folder under the sdcard, deleting a file of the
    	// same name first; PNG is lossless, so the quality value 90 has no effect.
    	File file = new File("/sdcard/Pelbezo/" + fileName);
    	if (file.exists()) {
    		file.delete();
    	}
    	try {
    		FileOutputStream out = new FileOutputStream(file);
    		if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
    			out.flush();
    			out.close();
    		}
    	} catch (FileNotFoundException e) {
    		e.printStackTrace();
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    }
    
    public void invalidateWithResetScale() {
    	// init zeroes the stored scale, so getPageFitScale recomputes the minimum fit scale, which
    	// is then stored as the current scale before the redraw.
    	m_MoveCtrol.init();
    	m_MoveCtrol.m_currentScale = m_MoveCtrol.getPageFitScale();
    	invalidate();
    }
    
    public void setThumbnailMode(boolean bThumbnailMode) {
    	m_bThumbnailMode = bThumbnailMode;
    }
    
    private String m_strLastPPTViewDocID = "";
    
    // 网页方式显示时，让PPT视图跳到当前页和当前动画步骤
    public void gotoCurrStep() {
    	// isUseWebView is true only with a document, so m_pCurrDoc is non-null below. The slide
    	// URL is the page's background path as a file URL, or about:blank when there is none; the
    	// flag tells the web view the document has changed since its last call.
    	if (!isUseWebView() || m_PPTView == null) {
    		return;
    	}
    	WPageObj pageObj = m_pCurrDoc.getCurrentPage();
    	if (pageObj != null) {
    		INetObjClient netObjClient = m_pCurrDoc.getNetObjClient();
    		String strFileID = pageObj.wBackImg.m_wgFileID.toString();
    		boolean bDocChanged = false;
    		String bkImgPath = netObjClient.getBKImgPath(strFileID, 0);
    		if (!m_strLastPPTViewDocID.equals(m_pCurrDoc.getNetClassID().toString())) {
    			bDocChanged = true;
    			m_strLastPPTViewDocID = m_pCurrDoc.getNetClassID().toString();
    		}
    		if (bkImgPath != null && !bkImgPath.isEmpty()) {
    			m_PPTView.gotoSlide("file:///" + bkImgPath, bDocChanged);
    		} else {
    			m_PPTView.gotoSlide("about:blank", bDocChanged);
    		}
    	}
    	WPageAnimObj pageAnimObj = m_pCurrDoc.getCurrentPageAnim();
    	if (pageAnimObj != null) {
    		m_PPTView.gotoAnim(pageAnimObj.m_nCurrAnim);
    	}
    }
    
    public boolean isUseWebView() {
    	return m_pCurrDoc != null && m_pCurrDoc.isUseWebView();
    }
    
    public void setBeScaleMove(boolean bBeScaleMove) {
    	m_BeScaleMove = bBeScaleMove;
    }
    
    public void setBeTurnPage(boolean bBeTurnPage) {
    	m_BeTurnPage = bBeTurnPage;
    }
    
    public void onDoubleTouch()
    {
    }
       
    public void setColor(int value)
    {
    }
    

	public class ElePos 
    {
        private int iPosX;
        private int iPosY;
        private String DocObjStr;
        
        public ElePos() 
        {
        	iPosX=0;
        	iPosY=0;
        	DocObjStr=new String();
        }
        
        public void setValue(String lpDocObjId, int ix, int iy)
        {
            iPosX=ix;
            iPosY=iy;
            DocObjStr=lpDocObjId;
        }
        
        public int getiPosX()
        {
        	return iPosX;
        }
        
        public int getiPosY()
        {
        	return iPosY;
        }
        

		void drawPos(Canvas canvas, Paint paint)
		{
			// Negative coordinates mean hidden; a marker that belongs to a different document
			// hides itself this way at its first draw, and stays hidden until setValue runs again.
			if(iPosX < 0 || iPosY < 0)
			{
				return;
			}
			if(DocObjStr == null)
			{
				return;
			}
			
        	if (null == m_pCurrDoc)
			{
				return;
			}
			
			if ( m_pCurrDoc.getNetClassID().toString().equals(DocObjStr))
			{
				// Colour and style are saved and restored because the paint passed in is the
				// shared m_Paint.
				int color = paint.getColor();
				Style style = paint.getStyle();
				
				paint.setColor(Color.rgb(60, 184, 247));
				paint.setStyle(Style.FILL);
				
				// The radius is divided by the zoom so the circle keeps ELEWITH pixels on screen
				// at any zoom.
				canvas.drawCircle(iPosX,iPosY, ELEWITH / m_MoveCtrol.getPageFitScale(), paint);
				
				paint.setStyle(style);
				paint.setColor(color);
			}
			else
			{
				iPosX=-1;
	        	iPosY=-1;
			}
		}
	}
	

	
	/**
	 * Pan and zoom state: m_endx and m_endy are the current offsets, never above 0 after
	 * touchMove; m_startx, m_starty, m_movex and m_movey store the offset and finger position at
	 * the start of a gesture; the length fields and m_currentScale drive pinch zoom.
	 */
	public class MoveControl
    {
        // 移动相关控制常量
		final float m_Scale = 2000f, m_ciel = 200f;
        // 移动相关控制变量
        float m_startx, m_starty, m_movex, m_movey;
        public float m_endx, m_endy, m_pivotx, m_pivoty;
        float m_Canvas_With, m_Canvas_Heigh;
        // 缩放相关控制变量
        float m_TouchPoint_1_x, m_TouchPoint_1_y, m_TouchPoint_2_x, m_TouchPoint_2_y, m_startLenth, m_CurLenth, 
        	m_currentScale, m_scale_pos;
        boolean m_isPinching, m_isTwoPoint, m_isTwoPoint_ToOnePoint, m_isChangeShowRatio;   
        
        public MoveControl()
        {
        	m_startx = m_starty = m_movex = m_movey = m_endx = m_endy = m_pivotx = m_pivoty = m_Canvas_With = m_Canvas_Heigh = 0.0f;
            m_TouchPoint_1_x = m_TouchPoint_1_y = m_TouchPoint_2_x = m_TouchPoint_2_y = m_startLenth = m_CurLenth = m_currentScale = 0.0f;
            m_scale_pos = 600.0f;
            m_isPinching = m_isTwoPoint = m_isTwoPoint_ToOnePoint = m_isChangeShowRatio = false;
        }
        
        /**
         * Resets offsets, touch points, flags and the stored scale; a zero scale makes the next
         * getPageFitScale recompute the fit, while the pinch lengths and pivot are left as they
         * were.
         */
        public void init()
        {
            m_startx = m_starty = m_movex = m_movey = m_endx = m_endy =  m_TouchPoint_1_x = m_TouchPoint_1_y = m_TouchPoint_2_x = m_TouchPoint_2_y 
            		= m_currentScale  = 0.0f;
            m_scale_pos = 600.0f;
            m_isTwoPoint = m_isTwoPoint_ToOnePoint  = m_isPinching = false;
        }

        /**
         * 双指同时落下
         * @param event
         */
        public void twoPointTouchDown(MotionEvent event)
        {
            // Reads the two finger positions, their midpoint and their distance, which becomes
            // both the start and the current length: points (100,100) and (400,500) give dx=-300,
            // dy=-400 and a length of 500.
            if (event.getPointerCount() != 2)
                return;
            m_isTwoPoint = false;

            m_isPinching = true;
            m_TouchPoint_1_x = event.getX(0);
            m_TouchPoint_1_y = event.getY(0);
            m_TouchPoint_2_x = event.getX(1);
            m_TouchPoint_2_y = event.getY(1);

            m_pivotx = (m_TouchPoint_1_x + m_TouchPoint_2_x) / 2;
            m_pivoty = (m_TouchPoint_1_y + m_TouchPoint_2_y) / 2;
            
            float dx = (m_TouchPoint_1_x - m_TouchPoint_2_x);
            float dy = (m_TouchPoint_1_y - m_TouchPoint_2_y);
            m_startLenth = (float) Math.sqrt(
                    dx * dx 
                    + dy * dy);
            m_CurLenth = m_startLenth;
        }
        
        public void twoPointTouchMove(MotionEvent event)
        {
            if (event.getPointerCount() != 2)
                return;
            m_TouchPoint_1_x = event.getX(0);
            m_TouchPoint_1_y = event.getY(0);
            m_TouchPoint_2_x = event.getX(1);
            m_TouchPoint_2_y = event.getY(1);

            float dx = (m_TouchPoint_1_x - m_TouchPoint_2_x);
            float dy = (m_TouchPoint_1_y - m_TouchPoint_2_y); 
            // The new distance feeds getPageFitScale, which while pinching scales by current
            // length over start length.
            m_CurLenth = (float) Math.sqrt(
                    dx * dx + dy * dy);
            
            float tepScale = getPageFitScale();
            
            float ex = event.getX(0) / 2 + event.getX(1) / 2;
            float ey = event.getY(0) / 2 + event.getY(1) / 2;
            
            int canvas_w = getWidth(); 
            int canvas_h = getHeight(); 

            float bihcanvas = m_currentScale;
                        
            // Keeps the page point that was under the fingers' midpoint at the start under the new
            // midpoint: scale 1 to 2, start offset 0, start midpoint 200, midpoint still 200 gives
            // 200 - (200 - 0) / 1 * 2 = -200, and page point 200 at scale 2 plus -200 is again
            // 200.
            m_endx = ex - (m_movex - m_startx)/bihcanvas*tepScale;
            m_endy = ey - (m_movey - m_starty)/bihcanvas*tepScale;
        }
        
        public void twoPointTouchUp(MotionEvent event)
        {
            if (event.getPointerCount() != 2)
                return;
            // Scale is stored from the last pinch position while m_isPinching is still true, and
            // only then is pinching switched off, so the zoom stays where the fingers left it.
            twoPointTouchMove(event);

            m_isTwoPoint = true;
            // Marks the switch from two fingers to one so the next single-finger move re-anchors
            // instead of jumping.
            m_isTwoPoint_ToOnePoint = true;
            m_currentScale = getPageFitScale();
            m_isPinching = false;
        }
        
        public boolean setScale(int value)
        {
        	return false;
        }
        
        public float getPageFitScale(){
        	// A stored scale of 0 means not yet known and is replaced by the minimum fit scale.
        	if(m_currentScale == 0.0f){
        		m_currentScale = getPageMinScale();
        		return m_currentScale;
        	}else{
            	if(m_pCurrDoc == null){
            		return m_currentScale;
            	}
        	}
        	
        	float fNewScale = m_currentScale;
        	
        	if(fNewScale == 0.0f){
        		fNewScale = getPageMinScale();
        		m_currentScale = fNewScale;
        		return fNewScale;
        	}else{
            	// While pinching, the stored scale is multiplied by current over start length and
            	// capped at the smaller of getMinDocScale and maxScaleValue: 1.0 x 750 / 500 =
            	// 1.5.
            	if(m_isPinching){
            		fNewScale = m_currentScale / m_startLenth * m_CurLenth;
            		fNewScale = Math.min(fNewScale, Math.min(getMinDocScale(), maxScaleValue));
            	}
        	}
        	
        	// The page minimum is the floor, so zooming out never shows the page smaller than its
        	// fit size.
        	fNewScale = Math.max(fNewScale, getPageMinScale());
        	return fNewScale;
        }
        
        private float getPageMinScale(){
        	// With no document, 1.0 is the minimum.
        	if(m_pCurrDoc == null){
        		return 1.0f;
        	}
    		
    		// Refreshes the shared page image when the current page has changed or the image is
    		// missing, recycling the old bitmap, so calling a scale getter can also reload the
    		// page image.
    		if(m_pCurrDoc.getCurrentPage() != m_pCurrPageObj
					|| VPDocView.m_pCurrPageImgOnlyOne == null){
				m_pCurrPageObj = m_pCurrDoc.getCurrentPage();
				if(VPDocView.m_pCurrPageImgOnlyOne != null){
					VPDocView.m_pCurrPageImgOnlyOne.recycle();
				}
				if(m_pCurrPageObj == null){ 
					VPDocView.m_pCurrPageImgOnlyOne = null;
					return 1.0f;
				}
				VPDocView.m_pCurrPageImgOnlyOne = null;				
				if(m_pCurrDoc.isDoc()){
					VPDocView.m_pCurrPageImgOnlyOne = m_pCurrPageObj.getPageBKImage(m_pCurrDoc);
				}
			}
    		int canvasWidth = VPDocView.this.getWidth();
    		int canvasHeight = VPDocView.this.getHeight();
    		int docWidth = WhiteBoardWidth,
    				docHeight = WhiteBoardHeight;
        	if (m_pCurrDoc != null && m_pCurrDoc.isFitViewSize()) {
        		docWidth = WhiteBoardWidth_W;
        		docHeight = WhiteBoardHeight_W;
			}
	    	if(VPDocView.m_pCurrPageImgOnlyOne != null){
	    		docWidth = VPDocView.m_pCurrPageImgOnlyOne.getWidth();
	    		docHeight = VPDocView.m_pCurrPageImgOnlyOne.getHeight();
	    	}
	    	// The fit scale matches the page width to the view width, and fit-view documents take
	    	// the smaller of the width and height fits; a 1080-wide view and a 1600x900 image give
	    	// 0.675.
	    	float fPortScale = canvasWidth*1.0f / docWidth;
	    	
	    	float fLandScale = canvasHeight*1.0f / docHeight;
	    	float fMinFitScale = fPortScale;
	    	
	    	if (m_pCurrDoc.isFitViewSize()) {
	    		fMinFitScale = Math.min(fPortScale, fLandScale);
			}
			// Never above getMinDocScale, so the page at minimum zoom still fits in the memory
			// bitmap.
			return Math.min(getMinDocScale(), fMinFitScale);
        }
        
        private float getMinDocScale(){
        	// Whiteboards, missing images and a missing memory bitmap all get maxScaleValue;
        	// otherwise the scale is the largest at which the image fits the memory bitmap:
        	// 3000x3600 against 1600x900 gives min(1.875, 4.0) = 1.875.
        	float minScale = maxScaleValue;
        	if(m_pCurrDoc == null
        			|| m_pCurrDoc.isWhiteBoard()
        			|| VPDocView.m_pCurrPageImgOnlyOne == null
        			|| s_MemBitmap_Width == 0
        			|| s_MemBitmap_Height == 0
        			|| VPDocView.m_pCurrPageImgOnlyOne.getWidth() == 0
        			|| VPDocView.m_pCurrPageImgOnlyOne.getHeight() == 0){
        		return minScale;
        	}
        	
        	minScale = Math.min(minScale, Math.min(
        			s_MemBitmap_Width * 1.0f / VPDocView.m_pCurrPageImgOnlyOne.getWidth(),
        			s_MemBitmap_Height * 1.0f / VPDocView.m_pCurrPageImgOnlyOne.getHeight()));
        	return minScale;
        }
        
        public Matrix getMatrix(){
        	// Gets the zoom first, then clamps the pan offsets for that zoom, so the matrix never
        	// moves the page past its edges.
        	float newScale = getPageFitScale();
        	touchMove(m_endx, m_endy);
        	if (m_pCurrDoc != null 
				&& m_isChangeShowRatio) {
        		m_isChangeShowRatio = false;
        		// The show ratio is sent in percent, so scale 0.675 becomes 67; the flag is
        		// cleared first so it is sent once.
        		m_pCurrDoc.setShowRatioEx((int)(newScale * 100.0f), 
        				PrivilegeMgr.getInstance().hasPrivilegeToSync());
            }
        	
        	Matrix matrix = new Matrix();
        	matrix.setScale(newScale, newScale);
        	
        	// The scale is applied before the translation, so screen = page x scale + offset, and
        	// the touch code inverts this as (screen - margin - offset) / scale.
        	matrix.postTranslate(m_endx, m_endy);
        	return matrix;
        }
    }
	
    
    public boolean setWorkMode(int nValue)
    {
    	// Choosing the current mode again toggles back to Move and reports false.
    	if (nValue == m_nWorkMode) {
			m_nWorkMode = WorkMode_Move;
			return false;
		}
    	
    	clearSelectObj();
        m_nWorkMode = nValue;
        
        if (m_nWorkMode == 1) {
			m_nWorkMode = WorkMode_Move;
		}
        // Leaving Brush clears any stroke still shown in the foreground preview.
        if(m_nWorkMode != WorkMode_Brush && m_pDocForegroundView.m_points.size() != 0){
        	m_pDocForegroundView.m_points.clear();
        	m_pDocForegroundView.invalidate();
        }
        
        // Clean and PickUp both start in the rubber-band state 1011; in Clean the frame's contents
        // are deleted on release.
        if (m_nWorkMode == WorkMode_Clean) {
        	
			DocUtil.m_wPenObjType = 1011;
		}
        if (m_nWorkMode == WorkMode_PickUp) {
        	
        	DocUtil.m_wPenObjType = 1011;
		}
        return true;
    }
		
	/**
	 * Window after ACTION_DOWN within which a second finger turns a drawing gesture into a move or
	 * zoom.
	 */
	private final int TouchEventWorkModeDelayMs = 500;
	
	private int m_lastDownTime = 0;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

    	if (!canDoTouchAction()) {
        	return false;
        }
		
    	if (m_pCurrDoc == null) {
    		return false;
    	}
    	

		boolean bCanTouch = beforeTouchEvent(event);
		float eventX = event.getX();
		float eventY = event.getY();
        
        
        if (m_nWorkMode == WorkMode_Move) {
        	m_detector.onTouchEvent(event);
            
        	int FingerNumber = event.getPointerCount();
        	if(m_FingerNumber < FingerNumber){
            	m_FingerNumber = FingerNumber;
            }
        }
        else {
        	m_FingerNumber = 0;
        }
        
    	int nRealWorkMode = m_nWorkMode;
        
        if (m_bThumbnailMode) {
        	nRealWorkMode = WorkMode_Move;
		}
    	// A dropped event is still consumed, so the following events of the gesture keep coming to
    	// this view.
    	if (!bCanTouch) {
			return true;
		}
        
        if (nRealWorkMode == WorkMode_Move && m_BeScaleMove)
        {
            // 针对多点触控操作
            if (event.getPointerCount() == 1) // 单独操作
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        // Single-finger down stores the finger and the current offset as the
                        // anchors for touchMoveCalculate.
                        m_MoveCtrol.m_movex = eventX;
                        m_MoveCtrol.m_movey = eventY;

                        m_MoveCtrol.m_startx = m_MoveCtrol.m_endx;
                        m_MoveCtrol.m_starty = m_MoveCtrol.m_endy;
                        break;
                    case MotionEvent.ACTION_MOVE:
						// After a pinch the remaining finger re-anchors on its first move instead
						// of moving, since the anchor is still the pinch midpoint and using it
						// would jump the page.
						if (!m_MoveCtrol.m_isTwoPoint_ToOnePoint) {
							touchMoveCalculate(eventX, eventY);
						} else {
							m_MoveCtrol.m_movex = eventX;
							m_MoveCtrol.m_movey = eventY;

							m_MoveCtrol.m_startx = m_MoveCtrol.m_endx;
							m_MoveCtrol.m_starty = m_MoveCtrol.m_endy;

							m_MoveCtrol.m_isTwoPoint_ToOnePoint = false;
						}
						invalidateByNoGotoStep();
                        break;
                    case MotionEvent.ACTION_UP:
						if (!m_MoveCtrol.m_isTwoPoint_ToOnePoint) {
							touchMoveCalculate(eventX, eventY);
						} else {
							m_MoveCtrol.m_movex = eventX;
							m_MoveCtrol.m_movey = eventY;

							m_MoveCtrol.m_startx = m_MoveCtrol.m_endx;
							m_MoveCtrol.m_starty = m_MoveCtrol.m_endy;

							m_MoveCtrol.m_isTwoPoint_ToOnePoint = false;
						}
						invalidateByNoGotoStep();
                        break;
                }
            }
            else if (event.getPointerCount() == 2) // 二点控制
            {
                // Each coordinate is halved before adding, which gives the midpoint of the two
                // fingers.
                float avgeventX = event.getX(0) / 2
                        + event.getX(1) / 2;
                float avgeventY = event.getY(0) / 2
                        + event.getY(1) / 2;
                
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_POINTER_DOWN: 
                        // The second finger going down anchors the midpoint and the current
                        // offset, like a single-finger down, before the pinch starts.
                        m_MoveCtrol.m_movex = avgeventX;
                        m_MoveCtrol.m_movey = avgeventY;

                        m_MoveCtrol.m_startx = (m_MoveCtrol.m_endx);
                        m_MoveCtrol.m_starty = (m_MoveCtrol.m_endy);
                        
                        m_MoveCtrol.twoPointTouchDown(event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                    	
                    	m_MoveCtrol.twoPointTouchMove(event);
						invalidateByNoGotoStep();
                        break;
                    case MotionEvent.ACTION_POINTER_UP: 

                    	m_MoveCtrol.twoPointTouchUp(event);
						invalidateByNoGotoStep();
                        break;
                }
            }
        }
        else if (nRealWorkMode == WorkMode_Brush)
        {
        	if(!canDoTouchAction2()){
				return false;
			}
        	
        	// 未获得开始话时，不能操作文档
        	if(!m_pCurrDoc.getNetClassName().equalsIgnoreCase("CRemoteDocument")
					|| !m_Noteable 
					|| MeetingMgr.getInstance().getWRFPlayingUserID() != 0 
					|| !MeetingMgr.getInstance().isMeetingLogined()){
				m_nWorkMode = WorkMode_Move;
				return true;
			}
        	
        	if(m_pCurrDoc.getCurrentPage() == null){
        		return true;
        	}
            int pointerId = event.getPointerId(0);
        	switch (event.getAction()) {
            // The stroke is only previewed in screen pixels; no pen object exists yet, so a tap
            // without movement creates none.
            case MotionEvent.ACTION_DOWN :
                // 预览
            	m_pCurrDoc.getCurrentPage().Currentobj = null;
            	changePaint(true);
            	m_pDocForegroundView.checkPenColor();
            	m_pDocForegroundView.m_points.clear();
            	m_pDocForegroundView.m_points.add(new PointF(eventX, eventY));
            	m_pDocForegroundView.invalidDirtyRect((int)eventX, (int)eventY);
                m_pDocForegroundView.m_pointsRect.set(eventX, eventY, eventX, eventY);
                break;
            case MotionEvent.ACTION_MOVE :
            	if(pointerId == 0){
            		m_pDocForegroundView.m_points.add(new PointF(eventX, eventY));
                	m_pDocForegroundView.invalidDirtyRect((int)eventX, (int)eventY);
                	
                	RectF pointsRect = new RectF(m_pDocForegroundView.m_pointsRect);
                	float nLeft = Math.min(pointsRect.left, eventX);
                	float nRight = Math.max(pointsRect.right, eventX);
                	float nTop = Math.min(pointsRect.top, eventY);
                	float nBottom = Math.max(pointsRect.bottom, eventY);
                	m_pDocForegroundView.m_pointsRect.set(nLeft, nTop, nRight, nBottom);
            		
                    // 真实数据1
                    if (m_pCurrDoc.getCurrentPage().Currentobj == null) {
                    	// The pen object is created on the first move that leaves the start point,
                    	// and every preview point collected so far is replayed into it in page
                    	// units: x=500, margin 100, offset -60, scale 2 gives (500 - 100 + 60) / 2
                    	// = 230.
                    	if(m_pDocForegroundView.m_points.get(0).x == eventX
                        		&& m_pDocForegroundView.m_points.get(0).y == eventY){
                        	break;
                        }
                    	
                    	m_pCurrDoc.getCurrentPage().Currentobj = new BrushObject();
                    	if(!DocUtil.issolid) {
                        	((BrushObject)m_pCurrDoc.getCurrentPage().Currentobj).m_bPenStyle = 1;       	                	
                    	}
                    	
                    	m_lastPenObjSendTick = VPUtils.getTickCount();
                    	changePaint(true);                    	
	                	for (PointF point : m_pDocForegroundView.m_points) {
	                		m_pCurrDoc.getCurrentPage().Currentobj.drawPreobj((point.x - m_pOffsetPoint.x - m_MoveCtrol.m_endx) / m_MoveCtrol.getPageFitScale(), (point.y - m_pOffsetPoint.y - m_MoveCtrol.m_endy) / m_MoveCtrol.getPageFitScale(), 0);
	    				} 
	                	
	                	m_pCurrDoc.addPenObj(m_pCurrDoc.getCurPageNow(), m_pCurrDoc.getCurrentPage().Currentobj, true, false);
                    } else {    									
						m_pCurrDoc.getCurrentPage().Currentobj.drawPreobj(
								(eventX - m_pOffsetPoint.x - m_MoveCtrol.m_endx)
										/ m_MoveCtrol.getPageFitScale(),
								(eventY - m_pOffsetPoint.y - m_MoveCtrol.m_endy)
										/ m_MoveCtrol.getPageFitScale(), 0);

						// Updates to a growing stroke are sent at most every 100 ticks, or every
						// 1000 once a brush stroke has more than 500 points.
						int sendTime = 100;
						if (m_pCurrDoc.getCurrentPage().Currentobj.m_wPenObjType == 101
								&& ((BrushObject) m_pCurrDoc.getCurrentPage().Currentobj)
										.pointsCount() > 500) {
							sendTime = 1000;
						}

						if (VPUtils.getTickCount() - m_lastPenObjSendTick > sendTime) {
							m_pCurrDoc.modifyPenObj(m_pCurrDoc.m_iCurrPage,
									m_pCurrDoc.getCurrentPage().Currentobj, true, false);

							m_lastPenObjSendTick = VPUtils.getTickCount();
						}
					}
            	}
                break;
            case MotionEvent.ACTION_UP :
            	// The last point is added and the stroke sent as final only when the pointer at
            	// index 0 has id 0; otherwise the preview is dropped and whatever is already
            	// stored is sent.
            	if(pointerId == 0){
            		m_pDocForegroundView.m_points.add(new PointF(eventX, eventY));
        			m_pDocForegroundView.invalidDirtyRect((int)eventX, (int)eventY);
        			
                	RectF pointsRect = new RectF(m_pDocForegroundView.m_pointsRect);
                	float nLeft = Math.min(pointsRect.left, eventX);
                	float nRight = Math.max(pointsRect.right, eventX);
                	float nTop = Math.min(pointsRect.top, eventY);
                	float nBottom = Math.max(pointsRect.bottom, eventY);
                	m_pDocForegroundView.m_pointsRect.set(nLeft, nTop, nRight, nBottom);

        			m_pDocForegroundView.m_points.clear();
        			m_pDocForegroundView.invalidate();
        			
        			// 真实数据2
                    if (m_pCurrDoc.getCurrentPage().Currentobj != null) {
						m_pCurrDoc.getCurrentPage().Currentobj.drawPreobj(
								(eventX - m_pOffsetPoint.x - m_MoveCtrol.m_endx)
										/ m_MoveCtrol.getPageFitScale(),
								(eventY - m_pOffsetPoint.y - m_MoveCtrol.m_endy)
										/ m_MoveCtrol.getPageFitScale(), 0);
                    	m_pCurrDoc.modifyPenObj(m_pCurrDoc.m_iCurrPage, m_pCurrDoc.getCurrentPage().Currentobj, true);
                    	m_lastPenObjSendTick = VPUtils.getTickCount();
                    }
            	}
            	else{
            		m_pDocForegroundView.m_points.clear();
            		m_pDocForegroundView.invalidate();
                    if (m_pCurrDoc.getCurrentPage().Currentobj != null) {                   	
                    	m_pCurrDoc.modifyPenObj(m_pCurrDoc.m_iCurrPage, m_pCurrDoc.getCurrentPage().Currentobj, true);
                    	m_lastPenObjSendTick = VPUtils.getTickCount();
                    }
            	}              
                break;
            }
        }
        else if ( nRealWorkMode == WorkMode_Clean) // 擦除模式
        {
        	if(!canDoTouchAction2()){
        		return false;
        	}

        	if(!m_pCurrDoc.getNetClassName().equalsIgnoreCase("CRemoteDocument")
					|| !m_Noteable 
					|| MeetingMgr.getInstance().getWRFPlayingUserID() != 0
					|| !MeetingMgr.getInstance().isMeetingLogined()){
				m_nWorkMode = WorkMode_Move;
				return true;
			}
        	
    		switch (event.getAction())
            {
            		 
                case MotionEvent.ACTION_DOWN :
                    // Erasing is a rubber-band selection in page units; on release whatever it
                    // selected is deleted.
                    drawPath((eventX - m_pOffsetPoint.x - m_MoveCtrol.m_endx) / m_MoveCtrol.getPageFitScale(), 
                    		(eventY - m_pOffsetPoint.y - m_MoveCtrol.m_endy) / m_MoveCtrol.getPageFitScale(), event.getAction());
                    break;
                case MotionEvent.ACTION_MOVE :
                    drawPath((eventX - m_pOffsetPoint.x - m_MoveCtrol.m_endx) / m_MoveCtrol.getPageFitScale(), 
                    		(eventY - m_pOffsetPoint.y - m_MoveCtrol.m_endy) / m_MoveCtrol.getPageFitScale(), event.getAction());
                    break;
                case MotionEvent.ACTION_UP :
                	
                	drawPath((eventX - m_pOffsetPoint.x - m_MoveCtrol.m_endx) / m_MoveCtrol.getPageFitScale(), 
                			(eventY - m_pOffsetPoint.y - m_MoveCtrol.m_endy) / m_MoveCtrol.getPageFitScale(), event.getAction());

                	// A selection still held, type 1012, means objects fell inside the frame;
                	// their ids are deleted in one call, then the state returns to 1011 with an
                	// empty frame.
                	if (DocUtil.m_wPenObjType == 1012) {
						ArrayList<WGuid> list = new ArrayList<WGuid>();
						for (int i = 0; i < m_pCurrPageObj.SelectedList.size(); i++) {
							
							list.add(m_pCurrPageObj.SelectedList.get(i).m_PenObjID);
						}
						
						if (list.size() > 0) {
							m_pCurrDoc.deletePenObjs(m_pCurrDoc.m_iCurrPage, list, true, false);
						}
					}
                	DocUtil.m_wPenObjType = 1011;                	
                	m_SelectRect.setEmpty();
                	invalidateByNoGotoStep();
                    break;
            }
        }
        else if(nRealWorkMode == WorkMode_PickUp)
        {
        	// 未获得开始话时，不能操作文档
        	if(!m_pCurrDoc.getNetClassName().equalsIgnoreCase("CRemoteDocument")
					|| !m_Noteable 
					|| MeetingMgr.getInstance().getWRFPlayingUserID() != 0
					|| !MeetingMgr.getInstance().isMeetingLogined()){
				m_nWorkMode = WorkMode_Move;
				return true;
			}
        	
    		switch (event.getAction())
            {
            	case MotionEvent.ACTION_DOWN :
            		// PickUp passes every event in page units to drawPath, which selects, drags,
            		// scales or deletes according to the pen type.
            		drawPath((eventX - m_pOffsetPoint.x - m_MoveCtrol.m_endx) / m_MoveCtrol.getPageFitScale(), 
                    		(eventY - m_pOffsetPoint.y - m_MoveCtrol.m_endy) / m_MoveCtrol.getPageFitScale(), event.getAction());
            		break;
                case MotionEvent.ACTION_MOVE :            	
                	drawPath((eventX - m_pOffsetPoint.x - m_MoveCtrol.m_endx) / m_MoveCtrol.getPageFitScale(), 
                    		(eventY - m_pOffsetPoint.y - m_MoveCtrol.m_endy) / m_MoveCtrol.getPageFitScale(), event.getAction());
                    break;
                case MotionEvent.ACTION_UP :                	
                	drawPath((eventX - m_pOffsetPoint.x - m_MoveCtrol.m_endx) / m_MoveCtrol.getPageFitScale(), 
                    		(eventY - m_pOffsetPoint.y - m_MoveCtrol.m_endy) / m_MoveCtrol.getPageFitScale(), event.getAction());
                	break;
            }
        }
        
        // Stored for every mode, Move included, so the drag in drawSelecedtList always measures
        // from the previous event.
        m_pLastPoint.set((int)((eventX - m_pOffsetPoint.x - m_MoveCtrol.m_endx) / m_MoveCtrol.getPageFitScale()), 
        		(int)((eventY - m_pOffsetPoint.y - m_MoveCtrol.m_endy) / m_MoveCtrol.getPageFitScale()));
		return true;
	}

	public boolean isNoteable(){
		return m_Noteable;
	}
	
	/**
	 * m_Noteable is static, so resetting it takes note rights from every instance until
	 * onUserPrivilegeChange reads them again.
	 */
	public static void resetNoteable(){
		m_Noteable = false;
	}
	
	private static boolean m_Noteable = false;
	/**
	 * Centring margin from the last onDraw; touch conversion uses it, so it can lag one frame
	 * behind a size change.
	 */
	private Point m_pOffsetPoint = new Point(0, 0);
	/**
	 * Returns false when the event must be ignored. Without note rights, or on a phone outside
	 * full screen, it forces Move and allows the event. Pure Move passes through. Otherwise each
	 * ACTION_DOWN restores the chosen mode, and a second finger within TouchEventWorkModeDelayMs
	 * switches to Move for the gesture without changing the chosen mode.
	 */
	private boolean beforeTouchEvent(MotionEvent event) {
		
		if(!m_pCurrDoc.getNetClassName().equalsIgnoreCase("CRemoteDocument")
				|| !m_Noteable  
				|| MeetingMgr.getInstance().getWRFPlayingUserID() != 0
				|| !MeetingMgr.getInstance().isMeetingLogined()
				){

			m_nWorkMode = WorkMode_Move;
			
			return true;
		}
			
		// 手机非全屏时只允许移动
		if (!VPUtils.isPadDevice() && m_pIMainActivity != null && !m_pIMainActivity.isFullScreenMode()) {
			m_nWorkMode = WorkMode_Move;
			return true;
		}
			
    	if (dealAbnormalOperation(event)) {
			return false;
		}

		if (m_nPureWorkMode == WorkMode_Move) {
			return true;
		}
		
    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
			setDifWorkMode(m_nPureWorkMode, false);
			m_MoveCtrol.m_isTwoPoint_ToOnePoint = false;

			m_lastDownTime = VPUtils.getTickCount();
		}

		if (event.getPointerCount() == 2) {
			m_MoveCtrol.m_isTwoPoint_ToOnePoint = false;
		}

		// After a pinch in this temporary Move mode, the remaining finger's events are dropped
		// until the next ACTION_DOWN.
		if(m_nWorkMode == WorkMode_Move && m_MoveCtrol.m_isTwoPoint_ToOnePoint){
			
			return false;
		}
		
		if(event.getPointerCount() == 2 
				&& VPUtils.getTickCount() - m_lastDownTime <= TouchEventWorkModeDelayMs){
			setDifWorkMode(WorkMode_Move, false);
			
			// In Brush mode the stroke the first finger already started is deleted from the
			// document and the preview cleared, since the gesture turned out to be a zoom.
			if (m_nPureWorkMode == WorkMode_Brush) {
				PenObj testPenObj = m_pCurrDoc.getCurrentPage().Currentobj;
				if (testPenObj != null) {
					ArrayList<WGuid> list = new ArrayList<WGuid>();
					list.add(testPenObj.m_PenObjID);

					if (list.size() > 0) {
						m_pCurrDoc.deletePenObjs(m_pCurrDoc.m_iCurrPage, list, true, false);
					}
				}

				m_pDocForegroundView.m_points.clear();
				m_pDocForegroundView.invalidate();
			}
		}

		return true;
	}
	
	private boolean dealAbnormalOperation(MotionEvent event) {
		// ACTION_DOWN starts a fresh gesture and clears the flag; later events of a gesture that
		// began before a document switch are dropped while it stays set.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			m_bAbnormalTouch = false;
			return false;
		}
		
		int nRealWorkMode = m_nWorkMode;
		if (m_bThumbnailMode) {
			nRealWorkMode = WorkMode_Move;
		}
		
		if (nRealWorkMode == WorkMode_Brush) {

			// A stroke begun before the switch is sent as it stands and its preview cleared, so
			// nothing half-drawn stays on screen.
			if (m_bAbnormalTouch) {
				PenObj testPenObj = m_pCurrDoc.getCurrentPage().Currentobj;
				if (testPenObj != null) {
					m_pCurrDoc.modifyPenObj(m_pCurrDoc.m_iCurrPage, m_pCurrDoc.getCurrentPage().Currentobj, true);
				}
				m_pDocForegroundView.m_points.clear();
				m_pDocForegroundView.invalidate();

				return true;
			}

			return false;
		}
		
		if (nRealWorkMode == WorkMode_Clean
				|| nRealWorkMode == WorkMode_PickUp) {
			
			// Selection and rubber-band states from before the switch are cleared instead of being
			// applied to the new document.
			if (m_bAbnormalTouch) {
				clearSelectObj();
				DocUtil.m_wPenObjType = 1011;
				return true;
			}
			
			return false;
		}
		
		return false;
	}


    ////////////////////////////////////////////////////笔的状态/////////////////////////////////////////////
    
   public void correctionRect(RectF rect)
   {
        if (rect.left > rect.right)
        {
            float temp=rect.left;
            rect.left=rect.right;
            rect.right=temp;
        }
        if (rect.top > rect.bottom)
        {
            float temp=rect.top;
            rect.top = rect.bottom;
            rect.bottom = temp;
        }
    }
    
    
    /**
     * Turns an angle into atan(a/b * tan(r)) within its 90-degree quadrant and adds the quadrant
     * back; in the second and fourth quadrants a and b are swapped. a=200, b=100, 45 gives atan(2)
     * = 63.43; 135 gives 90 + atan(0.5) = 116.57; exactly 90 gives 90.
     */
    public double toEllipseAngle(float a, float b, double angle) 
    {
    	int quot = (int) (angle/90);
    	double r = angle % 90;
    	
    	if(Math.abs(angle) % 180 > 90)
    	{
    		float temp = a;
    		a = b;
    		b = temp;
    	}
    	
    	return quot * 90 +  180.0 * Math.atan((1.0 * a) / b * Math.tan(Math.PI * r / 180)) / Math.PI;
    }
    
    
    /**
     * Dash and weight stay on until resetPaint or resetPaintOn(0) clears them.
     */
    void setPaintDash()
    {
    	m_isDash=true;
    }
    
    void setPaintWeight(int paintweight)
    {
    	m_PaintWeight=paintweight;
    }

    /**
     * Applies weight and dash in modes 0 and 1, with white on black backgrounds and black
     * otherwise; mode 1 applies once and then moves to 2, so later primitives reuse the paint
     * unchanged.
     */
    void setPaint()
    {
    	if(m_ResetPaint==0 || m_ResetPaint==1)
    	{
    		m_Paint.setStrokeWidth(m_PaintWeight); 
        	m_Paint.setColor(isBlackBG()?0xFFFFFFFF:0xFF000000);
        	if(m_isDash)
        	{
        		PathEffect effect = new DashPathEffect(new float[] { 5, 5,5, 5 }, 1);
    			m_Paint.setPathEffect(effect);
        	}
        	if(m_ResetPaint==1)
        	{
        	    m_ResetPaint=2;
        	}
    	}
    }
    
    void resetPaintOn(int m)
    {
    	// Mode 0 resets weight, dash and the shared path at once, while modes 1 and 2 leave the
    	// current settings for later primitives.
    	m_ResetPaint=m;    	
    	if(m_ResetPaint==0)
    	{	
	        m_PaintWeight = 1;
	        m_Paint.setPathEffect(null);
	        m_isDash = false;
	        mPath.reset();
        }
    }
    /**
     * Runs after each DXF primitive but resets only in mode 0.
     */
    void resetPaint()
    {
    	if(m_ResetPaint==0)
    	{	
    		m_PaintWeight = 1;
	        m_Paint.setPathEffect(null);
	        m_isDash = false;
	        mPath.reset();
    	}
    }
    
    
    public void clearPath()
    {
    	mPath.reset();
    }
    
     //画饼面函数
    public void drawHatchPolyArc(float left, float top, float right, float bottom,float startangle, float sweepangle)
    {
    	// The arc is added to the shared hatch path and is not drawn until drawHatch fills it;
    	// angles are converted with toEllipseAngle, the sweep as the difference of converted end
    	// and start.
    	RectF rect=new RectF(left, top, right, bottom);
        correctionRect(rect);
        float a = Math.abs(right-left);
    	float b = Math.abs(bottom-top);
    	
    	float ellipseStartAngle=(float) toEllipseAngle(a,b,startangle);
    	float ellipseSweepAngle=(float) toEllipseAngle(a,b,sweepangle+startangle)-ellipseStartAngle;        
  
        mPath.addArc(rect, ellipseStartAngle, ellipseSweepAngle);
        m_Hatch_Arc = true;
    }
    
    public void drawHatchPolyline(float startx, float starty, float endx, float endy)
    {
    	// With a document whose current page is null the segment is ignored, while with no
    	// document it is still added.
    	if(m_pCurrDoc != null && m_pCurrDoc.getCurrentPage() == null){
    		return; 
    	}
        // The first segment starts the path with moveTo; DocUtil.HatchPolyx and HatchPolyy keep
        // the last end so a segment that continues from it adds only its end point.
        if (!m_isPolyLine)
        {
            mPath.moveTo(startx,starty);
            DocUtil.HatchPolyx = startx;
            DocUtil.HatchPolyy = starty;
            m_isPolyLine = true;
        }
        // A segment that starts away from the last end joins with a straight line, so the outline
        // stays closed for filling; (0,0)-(10,0) then (10,0)-(10,10) adds only lineTo(10,10).
        if (DocUtil.HatchPolyx != startx || DocUtil.HatchPolyy != starty)
        {
            mPath.lineTo(startx,starty);
        }
        // Zero-length segments add nothing.
        if(endx != startx || endy != starty){
            mPath.lineTo(endx,endy);
        }
        DocUtil.HatchPolyx = endx;
        DocUtil.HatchPolyy = endy;
    }
     
    public void drawHatch()
    {
    	if(m_pCurrDoc != null && m_pCurrDoc.getCurrentPage() == null){
    		return;
		}
        if (m_isPolyLine || true == m_Hatch_Arc)
        {
        	Paint paint = new Paint();
        	paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setStrokeWidth(1);
            paint.setColor(isBlackBG()?0xFFFFFFFF:0xFF000000);
            paint.setStyle(Paint.Style.FILL);
            // 填充形状
            s_MemCanvas.drawPath(mPath, paint);
            
            DocUtil.HatchPolyx = 0;
            DocUtil.HatchPolyy = 0;
            m_isPolyLine = false;
            m_Hatch_Arc = false;
        }
        mPath.reset();

    }
    
    //椭圆弧函数
    public void drawPolyArc(float left, float top, float right, float bottom,float startangle, float sweepangle)
    {
    	mPath.reset();
        RectF rect=new RectF(left, top, right, bottom);
        correctionRect(rect);
        
        float a = Math.abs(right-left);
    	float b = Math.abs(bottom-top);
    	
    	float ellipseStartAngle=(float) toEllipseAngle(a,b,startangle);
    	float ellipseSweepAngle=(float) toEllipseAngle(a,b,sweepangle+startangle)-ellipseStartAngle;
        
        
        mPath.addArc(rect, ellipseStartAngle, ellipseSweepAngle);
        
        setPaint();
        s_MemCanvas.drawPath(mPath, m_Paint);
        resetPaint();
    }
    
    // 直线函数
    public void drawEntLine(float startx, float starty, float endx, float endy)
    {	
    	mPath.reset();
        mPath.moveTo(startx,starty);
        mPath.lineTo(endx,endy);
        
        setPaint();
        s_MemCanvas.drawPath(mPath, m_Paint);
        resetPaint();
    }
 
    //圆
    public void drawEntCircle(float startx, float starty, float width, float height)
    { mPath.reset();
	    RectF oval = new RectF(startx, starty, startx+width, starty+height);// 设置个新的长方形，扫描测量
	    mPath.addOval(oval, Path.Direction.CW); // 顺时针
	    
	    setPaint();
	    s_MemCanvas.drawPath(mPath, m_Paint);
	    resetPaint();
    }
    //椭圆
    public void drawEntEllipse(float startx, float starty, float endx, float endy)
    {	
    	mPath.reset();
        RectF rect=new RectF(startx, starty, endx, endy);
        correctionRect(rect);
    	mPath.addOval(rect, Path.Direction.CW);
    	
    	setPaint(); 	
    	s_MemCanvas.drawPath(mPath, m_Paint);
    	resetPaint();
    }
    
    //圆弧
    public void drawEntArc(float left, float top, float right, float bottom, float startangle, float sweepangle)
    {
    	mPath.reset();
    	RectF rect=new RectF(left, top, right, bottom);
    	correctionRect(rect);
    	
    	float a = Math.abs(right-left);
    	float b = Math.abs(bottom-top);
    	
    	float ellipseStartAngle=(float) toEllipseAngle(a,b,startangle);
    	float ellipseSweepAngle=(float) toEllipseAngle(a,b,sweepangle+startangle)-ellipseStartAngle;
    	
    	setPaint();
    	s_MemCanvas.drawArc(rect, ellipseStartAngle, ellipseSweepAngle, false, m_Paint);
    	resetPaint();
    }
    
    public void drawMText(String lpText,int iStyle,float startx,float starty,int iHeight,boolean isright)
    {
         Paint paint = new Paint();
         //设置Paint的位图效果。
         paint.setFlags(Paint.ANTI_ALIAS_FLAG);
         paint.setTypeface(Typeface.create("sns", Typeface.BOLD)); 
         //设置Paint所绘制的文本的水平对齐方式。
         paint.setTextAlign(Align.LEFT);
         if(isBlackBG()){
        	 paint.setARGB(255, 255, 255, 255);
         }else{
        	 paint.setARGB(255, 0, 0, 0);
         }      
    	
    	if(!isright)
    	{
			if (iHeight < 10) {
				startx -= (float) (iHeight * 0.2);
				starty += iHeight;
				paint.setTextSize(10);
			} else if (iHeight < 15 && iHeight > 10) {
				starty += (float) (iHeight * 0.8);
				paint.setTextSize(iHeight);
			} else if (iHeight < 29 && iHeight > 15) {
				startx -= (float) (iHeight * 0.15);
				starty += (float) (iHeight * 0.9);
				paint.setTextSize(iHeight);
			} else if (iHeight < 40 && iHeight > 29) {
				startx += (float) (iHeight * 0.05);
				starty += (float) (iHeight * 0.9);
				paint.setTextSize(iHeight);
			} else {
				startx += (float) (iHeight * 0.03);
				starty += (float) (iHeight * 0.75);
				paint.setTextSize(iHeight);
			}
    	}
    	else
    	{
    		startx += (float) (iHeight * 0.6);
			starty += (float) (iHeight * 0.6);
			paint.setTextSize(iHeight);
    	}
    	
   s_MemCanvas.drawText(lpText, startx, starty, paint);
    }

     public void finishdxf()
     {
    if (null == m_pCurrDoc)
 	{
 		return;
 	}
    	if (null == m_pCurrDoc.getCurrentPage().Currentobj)
    	{
    		return;
    	}
     }
 	 
    /**
     * 获取全局Paint，设定值
     * @param hdc 为true时不要求对象已选中，且不刷新视图
     */
    public void changePaint( boolean hdc)
    {
        
        // With hdc the object only has to exist; without it the object must also be selected, and
        // the view is then redrawn.
        if (hdc)
        {
            if (m_pCurrDoc.getCurrentPage().Currentobj == null)
            {
                return;
            }
        }
        else if(m_pCurrDoc.getCurrentPage().Currentobj == null || !m_pCurrDoc.getCurrentPage().Currentobj.getSelect())
        {
        	return;
        }
        
        // A copy of the object's own paint, so the shared toolbar settings are layered on without
        // changing the object's old paint.
        Paint paint = new Paint(m_pCurrDoc.getCurrentPage().Currentobj.getPaint());

        if (m_pCurrDoc.getCurrentPage().Currentobj.m_wPenObjType == 109)
        {
            paint.setTextSize(DocUtil.Text_Size);
            paint.setTypeface(DocUtil.Text_Typeface);
            paint.setColor(DocUtil.Text_Color);

            // Type 109 is text. In Text_Shape the ones digit 1 means italic (skew -0.5) and the
            // tens digit 1 means bold, so 11 is bold italic and 10 only bold; Text_Effect uses the
            // ones digit for underline and the tens digit for strikethrough.
            if (DocUtil.Text_Shape % 10 == 1)// Text_Italic
            {
                paint.setTextSkewX(-0.5f);
            }
            else
            {
            	paint.setTextSkewX(0);
            }
            if (DocUtil.Text_Shape % 100 / 10 == 1)// Text_Blod
            {
                paint.setFakeBoldText(true);
            }
            else
            {
            	paint.setFakeBoldText(false);
            }

            if (DocUtil.Text_Effect % 10 == 1)// Text_Line
            {
                paint.setUnderlineText(true);
            }
            else
            {
            	paint.setUnderlineText(false);
            }

            if (DocUtil.Text_Effect % 100 / 10 == 1)
            {
                paint.setStrikeThruText (true);
            }
            else
            {
            	paint.setStrikeThruText(false);
            }

        }
        else
        {
        	// Non-text objects take the pen size, the dash effect when the pen is not solid, the
        	// text size and the pen colour.
        	paint.setStrokeWidth(DocUtil.PaintSize);
        	if(!DocUtil.issolid)
        	{
        		paint.setPathEffect(DocUtil.effects);
        	}
        	
            	
        	paint.setTextSize(DocUtil.Text_Size);
        	paint.setColor(DocUtil.getPaintColor());
            
        }
        m_pCurrDoc.getCurrentPage().Currentobj.SetPaint(paint);
        // Brush strokes also update the foreground preview paint, so the preview looks like the
        // stroke that will be stored.
        if(m_pDocForegroundView != null && m_pCurrDoc.getCurrentPage().Currentobj.m_wPenObjType == 101){
        	m_pDocForegroundView.updatePaint(paint);
        }
        if(!hdc)
        {
        	invalidate();
        }
    }
    
    private void showBrushAndEarser()
    {	
    }
    
    /**
     * Highest finger count seen in Move mode, updated from onTouchEvent and reset to 0 in other
     * modes and in onVPFling.
     */
    private int m_FingerNumber = 0;
    
    /**
     * Only flings are handled; they go to onVPFling for page turning.
     */
    private GestureDetector.SimpleOnGestureListener m_simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
    	@Override
    	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    		return onVPFling(e1, e2, velocityX, velocityY);
    	}
    };
    private GestureDetector m_detector = new GestureDetector(null, m_simpleOnGestureListener);
    
    /**
     * Tick of the last stroke update sent, used to throttle modifyPenObj calls during brush moves.
     */
    private int m_lastPenObjSendTick = 0;
    private Point m_pLastPoint = new Point(0, 0);
    /**
     * Bitmap button anchored on the selection frame: delete sits on the top-right corner and scale
     * on the bottom-right one. Its size is divided by the zoom because it is drawn on the scaled
     * memory canvas: a 48-pixel icon at scale 2 spans 24 page units, 12 each side of the corner.
     */
    class DocBtn
    {
    	public static final int DOC_BTN_TYPE_DELETE = 0;
    	public static final int DOC_BTN_TYPE_SCALE = 1;
    	
    	private float MinLen = 0;
    	private Bitmap m_normalbg = null, m_selectedbg = null;
    	private int height = 0, width = 0;
    	private boolean m_bPressed = false;
    	private int m_btnType = 0;
    	
    	public DocBtn(Context context, int nBtnType)
    	{
    		m_btnType = nBtnType;
    		
    		if (nBtnType == DOC_BTN_TYPE_DELETE) {
    			// Each type decodes its normal and pressed icons once; the bitmaps stay until
    			// recycle is called.
    			m_normalbg = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_kx_close);
        		if (m_selectedbg == null) {
        			m_selectedbg = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_kx_close_sel);
        		}
			}
    		else if (nBtnType == DOC_BTN_TYPE_SCALE) {
    			m_normalbg = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_kx_scale);
        		if (m_selectedbg == null) {
        			m_selectedbg = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_kx_scale_sel);
        		}
			}
    		
    		height = m_normalbg.getHeight();
        	width = m_normalbg.getWidth();
        	
        	// The frame has to be longer than this many page units on at least one side before the
        	// button is drawn.
        	MinLen = VPUtils.dip2px(10);
    	}
    	private Rect getDstRect() {
    		
    		RectF rect = new RectF(m_SelectRect);
    		correctRect(rect);
    		
    		if (m_btnType == DOC_BTN_TYPE_DELETE) {
    			return new Rect( (int)(rect.right - width / m_MoveCtrol.getPageFitScale() / 2 ),
    	                (int)(rect.top  - height / m_MoveCtrol.getPageFitScale() /2),
    	                (int)(rect.right + width / m_MoveCtrol.getPageFitScale() / 2 ),
    	                (int)(rect.top + height / m_MoveCtrol.getPageFitScale() /2)
    	                );
			}
    		else if (m_btnType == DOC_BTN_TYPE_SCALE) {
    			return new Rect( (int)(rect.right - width / m_MoveCtrol.getPageFitScale() / 2 ),
    	                (int)(rect.bottom - height / m_MoveCtrol.getPageFitScale() /2 ),
    	                (int)(rect.right + width / m_MoveCtrol.getPageFitScale() / 2 ),
    	                (int)(rect.bottom + height / m_MoveCtrol.getPageFitScale() /2 )
    	                );
			}
			
    		return null;
         }
    	private RectF getDstRectF() {
    		RectF rect = new RectF(m_SelectRect);
    		correctRect(rect);
    		
    		if (m_btnType == DOC_BTN_TYPE_DELETE) {
    			return new RectF ( rect.right - width / m_MoveCtrol.getPageFitScale() / 2 ,
    	                rect.top  - height / m_MoveCtrol.getPageFitScale() /2,
    	                rect.right + width / m_MoveCtrol.getPageFitScale() / 2 ,
    	                rect.top + height / m_MoveCtrol.getPageFitScale() /2
    	                );
			}
    		else if (m_btnType == DOC_BTN_TYPE_SCALE){
    			return new RectF ( rect.right - width / m_MoveCtrol.getPageFitScale() / 2 ,
    	                rect.bottom - height / m_MoveCtrol.getPageFitScale() /2 ,
    	                rect.right + width / m_MoveCtrol.getPageFitScale() / 2 ,
    	                rect.bottom + height / m_MoveCtrol.getPageFitScale() /2 
    	                );
			}
    		return null;
    	}
    	
    	public void draw(Canvas canvas)
    	{

    		// Hides the button for tiny frames, so a tap-sized selection does not sit under its
    		// own buttons.
    		RectF rect = new RectF(m_SelectRect);
    		correctRect(rect);
			if (rect.height() > MinLen || rect.width() > MinLen) {
				Rect srcRect = new Rect(0, 0,  width, height);
				Rect dstRect = getDstRect();
				if(m_bPressed)
					canvas.drawBitmap(m_selectedbg, srcRect, dstRect, null);
				else
					canvas.drawBitmap(m_normalbg, srcRect, dstRect, null);
			}
    	}

    	/**
    	 * Pressed state comes from the same enlarged hit area as isInRegion, so a press counts
    	 * even slightly outside the icon.
    	 */
    	public void setbPressed(float touchX, float touchY)
    	{
    		m_bPressed = isInRegion(touchX, touchY);
    	}
    	public void setbPressed(boolean bPressed)
    	{
    		m_bPressed = bPressed;
    	}
    	public boolean isPressed()
    	{
    		return m_bPressed;
    	}

		public boolean isInRegion(float touchX, float touchY) {

			RectF rect = new RectF(m_SelectRect);
			correctRect(rect);

			RectF rectF = getDstRectF();

			// The hit area is the icon grown by 10dp, divided by the zoom, on each side, so the
			// screen margin is the same at every zoom.
			float RegionBorder = VPUtils.dip2px(10)
					/ m_MoveCtrol.getPageFitScale();
			rectF.left -= RegionBorder;
			rectF.right += RegionBorder;

			rectF.top -= RegionBorder;
			rectF.bottom += RegionBorder;

			return rectF.contains(touchX, touchY);
		}
      	
    	/**
    	 * Frees both icons; after this draw has no bitmap to use.
    	 */
    	public void recycle() {
    		if (m_normalbg != null) {
				m_normalbg.recycle();
				m_normalbg = null;
			}
    		if (m_selectedbg != null) {
    			m_selectedbg.recycle();
    			m_selectedbg = null;
			}
    	}
    

    }
	@Override
	public void onGoToPreAnim(RemoteDocument objRemoteDocument, int nAnim,
			boolean bSetActive) {
		if (bSetActive && !objRemoteDocument.isSyncWithNet()) {
			objRemoteDocument.syncFromNet();
		}
		if (UserMgr.getInstance().isPresenter()) {
			VPObservable.VPEvent docEvent = new VPObservable.VPEvent();
			docEvent.strEventName = "onDocSyncPageInfo";
			DocManger.getInstance().notifyVPObservable(docEvent);
		}

		if (isUseWebView()) {
			gotoCurrStep();
		} else {
			invalidate();
		}
	}

	@Override
	public void onGoToNextAnim(RemoteDocument objRemoteDocument, int nAnim,
			boolean bSetActive) {
		if (bSetActive && !objRemoteDocument.isSyncWithNet()) {
			objRemoteDocument.syncFromNet();
		}
		if (UserMgr.getInstance().isPresenter()) {
			VPObservable.VPEvent docEvent = new VPObservable.VPEvent();
			docEvent.strEventName = "onDocSyncPageInfo";
			DocManger.getInstance().notifyVPObservable(docEvent);
		}

		if (isUseWebView()) {
			gotoCurrStep();
		} else {
			invalidate();
		}
	}
	
    /**
     * Setter called by the fade animator on every frame; the controller's checkDocView is switched
     * off around the redraw and back on after it.
     */
    public void setAlphaFadeInOut(int mValue) {
       m_nAlphaFadeInOut = mValue;
       if (null != s_pDocViewController) {
    	   s_pDocViewController.m_bCanRunCheckDocView = false;
       }
       
       invalidate();
       if (null != s_pDocViewController) {
    	   s_pDocViewController.m_bCanRunCheckDocView = true;
       }
   }

	
	public void updateDocOpenFileOpeningCount(int nOpenFileOpeningCount) {
		if (s_pDocViewController != null) {
			s_pDocViewController.updateDocOpenFileOpeningCount(nOpenFileOpeningCount);
		}
	}
    
    @Override
    public void onDrawPage(RemoteDocument objRemoteDocument, Canvas netCanvas) {
		if (this.m_pCurrDoc != objRemoteDocument && objRemoteDocument != null) {
			objRemoteDocument.recycle();
		}
		this.m_pCurrDoc = objRemoteDocument;
		
		if(this.m_pCurrDoc.isDoc() && 
				(this.m_pCurrDoc.getCurrentPage() != m_pCurrPageObj
						|| this.m_pCurrDoc.getCurrentPageAnim() != m_pCurrPageAnimObj
						|| (this.m_pCurrDoc.getCurrentPageAnim() != null && this.m_pCurrDoc.getCurrentPageAnim().m_nCurrAnim != m_nCurrPageAnim)
						|| m_pCurrPageImgOnlyOne == null)){
			this.m_pCurrPageObj = this.m_pCurrDoc.getCurrentPage();
			this.m_pCurrPageAnimObj = this.m_pCurrDoc.getCurrentPageAnim();
			
			if (this.m_pCurrDoc.getCurrentPageAnim() != null) {
				m_nCurrPageAnim = this.m_pCurrDoc.getCurrentPageAnim().m_nCurrAnim;	
			}
			
			// The outgoing image is kept for the fade instead of being recycled; only an older
			// fade-out image is freed.
			if(VPDocView.m_pCurrPageImgOnlyOne != null){
				if(m_pCurrPageImgFadeOut != null){
					m_pCurrPageImgFadeOut.recycle();
				}
				m_pCurrPageImgFadeOut = VPDocView.m_pCurrPageImgOnlyOne;
				VPDocView.m_pCurrPageImgOnlyOne = null;
			}			
			
			VPDocView.m_pCurrPageImgOnlyOne = null;
			VPDocView.m_pCurrPageImgOnlyOne = this.m_pCurrPageObj.getPageBKImage(this.m_pCurrDoc);			
			// An unfinished fade is ended, so its last value is applied before the new fade
			// starts.
			if(m_pAlphaAnimator != null){
				m_pAlphaAnimator.end();
				m_pAlphaAnimator = null;
			}
			if(!isUseWebView()){
				m_pAlphaAnimator = ObjectAnimator.ofInt(this, "AlphaFadeInOut", 255);
				m_pAlphaAnimator.setDuration(500);
				m_pAlphaAnimator.start();
			}
		}
		
		// The old image is drawn under the new one only while the fade runs; without an old image
		// the alpha snaps to 255 so the new page shows fully.
		if(m_pCurrPageImgFadeOut != null){
			if(this.m_nAlphaFadeInOut != 255){
				netCanvas.drawBitmap(m_pCurrPageImgFadeOut, 0f, 0f, m_Paint);
			}
		}else{
			m_nAlphaFadeInOut = 255;
		}
		
		if(VPDocView.m_pCurrPageImgOnlyOne != null){
			// From API 21 the flagless saveLayerAlpha overload is used; older versions pass the
			// alpha-layer flag.
			if (Build.VERSION.SDK_INT >= 21) {
				netCanvas.saveLayerAlpha(0, 0,
						m_pCurrPageImgOnlyOne.getWidth(),
						m_pCurrPageImgOnlyOne.getHeight(), m_nAlphaFadeInOut);
			} else {
				netCanvas.saveLayerAlpha(0, 0,
						m_pCurrPageImgOnlyOne.getWidth(),
						m_pCurrPageImgOnlyOne.getHeight(), m_nAlphaFadeInOut,
						Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
			}
			// The new image goes into a layer with the fade alpha, and restore composites that
			// layer over the old image.
			netCanvas.drawBitmap(m_pCurrPageImgOnlyOne, 0, 0, m_Paint);
			netCanvas.restore();
		}
		
		if (null != s_pDocViewController) {
        	s_pDocViewController.checkDocView();
		}
	}
    
    private ObjectAnimator m_pAlphaAnimator = null;
	
    private final int SEND_PENDATA_TIME_INTERVAL = 100;
    private final int SEND_PENDATA_ZLIB_TIME_INTERVAL = 1000;
    
}
