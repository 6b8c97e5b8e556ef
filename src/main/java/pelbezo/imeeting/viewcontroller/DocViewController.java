/*
 * Drives the document area of the meeting screen. initOnCreate binds the fragment view, the
 * VPDocView, the page buttons, the loading tip bar and a DocToolBar whose layout and container
 * depend on teacher pad, teacher phone or other mode. Opening, closing and switching documents
 * update m_TabTable, the list of open document class IDs, and then call checkDocView. checkDocView
 * compares the top-level and status views that should show with those that do, and changes
 * visibility through showView. When m_nAnimationDuration is nonzero, saveBitmapForAnimate
 * snapshots the content before a change, and the start...Animate methods play that snapshot on two
 * buffer views while the new view slides or scales in, with flags keeping the animations from
 * overlapping; SyncMgr callbacks, the teacher answer panel and portrait or landscape placement are
 * handled alongside.
 */
package pelbezo.imeeting.viewcontroller;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pelbezo.chat.AskQuestionMgr;
import pelbezo.chat.AskQuestionTeacherAnswerView;
import pelbezo.common.BaseActivity;
import pelbezo.common.MyDisableRelativeLayout;
import pelbezo.common.MyFrameLayout;
import pelbezo.common.PermissionUtil;
import pelbezo.common.VPLog;
import pelbezo.common.VPObservable;
import pelbezo.common.VPUtils;
import pelbezo.docview.DocManger;
import pelbezo.docview.DocToolBar;
import pelbezo.docview.PPTView;
import pelbezo.docview.RemoteDocument;
import pelbezo.docview.VPDocForegroundView;
import pelbezo.docview.VPDocView;
import pelbezo.imeeting.AssistantActivity;
import pelbezo.imeeting.GlobalSetting;
import pelbezo.imeeting.IMainActivity;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.PrivilegeMgr;
import pelbezo.imeeting.R;
import pelbezo.imeeting.SyncMgr;
import pelbezo.imeeting.UserMgr;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.wrfplayer.WrfPlayerDocViewMgr;

/**
 * Implements the SyncMgr window and message interfaces, so privilege, sync-user and WRF-player
 * changes reported by SyncMgr re-run checkDocView, checkDocPageNavigate or reset the doc view's
 * work mode.
 */
public class DocViewController implements SyncMgr.IWindowSync, SyncMgr.IMsgStation {

    /**
     * Root frame passed to initOnCreate. Almost every method looks its views up under it with
     * findViewById, so they expect initOnCreate to have run first.
     */
    private MyFrameLayout   m_View = null;
    private IMainActivity   m_pIMainActivity = null;
    /**
     * Receiver for clicks on the cloud-document tip text; it may stay null, and
     * onShowCloudDocTextViewClicked then only cancels the gesture.
     */
    private IDocViewCallBack          m_IDocViewCallBack = null;

    /**
     * Drawing view for the active document; its isLoading and isCurrentPageFailed answers decide
     * which status view getViewByDocStatus returns.
     */
    private VPDocView m_DocView;
    private DocToolBar    m_DocToolBar = null;
    /**
     * Page buttons over the document; checkDocView shows them only for iMeeting attendees on
     * phones outside full screen who may turn pages.
     */
    private ImageButton m_dqv_nextpage_btn = null;
    private ImageButton m_dqv_prevpage_btn = null;

    /**
     * Inflated toolbar layout, either doc_toolbar or doc_toolbar_t depending on mode;
     * animateDocToolBar does nothing while it is null.
     */
    private View m_DocToolBarView = null;

    private VPDocForegroundView m_pDocForegroundView = null;

    /**
     * Class IDs of the attached documents in attach order. docAttachToTab checks indexOf before
     * adding, so an ID appears at most once, and its size alone decides whether the document or
     * the empty container is shown.
     */
    private ArrayList<String> m_TabTable = new ArrayList<>();
    private RelativeLayout m_DocLoadingTipBar = null;
    private LinearLayout m_DocLoadingTipBar2 = null;
    /**
     * Last count passed to updateDocOpenFileOpeningCount; compared with the next count so the tip
     * bar reappears only when the count does not drop.
     */
    private int m_nDocLoadingCount = 0;

    /**
     * ID of the question whose teacher answer panel is shown; 0 means no panel, and IDs below 1
     * are never stored.
     */
    private int m_iAskQuestionID = 0;
    /**
     * Right padding kept for the answer panel, reapplied each time
     * showAskQuestionTeacherAnswerView builds a new panel.
     */
    private int m_nAnswerQuestionLayoutRightPadding = 0;

    /**
     * Doc view size seen at the last checkResetDocWindowSize call; starting at 0 by 0 means the
     * first laid-out size triggers a scale reset.
     */
    private int m_nLastDocWindoWidth = 0;
    private int m_nLastDocWindoHeight = 0;


    /**
     * Length in milliseconds of every animation in this class; zero turns all of them off and
     * makes saveBitmapForAnimate return without taking a snapshot.
     */
    private int m_nAnimationDuration = 0;
    /**
     * Request flag read by startDocRightInAnimate; while it is false that method only makes the
     * status view visible and hides buffer layer 1.
     */
    public boolean m_bNeedsEnlargeDocAnimation = false;
    /**
     * Raised by docClose only for the length of its own checkDocView call, so
     * startDocLeftOutAnimate plays the close animation for that pass alone.
     */
    private boolean m_bNeedsReduceDocAnimation = false;
    /**
     * True from the start of the close animation until its slide-out ends;
     * startBufferedSwitchAnimate skips its switch animation during that time.
     */
    private boolean m_bIsReducingDocAnimation = false;
    /**
     * True while buffer layer 1 belongs to a running animation, so a second start cannot reuse the
     * layer mid-flight.
     */
    private boolean m_bIsBufferLayer1Animating = false;
    /**
     * Snapshot made by saveBitmapForAnimate and painted onto the buffer views by
     * applyBufferedBitmap; each animation drops it when it ends.
     */
    private Bitmap  m_BufferedBitmapForAnimation = null;
    /**
     * Public gate for checkDocView; saveBitmapForAnimate lowers it while building the drawing
     * cache so no visibility change happens mid-capture.
     */
    public boolean m_bCanRunCheckDocView = true;
    /**
     * Class ID of the document last seen by the switch logic; empty means unknown, which disables
     * the switch animation on the next check.
     */
    private String m_CurrentDocIDBeforeAnimate = "";
    /**
     * Set when a switch animation starts and cleared when it ends; startDocLeftOutAnimate compares
     * it with m_DocIDBeingReduced.
     */
    private String m_DocIDBeingSwitchOut = "";
    /**
     * Class ID of the document being closed, set by docClose and cleared when the close slide
     * ends.
     */
    private String m_DocIDBeingReduced = "";
    /**
     * Last toolbar decision of animateDocToolBar after its permission and mode overrides;
     * recalcLayout and setToLandscapeAttachMode read it to bring the bar back.
     */
    private boolean m_bDocToolBarShow = false;

    /**
     * True when the view sits in the portrait or phone placement; animateDocToolBar returns early
     * then and the toolbar container stays hidden.
     */
    private boolean  m_bThumbnailMode     = false;
    private ViewGroup m_portraitAttachBox = null;
    private ViewGroup m_landscapeAttachBox = null;
    private int m_docBackgroundColor = 0;
    /**
     * Tick of the last accepted new-whiteboard click, 0 before any; onNewWhiteboardButtonClicked
     * uses it for a one-second debounce.
     */
    private int m_lastClickAddWhiteBoardTick = 0;

    QUnderstandTeacherViewController m_qUnderstandTeacherViewController;

    /**
     * Binds every view this class uses under fragment_view and must run before the other methods,
     * most of which dereference m_View and m_DocView without checks. It ends by starting the
     * empty-document animation, since m_TabTable is still empty.
     */
    public void initOnCreate(View fragment_view) {
        m_pIMainActivity = iMeetingApp.getInstance().getIMainActivity();
        m_View = (MyFrameLayout) fragment_view;
        // The panel color is stored so getDocBackgroundColor can return it, and it is applied both
        // to the content area and to the root frame.
        m_docBackgroundColor = iMeetingApp.getInstance().getColor(R.color.vp_bg_panel);
        m_View.findViewById(R.id.docview_main_content_area).setBackgroundColor(m_docBackgroundColor);
        m_View.setBackgroundColor(m_docBackgroundColor);

        m_DocView = (VPDocView) m_View.findViewById(R.id.ViewSynDsView2);
        VPDocView.resetNoteable();

        // The PPT web view and the foreground view are linked to the doc view in both directions
        // before the doc view is used.
        m_DocView.m_PPTView = (PPTView) m_View.findViewById(R.id.VPDocWebView);
        m_DocView.m_PPTView.initWebView();
        m_pDocForegroundView = (VPDocForegroundView) m_View.findViewById(R.id.ViewDocForegroundView);
        m_DocView.setForegroundView(m_pDocForegroundView);
        m_pDocForegroundView.setDocView(m_DocView);
        m_pDocForegroundView.setVisibility(View.VISIBLE);
        m_DocView.setDxfView();

        // Registers this controller through a static setter on VPDocView rather than on the
        // instance.
        VPDocView.setController(this);

        m_dqv_nextpage_btn = (ImageButton) m_View.findViewById(R.id.docview_dqv_nextpage_btn);
        if (m_dqv_nextpage_btn != null) {
            // Registered with the root frame's addNoGestrureView list, as are the previous-page
            // button and the toolbar layouts below, before its click listener is set.
            m_View.addNoGestrureView(m_dqv_nextpage_btn);

            m_dqv_nextpage_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click goes through getDocView and checks it for null before turning the
                    // page.
                    if (getDocView() != null) {
                        getDocView().doNextAction();
                    }
                }
            });


        }

        m_dqv_prevpage_btn = (ImageButton) m_View.findViewById(R.id.docview_dqv_prevpage_btn);
        if (m_dqv_prevpage_btn != null) {
            m_View.addNoGestrureView(m_dqv_prevpage_btn);

            m_dqv_prevpage_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getDocView() != null) {
                        getDocView().doPreAction();
                    }
                }
            });


        }


        m_DocLoadingTipBar = (RelativeLayout) m_View.findViewById(R.id.doc_loading_tip_bar);
        m_DocLoadingTipBar2 = (LinearLayout) m_View.findViewById(R.id.doc_loading_tip_bar2);
        // The close button only hides the tip bar; updateDocOpenFileOpeningCount can show it again
        // when the opening count rises or stays equal.
        ImageButton doc_loading_tip_bar_close = (ImageButton)m_DocLoadingTipBar.findViewById(R.id.doc_loading_tip_bar_close);
        if (doc_loading_tip_bar_close != null) {
            doc_loading_tip_bar_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    m_DocLoadingTipBar.setVisibility(View.INVISIBLE);
                }
            });
        }


        RelativeLayout docview_withoutdoc = (RelativeLayout) m_View.findViewById(R.id.docview_withoutdoc);
        ImageView imageView_withoutdoc_bg = (ImageView)docview_withoutdoc.findViewById(R.id.imageView_withoutdoc_bg);
        ImageView imageView_withoutdoc_animate1 = (ImageView)docview_withoutdoc.findViewById(R.id.imageView_withoutdoc_animate1);
        ImageView imageView_withoutdoc_animate2 = (ImageView)docview_withoutdoc.findViewById(R.id.imageView_withoutdoc_animate2);
        // On pads the empty-view background and both animation frames are given the same square
        // size taken from vp_noclass_img_w_hd.
        if (VPUtils.isPadDevice()) {
            int nImageRealWidth = (int) iMeetingApp.getInstance().getDimension(R.dimen.vp_noclass_img_w_hd);
            ViewGroup.LayoutParams lp1 = imageView_withoutdoc_bg.getLayoutParams();
            lp1.width = nImageRealWidth;
            lp1.height = nImageRealWidth;
            imageView_withoutdoc_bg.setLayoutParams(lp1);

            lp1 = imageView_withoutdoc_animate1.getLayoutParams();
            lp1.width = nImageRealWidth;
            lp1.height = nImageRealWidth;
            imageView_withoutdoc_animate1.setLayoutParams(lp1);

            lp1 = imageView_withoutdoc_animate2.getLayoutParams();
            lp1.width = nImageRealWidth;
            lp1.height = nImageRealWidth;
            imageView_withoutdoc_animate2.setLayoutParams(lp1);

        }
        else if (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting) {
            ImageView imageView = (ImageView)docview_withoutdoc.findViewById(R.id.docview_DocEmptyView2_icon);

            try {
                Bitmap bmp = VPUtils.getBitmapRes(iMeetingApp.getInstance().getMainActivity(), R.drawable.img_nodoc_icon);
                // Phones of ClientType_Meeting show the no-document icon at 80% of its bitmap
                // size, e.g. 100 by 50 becomes 80 by 40. If loading fails the view keeps its
                // layout size.
                int height = (int)(bmp.getHeight() * 0.8);
                int width = (int)(bmp.getWidth() * 0.8);
                ViewGroup.LayoutParams lp1 = imageView.getLayoutParams();
                lp1.width = width;
                lp1.height = height;
                imageView.setLayoutParams(lp1);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        View askquestion_teacheranswer_box_phone = m_View.findViewById(R.id.askquestion_teacheranswer_box);
        boolean bProcessed = false;
        // Teacher modes get the full toolbar: a teacher pad inflates doc_toolbar inside the doc
        // view's container, a teacher phone inflates doc_toolbar_t into the activity's outside
        // container. Each branch empties the container it does not use, so only one bar is
        // attached.
        if (iMeetingApp.getInstance().isTeacherPadMode() || iMeetingApp.getInstance().isTeacherPhoneMode()) {
            RelativeLayout docBarContainer = (RelativeLayout) m_View.findViewById(R.id.doc_toolbar_container);
            RelativeLayout docBarContainerOutside = (RelativeLayout) m_pIMainActivity.getActivity().findViewById(R.id.doc_toolbar_container_outside);
            LayoutInflater inflater = iMeetingApp.getInstance().getMainActivity().getLayoutInflater();
            if (iMeetingApp.getInstance().isTeacherPadMode()) {
                // Inflated with attachToRoot false, so the bar is attached only through addView
                // and only when the container exists.
                m_DocToolBarView = inflater.inflate(R.layout.doc_toolbar, docBarContainer, false);
                if (docBarContainer != null) {
                    docBarContainer.removeAllViews();
                    docBarContainer.addView(m_DocToolBarView);
                    m_View.addNoGestrureView(m_DocToolBarView.findViewById(R.id.doc_toolbar_layout));
                }

                if (docBarContainerOutside != null) {
                    docBarContainerOutside.removeAllViews();
                }
                // The answer box stays visible on teacher pads and is hidden on teacher phones
                // below.
                askquestion_teacheranswer_box_phone.setVisibility(View.VISIBLE);
            } else {
                m_DocToolBarView = inflater.inflate(R.layout.doc_toolbar_t, docBarContainerOutside, false);
                if (docBarContainer != null) {
                    docBarContainer.removeAllViews();
                }

                if (docBarContainerOutside != null) {
                    docBarContainerOutside.removeAllViews();
                    docBarContainerOutside.addView(m_DocToolBarView);
                }

                // A teacher phone restyles the empty view: its own panel color, both tip views
                // forced visible, and a different background image drawn with CENTER scaling.
                View docViewEmptyAnimateView = m_View.findViewById(R.id.docview_DocEmptyAnimateView);
                docViewEmptyAnimateView.setBackgroundColor(iMeetingApp.getInstance().getColor(R.color.vp_bg_panel_t));

                View withoutdoc_tip_t = docViewEmptyAnimateView.findViewById(R.id.withoutdoc_tip_t);
                if (withoutdoc_tip_t.getVisibility() != View.VISIBLE) {
                    withoutdoc_tip_t.setVisibility(View.VISIBLE);
                }
                View withoutdoc_tip_t_text_2 = docViewEmptyAnimateView.findViewById(R.id.withoutdoc_tip_t_text_2);
                if (withoutdoc_tip_t_text_2.getVisibility() != View.VISIBLE) {
                    withoutdoc_tip_t_text_2.setVisibility(View.VISIBLE);
                }

                imageView_withoutdoc_bg.setImageResource(R.drawable.img_doc_nocontents_t);
                imageView_withoutdoc_bg.setScaleType(ImageView.ScaleType.CENTER);
                VPUtils.setViewSize(imageView_withoutdoc_bg, -2.0f, -2.0f);

                askquestion_teacheranswer_box_phone.setVisibility(View.GONE);
            }

            m_DocToolBar = new DocToolBar();
            m_DocToolBar.initOnCreate(m_DocToolBarView);
            // Only the teacher branch hands the main activity to the toolbar.
            m_DocToolBar.setActivity(m_pIMainActivity);

            bProcessed = true;
        }

        // All other modes use doc_toolbar_t inside the doc view's container with the left and
        // right document buttons hidden. The chosen bar container starts GONE, and phones start in
        // thumbnail mode, so animateDocToolBar keeps the bar hidden until recalcLayout or
        // setToLandscapeAttachMode clears that mode.
        if (!bProcessed) {
            RelativeLayout docBarContainer = (RelativeLayout) m_View.findViewById(R.id.doc_toolbar_container);
            RelativeLayout docBarContainerOutside = (RelativeLayout) m_pIMainActivity.getActivity().findViewById(R.id.doc_toolbar_container_outside);

            m_DocToolBarView = iMeetingApp.getInstance().getMainActivity().getLayoutInflater().inflate(R.layout.doc_toolbar_t, docBarContainer, false);
            View documentsButton = m_DocToolBarView.findViewById(R.id.doc_left_btn);
            documentsButton.setVisibility(View.GONE);
            documentsButton = m_DocToolBarView.findViewById(R.id.doc_right_btn);
            documentsButton.setVisibility(View.GONE);
            if (docBarContainer != null) {
                docBarContainer.removeAllViews();
                docBarContainer.addView(m_DocToolBarView);
                m_View.addNoGestrureView(m_DocToolBarView.findViewById(R.id.doc_toolbar_layout));
            }

            if (docBarContainerOutside != null) {
                docBarContainerOutside.removeAllViews();
            }
            m_DocToolBar = new DocToolBar();
            m_DocToolBar.initOnCreate(m_DocToolBarView);

            // getDocBarContainerView chooses by presenter role and device, so for a presenter on a
            // phone it returns the outside container rather than the one the bar was added to.
            View docBarContainerView = getDocBarContainerView();
            if (VPUtils.isPadDevice()) {
                m_bThumbnailMode = false;
            } else {
                m_bThumbnailMode = true;
            }
            docBarContainerView.setVisibility(View.GONE);

            askquestion_teacheranswer_box_phone.setVisibility(View.VISIBLE);
        }

        // Listeners are wired before the empty animation starts, because the empty container is
        // what shows when no document is attached.
        setButtons();

        startNoDocAnimate();

        View docview_withcontent = m_View.findViewById(R.id.ViewSynDsView2);
        // The page-failed overlay is handed the content view through setTouchEventView, and its
        // text takes the storage-permission wording when checkSDStoragePermission fails.
        MyDisableRelativeLayout docview_pagefailed = (MyDisableRelativeLayout) m_View.findViewById(R.id.docview_pagefailed);
        if (docview_withcontent != null && docview_pagefailed != null) {
            TextView docview_pagefailed_text = (TextView)docview_pagefailed.findViewById(R.id.docview_pagefailed_text);
            if (docview_pagefailed_text != null) {
                if (!PermissionUtil.checkSDStoragePermission()) {
                    docview_pagefailed_text.setText("内容缺失，APP需读写存储权限");
                } else {
                    docview_pagefailed_text.setText("内容缺失");
                }
            }

            docview_pagefailed.setTouchEventView(docview_withcontent);
        }
    }




    public DocToolBar getDocToolBar() {return m_DocToolBar;}

    /**
     * Wires the empty-state actions. The open-document layout opens the menu, two whiteboard
     * layouts and one tip text all go to the debounced onNewWhiteboardButtonClicked, and another
     * tip text forwards to the cloud-document callback. ClientType_Meeting hides two of the tip
     * texts, and the open arrow is hidden on isGuanKongPingBan devices.
     */
    private void setButtons() {
        LinearLayout docview_TeacherView_OpenDoc_Layout = (LinearLayout) m_View.findViewById(R.id.docview_TeacherView_OpenDoc_Layout);
        if (docview_TeacherView_OpenDoc_Layout != null) {
            docview_TeacherView_OpenDoc_Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onOpenDocButtonClicked();
                }
            });
        }

        ImageView docview_TeacherView_OpenDoc_arrow = (ImageView) m_View.findViewById(R.id.docview_TeacherView_OpenDoc_arrow);
        if (VPUtils.isGuanKongPingBan()) {
            docview_TeacherView_OpenDoc_arrow.setVisibility(View.INVISIBLE);
        } else {
            docview_TeacherView_OpenDoc_arrow.setVisibility(View.VISIBLE);
        }

        LinearLayout docview_TeacherView_NewWhiteboard_Layout = (LinearLayout) m_View.findViewById(R.id.docview_TeacherView_NewWhiteboard_Layout);
        if (docview_TeacherView_NewWhiteboard_Layout != null) {
            docview_TeacherView_NewWhiteboard_Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onNewWhiteboardButtonClicked();
                }
            });
        }

        LinearLayout docview_TeacherView_NewWhiteboard_Layout2 = (LinearLayout) m_View.findViewById(R.id.docview_TeacherView_NewWhiteboard_Layout2);
        if (docview_TeacherView_NewWhiteboard_Layout2 != null) {
            docview_TeacherView_NewWhiteboard_Layout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onNewWhiteboardButtonClicked();
                }
            });
        }

        TextView withoutdoc_tip_t_text_2_2 = (TextView) m_View.findViewById(R.id.withoutdoc_tip_t_text_2_2);
        if (withoutdoc_tip_t_text_2_2 != null) {
            if (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting) {
                withoutdoc_tip_t_text_2_2.setVisibility(View.GONE);
            }
        }

        TextView withoutdoc_tip_t_text_2_1 = (TextView) m_View.findViewById(R.id.withoutdoc_tip_t_text_2_1);
        if (withoutdoc_tip_t_text_2_1 != null) {
            if (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting) {
                withoutdoc_tip_t_text_2_1.setVisibility(View.GONE);
            }

            // The listener is attached even when ClientType_Meeting has just hidden the text.
            withoutdoc_tip_t_text_2_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onShowCloudDocTextViewClicked();
                }
            });
        }

        TextView withoutdoc_tip_t_text_2_3 = (TextView) m_View.findViewById(R.id.withoutdoc_tip_t_text_2_3);
        if (withoutdoc_tip_t_text_2_3 != null) {
            withoutdoc_tip_t_text_2_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onNewWhiteboardButtonClicked();
                }
            });
        }
    }

    public void setDocViewClickListener(IDocViewCallBack docViewCallBack) {
        m_IDocViewCallBack = docViewCallBack;
    }


    // click open button
    private void onOpenDocButtonClicked() {
        // Hands the arrow view to the main activity's closeShowOpenDocMenuController.
        ImageView docview_TeacherView_OpenDoc_arrow = (ImageView) m_View.findViewById(R.id.docview_TeacherView_OpenDoc_arrow);
        m_pIMainActivity.closeShowOpenDocMenuController(docview_TeacherView_OpenDoc_arrow);
    }

    /**
     * Debounce: the first click and any click at least 1000 ticks after the last accepted one
     * pass. With an accepted click at 5000, a click at 5600 is dropped without updating the stored
     * tick, and a click at 6000 passes and becomes the new reference.
     */
    private void onNewWhiteboardButtonClicked() {

        int nTickCount = VPUtils.getTickCount();
        if (m_lastClickAddWhiteBoardTick == 0 || nTickCount - m_lastClickAddWhiteBoardTick >= 1000) {
            m_lastClickAddWhiteBoardTick = nTickCount;
        } else {
            return;
        }

        DocManger.getInstance().addWhiteBoard();
    }

    private void onShowCloudDocTextViewClicked() {
        // The root frame's gesture is cancelled before forwarding, even when no callback is set.
        m_View.cancelGesture();
        if (m_IDocViewCallBack == null)
            return;
        m_IDocViewCallBack.onShowCloudDocTextClicked();
    }

    /**
     * Only the top margin takes the new value; the left margin is kept and the right and bottom
     * margins become 0. The cast requires the tip bar's parent to be a LinearLayout.
     */
    public void setDocLoadingTipBarMarge(float margeTop) {
        LinearLayout.LayoutParams toLp = (LinearLayout.LayoutParams) m_DocLoadingTipBar.getLayoutParams();
        toLp.setMargins(toLp.leftMargin, (int) margeTop, 0, 0);
        m_DocLoadingTipBar.setLayoutParams(toLp);
    }

    /**
     * In WRF player mode the active document comes from WrfPlayerDocViewMgr, otherwise from
     * DocManger; the animation code uses it to read the current class ID.
     */
    private RemoteDocument getActiveDoc() {
        if (iMeetingApp.getInstance().isWrfPlayerMode()) {
            return WrfPlayerDocViewMgr.getInstance().getActiveDoc();
        }

        return DocManger.getInstance().getActiveDoc();
    }


    /**
     * The touch callback and gesture listener below are forwarded to the root frame and ignored
     * before initOnCreate.
     */
    public void setTouchCallback ( MyFrameLayout.TouchCallback touchCallback) {
        if (m_View != null) {
            m_View.setTouchCallback(touchCallback);
        }
    }

    public void setMyOnGestureListener( GestureDetector.SimpleOnGestureListener gestureListener) {
        if (m_View != null) {
            m_View.setMyOnGestureListener(gestureListener);
        }
    }


    public void setWorkMode(int nMode) {
        m_DocView.setDifWorkMode(nMode);
    }



    final public   void onDocViewToBefore() {
        m_DocView.doPreAction();
    }

    final public    void onDocViewToNext() {
        m_DocView.doNextAction();
    }



    /**
     * Does nothing unless the doc view has a current document; then it refreshes the toolbar
     * buttons and re-runs checkDocView.
     */
    public void checkDocPageNavigate() {
        if (m_DocView != null && m_DocView.getCurDoc() != null) {
            RemoteDocument doc = m_DocView.getCurDoc();

            // Set Pages Button, Annotation Button Enable
            DocToolBar docToolBar = getDocToolBar();
            if (docToolBar != null) {
                docToolBar.checkButtons();
            }

            checkDocView();
        }
    }

    /**
     * Returns the live list, so callers see later attach and close changes.
     */
    public ArrayList<String> getTabTable () {
        return m_TabTable;
    }

    /**
     * Returns quietly for a null ID or when DocManger has no net object client. In assistant mode
     * the 1-based tab position is reported before the lookup, e.g. an ID at index 2 of 5 tabs
     * reports 3 of 5 and an unknown ID reports 0 of 5. The snapshot is taken before switching, and
     * only a user with sync privilege sets the window status and views the document's current
     * page.
     */
    public void docSwitchToTab ( String classId) {
        if (classId == null) {
            return;
        }

        if (DocManger.getInstance().getNetObjClient() == null) {
            return;
        }

        if (iMeetingApp.getInstance().isAssistantMode()) {
            int nDocIndex = -1;
            int nDocCount = m_TabTable.size();
            for (int n = 0; n < nDocCount; ++n) {
                if (m_TabTable.get(n).compareTo(classId) == 0) {
                    nDocIndex = n;
                    break;
                }
            }
            AssistantActivity assistantActivity = (AssistantActivity) iMeetingApp.getInstance().getIMainActivity();
            assistantActivity.updateDocNumView(nDocIndex + 1, nDocCount);
        }
        // The class ID must name a RemoteDocument in the net object client; an unknown ID stops
        // here after the assistant count has already been updated.
        RemoteDocument doc = (RemoteDocument)DocManger.getInstance().getNetObjClient().getNetObj(classId);
        if (doc == null) {
            return;
        }

        saveBitmapForAnimate(null);

        if (PrivilegeMgr.getInstance().hasPrivilegeToSync()) {
            SyncMgr.getInstance().setWindowStatus("D-FBAR", 32872);
            SyncMgr.getInstance().setWindowStatusEx("D-DOC", 0, classId);
            doc.viewPage(doc.getCurPageNow(),true,false );
        }

    }





    /**
     * Empties the tab table before checkDocView so the empty container is chosen, then clears the
     * doc view's active document and redraws.
     */
    public void closeAll() {
        m_DocLoadingTipBar.setVisibility(View.INVISIBLE);
        m_TabTable.clear();
        checkDocView();

        m_DocView.setActiveView(null);
        m_DocView.invalidate();

        m_View.postInvalidate();

    }

    /**
     * Snapshots the closing document's own state before its ID leaves the table, so the close
     * animation shows what that document looked like.
     */
    public void docClose(RemoteDocument doc) {
        if (doc == null) {
            return;
        }

        saveBitmapForAnimate(doc);

        String classId = doc.getNetClassID().toString();
        m_TabTable.remove(classId);

        // 助教update
        if (iMeetingApp.getInstance().isAssistantMode()) {
            AssistantActivity assistantActivity = (AssistantActivity) iMeetingApp.getInstance().getIMainActivity();
            // Assistant mode passes -1 as the position together with the new tab count.
            assistantActivity.updateDocNumView(-1, m_TabTable.size());
        }

        // 关闭的时候，也开启动画
        m_DocIDBeingReduced = doc.getNetClassID().toString();
        // The reduce flag is raised only around this checkDocView call, so startDocLeftOutAnimate
        // plays the close animation for this pass and no later one.
        m_bNeedsReduceDocAnimation = true;

        checkDocView();
        m_bNeedsReduceDocAnimation = false;

        m_View.postInvalidate();

    }

    /**
     * Returns -1 for null and 1 otherwise, including when the ID is already in the table. The
     * snapshot is taken before the table changes, and a new ID is appended at the end.
     */
    public int docAttachToTab ( RemoteDocument doc) {
        if (doc == null) {
            return -1;
        }

        saveBitmapForAnimate(null);

        if (m_TabTable.indexOf(doc.getNetClassID().toString()) < 0) {
            m_TabTable.add(doc.getNetClassID().toString());

            // 助教update
            if (iMeetingApp.getInstance().isAssistantMode()) {
                BaseActivity activity = iMeetingApp.getInstance().getMainActivity();
                if (activity != null && activity instanceof AssistantActivity) {
                    AssistantActivity assistantActivity = (AssistantActivity) activity;
                    int nDocCount = m_TabTable.size();
                    // The new document is the last tab, so the position equals the count, e.g. the
                    // third attached document reports 3 of 3.
                    assistantActivity.updateDocNumView(nDocCount, nDocCount);
                }
            }
        }

        checkDocView();

        return 1;
    }

    public VPDocView getDocView() {
        return m_DocView;
    }

    /**
     * Returns the visible top-level container, checking the document container first, or null when
     * neither is visible.
     */
    private View getCurrentShowView1() {
        RelativeLayout docview_doc = (RelativeLayout) m_View.findViewById(R.id.docview_doc);
        RelativeLayout docview_withoutdoc = (RelativeLayout) m_View.findViewById(R.id.docview_withoutdoc);

        if (docview_doc.getVisibility() == View.VISIBLE) {
            return docview_doc;
        }

        if (docview_withoutdoc.getVisibility() == View.VISIBLE) {
            return docview_withoutdoc;
        }

        return null;
    }

    /**
     * Decides by tab count alone, not by whether the current page has loaded.
     */
    private View getViewByHaveDoc() {
        return (m_TabTable.size() > 0) ?
                m_View.findViewById(R.id.docview_doc) :
                m_View.findViewById(R.id.docview_withoutdoc);
    }

    /**
     * Returns the visible status view inside whichever top-level container is visible, checked in
     * the order shown, or null. Finding the page-failed view also rewrites its text from
     * checkSDStoragePermission2.
     */
    private View getCurrentShowView2() {
        RelativeLayout docview_doc = (RelativeLayout) m_View.findViewById(R.id.docview_doc);
        RelativeLayout docview_withoutdoc = (RelativeLayout) m_View.findViewById(R.id.docview_withoutdoc);

        if (docview_doc.getVisibility() == View.VISIBLE) {
            RelativeLayout docview_withcontent = (RelativeLayout) m_View.findViewById(R.id.docview_withcontent);
            RelativeLayout docview_loading = (RelativeLayout) m_View.findViewById(R.id.docview_loading);
            RelativeLayout docview_pagefailed = (RelativeLayout) m_View.findViewById(R.id.docview_pagefailed);

            if (docview_withcontent.getVisibility() == View.VISIBLE) {
                return docview_withcontent;
            }
            else if (docview_loading.getVisibility() == View.VISIBLE) {
                return docview_loading;
            }
            else if (docview_pagefailed.getVisibility() == View.VISIBLE) {

                TextView docview_pagefailed_text = (TextView)docview_pagefailed.findViewById(R.id.docview_pagefailed_text);
                if (docview_pagefailed_text != null) {
                    if (!PermissionUtil.checkSDStoragePermission2()) {
                        docview_pagefailed_text.setText("内容缺失，APP需读写存储权限");
                    } else {
                        docview_pagefailed_text.setText("内容缺失");
                    }
                }

                return docview_pagefailed;
            }
        }
        else if (docview_withoutdoc.getVisibility() == View.VISIBLE) {

            // 关闭了文档时，判断哪个overlay view显示
            RelativeLayout docview_DocEmptyAnimateTeacherView  = (RelativeLayout) m_View.findViewById(R.id.docview_DocEmptyAnimateTeacherView);
            RelativeLayout docview_DocEmptyAnimateTeacherView2 = (RelativeLayout) m_View.findViewById(R.id.docview_DocEmptyAnimateTeacherView2);
            RelativeLayout docview_DocEmptyAnimateView = (RelativeLayout) m_View.findViewById(R.id.docview_DocEmptyAnimateView);
            RelativeLayout docview_DocEmptyView2 = (RelativeLayout) m_View.findViewById(R.id.docview_DocEmptyView2);

            if (docview_DocEmptyAnimateTeacherView.getVisibility() == View.VISIBLE) {
                return docview_DocEmptyAnimateTeacherView;
            }
            else if (docview_DocEmptyAnimateTeacherView2.getVisibility() == View.VISIBLE) {
                return docview_DocEmptyAnimateTeacherView2;
            }
            else if (docview_DocEmptyAnimateView.getVisibility() == View.VISIBLE) {
                return docview_DocEmptyAnimateView;
            } else if (docview_DocEmptyView2.getVisibility() == View.VISIBLE) {
                return docview_DocEmptyView2;
            }
        }

        return null;
    }


    /**
     * Only the toolbar needs unregistering; nothing here is detached from SyncMgr.
     */
    public void  unRegister() {
        if (m_DocToolBar != null) {
            m_DocToolBar.unRegister();
        }

    }

    /**
     * Chooses the status view that should show now. With tabs, loading takes priority over page
     * failed, which takes priority over content. The animations call it again at each stage, so
     * the result follows the doc view's state at that moment.
     */
    private View getViewByDocStatus() {

        View view = null;
        if (m_TabTable.size() > 0) {
            if (m_DocView.isLoading()) {
                view =  m_View.findViewById(R.id.docview_loading);
            } else if (m_DocView.isCurrentPageFailed()) {
                view =  m_View.findViewById(R.id.docview_pagefailed);
            } else {
                view =  m_View.findViewById(R.id.docview_withcontent);
            }
        } else {
            // On a teacher pad the teacher empty view appears when documents may be added, and
            // also before the meeting is logged in. ClientType_RemoteEducation uses the first teacher
            // view and other types the second.
            if (iMeetingApp.getInstance().isTeacherPadMode() && (DocManger.getInstance().canAddDoc() || !MeetingMgr.getInstance().isMeetingLogined())) {
                if (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_RemoteEducation) {
                    view = m_View.findViewById(R.id.docview_DocEmptyAnimateTeacherView);
                } else {
                    view = m_View.findViewById(R.id.docview_DocEmptyAnimateTeacherView2);
                }
            } else if (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting &&
                    UserMgr.getInstance().isAttendee2()) {
                view = m_View.findViewById(R.id.docview_DocEmptyView2);
            } else {
                view = m_View.findViewById(R.id.docview_DocEmptyAnimateView);
            }
        }
        return view;
    }



    /**
     * Makes toShowView the only visible one of five status views and sets the document and empty
     * containers to match. The teacher empty view and the animated empty view are resolved by the
     * same client-type and attendee rules as getViewByDocStatus, so the views compared here are
     * the ones it returns.
     */
    private void showView(View toShowView) {
        RelativeLayout docview_doc = (RelativeLayout) m_View.findViewById(R.id.docview_doc);
        RelativeLayout docview_withoutdoc = (RelativeLayout) m_View.findViewById(R.id.docview_withoutdoc);
        RelativeLayout docview_withcontent = (RelativeLayout) m_View.findViewById(R.id.docview_withcontent);
        RelativeLayout docview_loading = (RelativeLayout) m_View.findViewById(R.id.docview_loading);
        RelativeLayout docview_pagefailed = (RelativeLayout) m_View.findViewById(R.id.docview_pagefailed);
        RelativeLayout docview_DocEmptyAnimateTeacherView = (RelativeLayout) m_View.findViewById(GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_RemoteEducation ? R.id.docview_DocEmptyAnimateTeacherView : R.id.docview_DocEmptyAnimateTeacherView2);
        RelativeLayout docview_DocEmptyAnimateView = (RelativeLayout) m_View.findViewById(R.id.docview_DocEmptyAnimateView);
        if (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting && UserMgr.getInstance().isAttendee2()) {
            docview_DocEmptyAnimateView = (RelativeLayout) m_View.findViewById(R.id.docview_DocEmptyView2);
        }


        if (toShowView == docview_withcontent) {
            docview_doc.setVisibility(View.VISIBLE);
            docview_withoutdoc.setVisibility(View.GONE);
            docview_withcontent.setVisibility(View.VISIBLE);
        } else {
            docview_withcontent.setVisibility(View.GONE);
        }

        if (toShowView == docview_loading) {
            docview_doc.setVisibility(View.VISIBLE);
            docview_withoutdoc.setVisibility(View.GONE);
            docview_loading.setVisibility(View.VISIBLE);
        } else {
            docview_loading.setVisibility(View.GONE);

            // Every call whose target is not the loading view sends presenters an
            // onDocSyncPageInfo event through DocManger, including calls that switch to an empty
            // view.
            if (UserMgr.getInstance().isPresenter()) {
                VPObservable.VPEvent event = new VPObservable.VPEvent();
                event.strEventName = "onDocSyncPageInfo";
                DocManger.getInstance().notifyVPObservable(event);
            }
        }

        if (toShowView == docview_pagefailed) {
            docview_doc.setVisibility(View.VISIBLE);
            docview_withoutdoc.setVisibility(View.GONE);
            docview_pagefailed.setVisibility(View.VISIBLE);
        } else {
            docview_pagefailed.setVisibility(View.GONE);
        }

        if (toShowView == docview_DocEmptyAnimateTeacherView) {
            docview_doc.setVisibility(View.GONE);
            docview_withoutdoc.setVisibility(View.VISIBLE);
            docview_DocEmptyAnimateTeacherView.setVisibility(View.VISIBLE);
        } else {
            docview_DocEmptyAnimateTeacherView.setVisibility(View.GONE);
        }

        if (toShowView == docview_DocEmptyAnimateView) {
            docview_doc.setVisibility(View.GONE);
            docview_withoutdoc.setVisibility(View.VISIBLE);
            docview_DocEmptyAnimateView.setVisibility(View.VISIBLE);
        } else {
            docview_DocEmptyAnimateView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike most methods, this one and invalidateWithResetScale tolerate a missing doc view.
     */
    public void invalidateDocView() {
        if (null == m_DocView) {
            return;
        }
        m_DocView.invalidate();
    }


    /**
     * Brings visibility in line with the tab table and the doc view's state. It calls showView
     * only when the visible status view differs from the wanted one, then adjusts the toolbar, the
     * loading spinner, annotation buttons, page buttons and the empty animation, and finally asks
     * the quick view controller to switch views. It does nothing while m_bCanRunCheckDocView is
     * false.
     */
    public void checkDocView()
    {
        if (m_bCanRunCheckDocView==false)
            return;


        RelativeLayout docview_doc = (RelativeLayout) m_View.findViewById(R.id.docview_doc);
        RelativeLayout docview_withoutdoc = (RelativeLayout) m_View.findViewById(R.id.docview_withoutdoc);

        // 根据有无文档，应该显示的一级view
        View toShowViewFromHaveDoc = getViewByHaveDoc();

        // 根据文档状态，应该显示的二级view
        View toShowViewFromDocStatus = getViewByDocStatus();

        // 当前显示的一级view
        View currentShowView1 = getCurrentShowView1();

        // 当前显示的二级view
        View currentShowView2 = getCurrentShowView2();


        if (toShowViewFromHaveDoc == docview_doc) {
            if (currentShowView2 != toShowViewFromDocStatus) {
                showView(toShowViewFromDocStatus);
            }

            // Asks for the toolbar whenever a document is attached; animateDocToolBar may still
            // hide it for missing permissions or mode.
            animateDocToolBar(true);



            // 开场动画
            if (m_nAnimationDuration != 0) {
                startDocRightInAnimate();
                startDocLeftOutAnimate();
                startBufferedSwitchAnimate();
            }

            RelativeLayout docview_withcontent = (RelativeLayout)m_View.findViewById(R.id.docview_withcontent);
            RelativeLayout docview_loading = (RelativeLayout)m_View.findViewById(R.id.docview_loading);
            RelativeLayout docview_pagefailed = (RelativeLayout)m_View.findViewById(R.id.docview_pagefailed);

            if (toShowViewFromDocStatus == docview_loading) {
                // The spinner is the background drawable of imageView_loading and must be an
                // AnimationDrawable; it runs only while the loading view is the target.
                ImageView imageView_loading = (ImageView)docview_loading.findViewById(R.id.imageView_loading);
                AnimationDrawable ad = (AnimationDrawable) imageView_loading.getBackground();
                ad.start();
            } else {
                ImageView imageView_loading = (ImageView)docview_loading.findViewById(R.id.imageView_loading);
                AnimationDrawable ad = (AnimationDrawable) imageView_loading.getBackground();
                ad.stop();
            }

            if (m_DocToolBar != null) {
                // Annotation buttons work only when the page content is shown, not while loading
                // or after a failed page.
                m_DocToolBar.setAnnotationButtonsAvailable(toShowViewFromDocStatus == docview_withcontent);
            }

            if (iMeetingApp.getInstance().isIMeetingMode() && UserMgr.getInstance().isAttendee2() && !VPUtils.isPadDevice() && !iMeetingApp.getInstance().isFullScreenMode()) {
                if (DocManger.getInstance().canOptDocViewPage() && (toShowViewFromDocStatus == docview_withcontent)) {
                    if (m_dqv_prevpage_btn != null) {
                        m_dqv_prevpage_btn.setVisibility(View.VISIBLE);
                    }

                    if (m_dqv_nextpage_btn != null) {
                        m_dqv_nextpage_btn.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (m_dqv_prevpage_btn != null) {
                        m_dqv_prevpage_btn.setVisibility(View.INVISIBLE);
                    }

                    if (m_dqv_nextpage_btn != null) {
                        m_dqv_nextpage_btn.setVisibility(View.INVISIBLE);
                    }

                }

            } else {
                if (m_dqv_prevpage_btn != null) {
                    m_dqv_prevpage_btn.setVisibility(View.INVISIBLE);
                }

                if (m_dqv_nextpage_btn != null) {
                    m_dqv_nextpage_btn.setVisibility(View.INVISIBLE);
                }
            }
        } else {

            // This branch and the block below both run when no tab remains: the spinner and the
            // empty animation stop here, and the block below restarts the empty animation if the
            // animated empty view is the target.
            ImageView imageView_loading = (ImageView)((RelativeLayout)m_View.findViewById(R.id.docview_loading)).findViewById(R.id.imageView_loading);
            AnimationDrawable ad = (AnimationDrawable) imageView_loading.getBackground();
            ad.stop();

            stopNoDocAnimate();
        }


        // 两种情况
        // 一种情况：当前显示为无文档，需要显示无文档状态view
        // 一种情况：当前显示为有文档，需要显示无文档状态view
        // 需要显示无文档
        if (toShowViewFromHaveDoc == docview_withoutdoc) {

            if (currentShowView2 != toShowViewFromDocStatus) {
                showView(toShowViewFromDocStatus);
            }

            animateDocToolBar(false);
            // The active document is cleared whenever the empty container is wanted.
            m_DocView.setActiveView(null);

            if (toShowViewFromDocStatus == (RelativeLayout) m_View.findViewById(R.id.docview_DocEmptyAnimateView)) {
                startNoDocAnimate();
            } else {
                stopNoDocAnimate();
            }

            if (currentShowView1 != toShowViewFromHaveDoc) {
                // The slide-out runs only when the document container was showing, i.e. on the
                // change from documents to none.
                if (m_nAnimationDuration != 0) {
                    startDocLeftOutAnimate();
                }
            }

        }

        // The quick view controller is told on every pass, whether or not anything changed.
        if (iMeetingApp.getInstance().getIMainActivity() != null) {
            if (iMeetingApp.getInstance().getIMainActivity().getDocQuickViewController() != null)
                iMeetingApp.getInstance().getIMainActivity().getDocQuickViewController().switchDocAndDSView();
        }
    }

    // IWndSync
    public void onSetWindowStatus ( String wnd, int status) {
        // Only the D-FBAR window is handled, and only by logging.
        if (wnd.compareTo("D-FBAR") == 0) {
            VPLog.logI("- OnSetWindowStatus wnd=%s status=%d", wnd, status);
        }
    }

    @Override
    public void onUserPrivilegeChange ( int id ) {
        // An ID of 0 is treated like the local user's own ID and re-runs the view check.
        if (id == MeetingMgr.myUserID() || id == 0) {
            checkDocView();
        }
    }

    @Override
    public void onSyncUserIDChange(int id, int oldId) {
        // Both gaining and losing the sync role re-check page navigation.
        if (id == MeetingMgr.myUserID() || oldId == MeetingMgr.myUserID()) {
            checkDocPageNavigate();
        }
    }

    public void onBroadMessage ( int msgId, int p1, long p2, Object p3) {

    }

    @Override
    public void onChairManChange(boolean bIsChairMan) {

    }

    @Override
    public void onWRFPlayingUserIDChange(int userID, int oldID) {
        // A nonzero playing user puts the doc view into work mode 0; a change to 0 leaves the mode
        // as it is.
        if (m_DocView != null && userID != 0) {
            m_DocView.setWorkMode(0);
        }
    }

    public void onSetMeetingMode ( byte type ) {

    }

    public int getAskQuestionID() {
        return m_iAskQuestionID;
    }

    /**
     * The padding is always stored, but applied only when the answer panel is visible now and
     * still visible 50 ms later, and never on teacher phones. new Handler() binds to the calling
     * thread's Looper, so this must be called on a thread that has one.
     */
    public void setAnswerQuestionLayoutRightPadding(int rightPadding) {
        m_nAnswerQuestionLayoutRightPadding = rightPadding;

        final FrameLayout answerQuestionLayout = (FrameLayout)m_View.findViewById(R.id.askquestion_teacheranswer_layout);
        if (answerQuestionLayout.getVisibility() != View.VISIBLE) {
            return;
        }

        if (iMeetingApp.getInstance().isTeacherPhoneMode()) {
            return;
        }

        final int nDelay = 50;
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (answerQuestionLayout.getVisibility() != View.VISIBLE) {
                    return;
                }
                answerQuestionLayout.setPadding(0, 0, m_nAnswerQuestionLayoutRightPadding, 0);
            }
        };
        handler.postDelayed(r, nDelay);
    }

    /**
     * IDs below 1 clear the stored ID and show nothing. Teacher phones store the ID but never show
     * the panel. Unlike showAskQuestionTeacherAnswerView, this does not notify AskQuestionMgr and
     * does not reapply the stored right padding.
     */
    public void showWrfAskQuestionTeacherAnswerView(int iAskQuestionID, String questionContent, String name) {
        if (iAskQuestionID < 1) {
            m_iAskQuestionID = 0;
            return;
        }

        m_iAskQuestionID = iAskQuestionID;

        AskQuestionTeacherAnswerView teacherAnswerView = new AskQuestionTeacherAnswerView(m_pIMainActivity.getActivity(), iAskQuestionID, questionContent, name);

        // Width and margins are fixed before the panel is filled, so the new view is laid out at
        // the notch-adjusted width.
        setAskQuestionLayoutMargins();

        FrameLayout answerQuestionLayout = (FrameLayout)m_View.findViewById(R.id.askquestion_teacheranswer_layout);

        if (!iMeetingApp.getInstance().isTeacherPhoneMode()) {
            answerQuestionLayout.setVisibility(View.VISIBLE);
            answerQuestionLayout.removeAllViews();
            answerQuestionLayout.addView(teacherAnswerView);
        }
    }

    /**
     * Same ID rules as the WRF variant, but AskQuestionMgr is told which question is being
     * answered and whether by this user before the panel is built.
     */
    public void showAskQuestionTeacherAnswerView(int iAskQuestionID, boolean bIsMyAnswering) {
        if (iAskQuestionID < 1) {
            m_iAskQuestionID = 0;
            return;
        }

        m_iAskQuestionID = iAskQuestionID;
        AskQuestionMgr.getInstance().teacherAnswering(m_iAskQuestionID, bIsMyAnswering);

        AskQuestionTeacherAnswerView teacherAnswerView = new AskQuestionTeacherAnswerView(m_pIMainActivity.getActivity(), m_iAskQuestionID);

        setAskQuestionLayoutMargins();

        FrameLayout answerQuestionLayout = (FrameLayout)m_View.findViewById(R.id.askquestion_teacheranswer_layout);

        if (!iMeetingApp.getInstance().isTeacherPhoneMode()) {
            answerQuestionLayout.setVisibility(View.VISIBLE);
            answerQuestionLayout.removeAllViews();
            answerQuestionLayout.addView(teacherAnswerView);
            answerQuestionLayout.setPadding(0, 0, m_nAnswerQuestionLayoutRightPadding, 0);
        }
    }

    /**
     * Clears the question ID and hides the panel with INVISIBLE, so it keeps its layout space.
     */
    final public void onAskQuestionAnswered()
    {
        m_iAskQuestionID = 0;

        FrameLayout answerQuestionLayout = (FrameLayout)m_View.findViewById(R.id.askquestion_teacheranswer_layout);
        answerQuestionLayout.setVisibility(View.INVISIBLE);
    }



    /**
     * The panel spans the root width minus a notch margin on both sides, e.g. a 1080 px root with
     * a 60 px notch gives 960 px width and 60 px left and right margins. Layout params are
     * reapplied only if one of the three values changed. m_pIMainActivity is cast to Activity for
     * the notch check.
     */
    public void setAskQuestionLayoutMargins() {
        FrameLayout answerQuestionLayout = (FrameLayout)m_View.findViewById(R.id.askquestion_teacheranswer_layout);
        int nPortraitWidth = this.m_View.getWidth();
        int nMargin = (int)(VPUtils.isNotchScreenNow((Activity) m_pIMainActivity) ? VPUtils.dip2px(VPUtils.NOTCH_SIZE) : 0);
        int nWidth = nPortraitWidth - nMargin * 2;


        FrameLayout.LayoutParams   teacherAnswerBoxLP = (FrameLayout.LayoutParams)answerQuestionLayout.getLayoutParams();
        boolean bDo = false;
        if (teacherAnswerBoxLP.width != nWidth) {
            teacherAnswerBoxLP.width = nWidth;
            bDo = true;
        }
        if (teacherAnswerBoxLP.leftMargin != nMargin) {
            teacherAnswerBoxLP.leftMargin = nMargin;
            bDo = true;
        }
        if (teacherAnswerBoxLP.rightMargin != nMargin) {
            teacherAnswerBoxLP.rightMargin = nMargin;
            bDo = true;
        }
        if (bDo) {
            answerQuestionLayout.setLayoutParams(teacherAnswerBoxLP);
        }
    }

    /**
     * Phones only: when the doc view's size differs from the last seen size, e.g. 1080 by 600
     * becoming 1920 by 1000 after a rotation, the size is stored and the doc view redraws with its
     * scale reset.
     */
    public void checkResetDocWindowSize() {
        if (m_DocView != null && !VPUtils.isPadDevice()) {
            int nWidth = m_DocView.getWidth();
            int nHeight = m_DocView.getHeight();
            if (nWidth != m_nLastDocWindoWidth || nHeight != m_nLastDocWindoHeight) {
                m_nLastDocWindoWidth = nWidth;
                m_nLastDocWindoHeight = nHeight;
                m_DocView.invalidateWithResetScale();
                 }
        }
    }

    public void invalidateWithResetScale() {
        if (null == m_DocView) {
            return;
        }
        m_DocView.invalidateWithResetScale();
    }

    /**
     * Skipped for teacher phones and ClientType_Meeting, which never start these frame animations.
     * Both frames must hold AnimationDrawables.
     */
    private void stopNoDocAnimate() {

        if (iMeetingApp.getInstance().isTeacherPhoneMode() || GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting) {
            return;
        }

        RelativeLayout docview_withoutdoc = (RelativeLayout) m_View.findViewById(R.id.docview_withoutdoc);
        RelativeLayout docview_DocEmptyAnimateView = (RelativeLayout)docview_withoutdoc.findViewById(R.id.docview_DocEmptyAnimateView);
        AnimationDrawable ad1 = (AnimationDrawable) ((ImageView)docview_DocEmptyAnimateView.findViewById(R.id.imageView_withoutdoc_animate1)).getDrawable();
        ad1.stop();
        AnimationDrawable ad2 = (AnimationDrawable) ((ImageView)docview_DocEmptyAnimateView.findViewById(R.id.imageView_withoutdoc_animate2)).getDrawable();
        ad2.stop();
    }

    /**
     * Always shows the empty container, then returns for ClientType_Meeting. Teacher phones hide
     * both frames; all other modes start frame 1, hide frame 2 and schedule the second stage.
     */
    private void startNoDocAnimate() {
        RelativeLayout docview_withoutdoc = (RelativeLayout) m_View.findViewById(R.id.docview_withoutdoc);
        RelativeLayout docview_DocEmptyAnimateView = (RelativeLayout)docview_withoutdoc.findViewById(R.id.docview_DocEmptyAnimateView);
        // The empty container is shown even for ClientType_Meeting, which then skips the frame
        // animations.
        docview_withoutdoc.setVisibility(View.VISIBLE);

        if (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting) {
            return;
        }

        docview_DocEmptyAnimateView.setVisibility(View.VISIBLE);
        ImageView imageView1 = (ImageView)docview_DocEmptyAnimateView.findViewById(R.id.imageView_withoutdoc_animate1);
        ImageView imageView2 = (ImageView)docview_DocEmptyAnimateView.findViewById(R.id.imageView_withoutdoc_animate2);

        if (iMeetingApp.getInstance().isTeacherPhoneMode()) {
            if (imageView1.getVisibility() != View.GONE) {
                imageView1.setVisibility(View.GONE);
            }
            if (imageView2.getVisibility() != View.GONE) {
                imageView2.setVisibility(View.GONE);
            }

        } else {
            imageView1.setVisibility(View.VISIBLE);
            AnimationDrawable ad1 = (AnimationDrawable) imageView1.getDrawable();
            ad1.start();

            imageView2.setVisibility(View.INVISIBLE);

            // 第一段动画结束后开始第二段动画
            int nDelayTime = 4500;
            Handler handler = new Handler();
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    startNoDocAnimate2();
                }
            };
            // Each call posts its own runnable on the calling thread's Looper; startNoDocAnimate2
            // checks that the empty view is still visible before switching frames.
            handler.postDelayed(r, nDelayTime);
        }
    }

    /**
     * The second stage swaps frame 1 for frame 2 only if both the empty container and the animated
     * empty view are still visible when the delayed call arrives.
     */
    private void startNoDocAnimate2() {

        if (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting) {
            return;
        }


        RelativeLayout docview_withoutdoc = (RelativeLayout) m_View.findViewById(R.id.docview_withoutdoc);
        RelativeLayout docview_DocEmptyAnimateView = (RelativeLayout)docview_withoutdoc.findViewById(R.id.docview_DocEmptyAnimateView);

        ImageView imageView1 = (ImageView)docview_DocEmptyAnimateView.findViewById(R.id.imageView_withoutdoc_animate1);
        ImageView imageView2 = (ImageView)docview_DocEmptyAnimateView.findViewById(R.id.imageView_withoutdoc_animate2);

        if (iMeetingApp.getInstance().isTeacherPhoneMode()) {
            if (imageView1.getVisibility() != View.GONE) {
                imageView1.setVisibility(View.GONE);
            }
            if (imageView2.getVisibility() != View.GONE) {
                imageView2.setVisibility(View.GONE);
            }

            return;
        }

        if (docview_withoutdoc.getVisibility() == View.VISIBLE &&
                docview_DocEmptyAnimateView.getVisibility() == View.VISIBLE) {
            imageView1.setVisibility(View.INVISIBLE);
            imageView2.setVisibility(View.VISIBLE);
            AnimationDrawable ad2 = (AnimationDrawable) imageView2.getDrawable();
            ad2.start();
        }
    }

    /**
     * A count of 0 resets the stored count and hides the tip bar. A count equal to or above the
     * stored one shows it; a lower count is only recorded. E.g. 2 shows the bar, the user closes
     * it, 1 leaves it hidden, then 2 shows it again.
     */
    public void updateDocOpenFileOpeningCount(int nDocOpenFileOpeningCount) {

        if (m_DocLoadingTipBar != null) {
            if (nDocOpenFileOpeningCount == 0) {
                m_nDocLoadingCount = nDocOpenFileOpeningCount;
                m_DocLoadingTipBar.setVisibility(View.INVISIBLE);
            } else {
                if (nDocOpenFileOpeningCount >= m_nDocLoadingCount) {
                    m_nDocLoadingCount = nDocOpenFileOpeningCount;
                    m_DocLoadingTipBar.setVisibility(View.VISIBLE);
                } else {
                    m_nDocLoadingCount = nDocOpenFileOpeningCount;
                }
            }
        }
    }


    // 保存当前显示内容的截图，供切换和关闭文档动画使用
    public void saveBitmapForAnimate(RemoteDocument doc) {

        if (m_nAnimationDuration == 0) {
            return;
        }


        ViewGroup contentArea = (ViewGroup)m_View.findViewById(R.id.docview_main_content_area);

        View toLoadView = null;

        // ----------------------------------------------------
        // 构建一个显示当前状态的Bitmap，
        // 如果显示多个兄弟view，保存显示最后一个
        // ----------------------------------------------------

        RemoteDocument docBackup = null;
        if (doc == null) {
            for (int i = 0; i < contentArea.getChildCount(); i++) {
                View currentView = contentArea.getChildAt(i);
                int viewId = currentView.getId();
                if (viewId != R.id.docview_animate_buffer_1 &&
                        viewId != R.id.docview_animate_buffer_2 &&
                        currentView.getVisibility() == View.VISIBLE) {
                    toLoadView = currentView;
                }
            }

            if (toLoadView == null || toLoadView.getVisibility() != View.VISIBLE) {
                // 不可见，清除bitmap
                m_BufferedBitmapForAnimation = null;
                return;
            }
        }
        else {

            // ----------------------------------------------------
            // 构建一个显示指定文档当前状态的Bitmap，
            // ----------------------------------------------------

            toLoadView = m_View.findViewById(R.id.docview_withcontent);

            docBackup = m_DocView.getCurDoc();
            m_DocView.setActiveView(doc);

            // 根据这个文档的状态来决定保存那个view的截图
            // 优先级从高到低，loading，page failed
            if (m_DocView.isLoading()) {
                toLoadView = m_View.findViewById(R.id.docview_loading);
            } else {
                if (m_DocView.isCurrentPageFailed()) {
                    toLoadView = m_View.findViewById(R.id.docview_pagefailed);
                }
            }
        }

        // buildDrawingCache期间不运行checkDocView
        m_bCanRunCheckDocView = false;
        // Runs with checkDocView disabled and re-enables it right after, so setting
        // m_bCanRunCheckDocView false before calling this method does not survive the call.
        toLoadView.buildDrawingCache();
        m_bCanRunCheckDocView = true;


        Bitmap bitmap = toLoadView.getDrawingCache();
        if (bitmap == null) {
            m_BufferedBitmapForAnimation = null;
        } else {
            // 复制一份，drawing cache随后会被销毁
            m_BufferedBitmapForAnimation = bitmap.copy(bitmap.getConfig(), true);
        }

        toLoadView.destroyDrawingCache();


        // When no document was active before, the given document stays active after the capture.
        if (docBackup != null) {
            m_DocView.setActiveView(docBackup);
        }
    }

    /**
     * Below API 16, or when no snapshot exists, the buffer view gets a plain white background;
     * setBackground needs API 16.
     */
    public void applyBufferedBitmap(View viewNeedsShowBuffered) {
        if (Build.VERSION.SDK_INT < 16) {
            viewNeedsShowBuffered.setBackgroundColor(Color.WHITE);
        } else {
            if (m_BufferedBitmapForAnimation == null) {
                viewNeedsShowBuffered.setBackgroundColor(Color.WHITE);
            } else {
                viewNeedsShowBuffered.setBackground(new BitmapDrawable(null, m_BufferedBitmapForAnimation));
            }
        }
    }


    // 动画：doc view从右侧移入，一级buffer向左移出
    public void startDocRightInAnimate() {
        // With animations off or no enlarge request it only shows the current status view, and
        // hides buffer layer 1 unless another animation still owns it.
        if (m_nAnimationDuration == 0 || !m_bNeedsEnlargeDocAnimation) {
            // 动画禁用，同时显示
            View currentView = getViewByDocStatus();
            currentView.setVisibility(View.VISIBLE);

            // 一级buffer
            if (!m_bIsBufferLayer1Animating) {
                View bufferlayer1 = m_View.findViewById(R.id.docview_animate_buffer_1);
                bufferlayer1.setVisibility(View.INVISIBLE);
            }

            return;
        }


        // A running buffer animation wins; this call then neither animates nor shows the status
        // view.
        if (m_bIsBufferLayer1Animating) {
            return;
        }
        m_bIsBufferLayer1Animating = true;

        // 设置doc view的背景色
        View docview_doc = m_View.findViewById(R.id.docview_doc);
        docview_doc.setBackgroundColor(iMeetingApp.getInstance().getColor(R.color.vp_bg4));


        // move view 1 (current)
        int nDuration = m_nAnimationDuration;
        Animation myAnimation_Translate_Current;
        // The document container slides from one own width to the right into place while buffer
        // layer 1 slides from place to one width left, over the same duration.
        myAnimation_Translate_Current = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        myAnimation_Translate_Current.setDuration(nDuration);
        myAnimation_Translate_Current.setFillAfter(false);
        docview_doc.startAnimation(myAnimation_Translate_Current);

        // ----------------------------------------------
        // 一级buffer
        // ----------------------------------------------

        // move view to left
        View bufferlayer1 = m_View.findViewById(R.id.docview_animate_buffer_1);
        applyBufferedBitmap(bufferlayer1);
        bufferlayer1.setVisibility(View.VISIBLE);
        Animation myAnimation_Translate_Buffer1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        myAnimation_Translate_Buffer1.setDuration(nDuration);
        myAnimation_Translate_Buffer1.setFillAfter(false);
        bufferlayer1.startAnimation(myAnimation_Translate_Buffer1);


        // ----------------------------------------------
        //   缩放动画
        // ----------------------------------------------

        // scaling
        final View viewNeedsScale = getViewByDocStatus();
        // Both scales are 0.5, so for the first duration the status view is held at half size
        // about its center; the listener then grows it from 0.5 to 1.0, so the full effect lasts
        // twice the duration.
        Animation myAnimation_Scaling_Current = new ScaleAnimation(0.5f, 0.5f,
                0.5f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        myAnimation_Scaling_Current.setDuration(nDuration);
        myAnimation_Scaling_Current.setFillAfter(false);
        myAnimation_Scaling_Current.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // 结束后，放大当前状态的view
                View viewNeedsEndScale = getViewByDocStatus();

                Animation myAnimation_Scaling_Current = new ScaleAnimation(0.5f, 1.0f,
                        0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                myAnimation_Scaling_Current.setDuration(nDuration);
                myAnimation_Scaling_Current.setFillAfter(false);
                myAnimation_Scaling_Current.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {


                        // 恢复状态
                        m_bIsBufferLayer1Animating = false;

                        // 释放buffer
                        m_BufferedBitmapForAnimation = null;

                        Handler handler = new Handler();
                        Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                // 取消显示
                                m_View.findViewById(R.id.docview_animate_buffer_1).setVisibility(View.GONE);
                            }
                        };
                        handler.postDelayed(r, 100);
                        // Buffer layer 1 is hidden at once and again 100 ms later through the
                        // Handler.
                        m_View.findViewById(R.id.docview_animate_buffer_1).setVisibility(View.GONE);

                        // Records the active document ID so the next startBufferedSwitchAnimate
                        // does not treat the same document as a switch.
                        RemoteDocument doc = getActiveDoc();
                        if (doc == null) {
                            m_CurrentDocIDBeforeAnimate = "";
                        } else {
                            String classId = doc.getNetClassID().toString();
                            m_CurrentDocIDBeforeAnimate = classId;
                        }
                    }
                });

                viewNeedsEndScale.startAnimation(myAnimation_Scaling_Current);

            }
        });

        viewNeedsScale.startAnimation(myAnimation_Scaling_Current);
    }

    // 切换文档动画：docview_animate_buffer_1缩小，当前view渐显放大
    public void startBufferedSwitchAnimate() {
        // Returns while buffer layer 1 is busy, leaving m_CurrentDocIDBeforeAnimate unchanged.
        if (m_bIsBufferLayer1Animating) {
            return;
        }

        if (m_nAnimationDuration == 0) {
            // 动画禁用，且将一级buffer隐藏
            m_View.findViewById(R.id.docview_animate_buffer_1).setVisibility(View.GONE);
            return;
        }



        // --------------------------------------------------------------------------------
        // 判断是否适合开启切换文档动画
        // --------------------------------------------------------------------------------

        boolean bAnimated = true;
        // Animates only when both the stored and the active ID are non-empty and differ. E.g.
        // stored A and active B starts the animation with A as the switched-out ID; the stored ID
        // becomes B either way, so the next call with B active does not animate.
        RemoteDocument doc = getActiveDoc();
        if (doc == null) {
            m_CurrentDocIDBeforeAnimate = "";
            bAnimated = false;
        } else {
            String classId = doc.getNetClassID().toString();

            if (classId.isEmpty() || m_CurrentDocIDBeforeAnimate.isEmpty() ||
                    m_CurrentDocIDBeforeAnimate.equals(classId)) {
                bAnimated = false;
            } else {
                bAnimated = true;
                m_DocIDBeingSwitchOut = m_CurrentDocIDBeforeAnimate;
            }

            m_CurrentDocIDBeforeAnimate = classId;
        }

        // --------------------------------------------------------------------------------
        // 如果正在缩小文档，不进行切换文档动画
        // --------------------------------------------------------------------------------
        if (m_bIsReducingDocAnimation) {
            return;
        }

        // --------------------------------------------------------------------------------
        // 不动画
        // --------------------------------------------------------------------------------
        if (!bAnimated) {

            // 一级buffer
            if (m_View.findViewById(R.id.docview_animate_buffer_1).getVisibility() != View.GONE) {
                m_View.findViewById(R.id.docview_animate_buffer_1).setVisibility(View.GONE);
            }

            return;
        }

        // Buffer layer 1 shows the old snapshot and shrinks to half size about its center while
        // the new status view fades in and grows from half to full size over the same duration.
        m_bIsBufferLayer1Animating = true;
        View bufferlayer1 = m_View.findViewById(R.id.docview_animate_buffer_1);
        applyBufferedBitmap(bufferlayer1);
        bufferlayer1.setVisibility(View.VISIBLE);


        // scaling
        final int nAnimationDuration = m_nAnimationDuration;
        Animation myAnimation_Scaling = new ScaleAnimation(1.0f, 0.5f,
                1.0f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        myAnimation_Scaling.setDuration(nAnimationDuration);
        myAnimation_Scaling.setFillAfter(false);
        myAnimation_Scaling.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                m_bIsBufferLayer1Animating = false;

                // 销毁buffer
                m_BufferedBitmapForAnimation = null;

                // 标记状态
                m_DocIDBeingSwitchOut = "";

                // 移除第一级缓存
                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        m_View.findViewById(R.id.docview_animate_buffer_1).setVisibility(View.GONE);
                    }
                };
                handler.postDelayed(r, 100);
                // At the end the status view is made visible and redrawn, and buffer layer 1 is
                // hidden 100 ms later.
                getViewByDocStatus().setVisibility(View.VISIBLE);
                getViewByDocStatus().invalidate();

                // 更新动画文档ID
                RemoteDocument doc = getActiveDoc();
                if (doc == null) {
                    m_CurrentDocIDBeforeAnimate = "";
                } else {
                    String classId = doc.getNetClassID().toString();
                    m_CurrentDocIDBeforeAnimate = classId;
                }
            }
        });
        bufferlayer1.startAnimation(myAnimation_Scaling);


        m_View.findViewById(R.id.docview_doc).setBackgroundColor(Color.TRANSPARENT);

        View viewNeedsAppearance = getViewByDocStatus();
        Animation myAnimation_Current_appearance = new AlphaAnimation(0.0f, 1.0f);
        myAnimation_Current_appearance.setDuration(nAnimationDuration);
        // fillAfter keeps the fade and scale at their end values, full opacity and full size,
        // after the set finishes.
        myAnimation_Current_appearance.setFillAfter(true);

        // scaling
        Animation myAnimation_scaling = new ScaleAnimation(0.5f, 1.0f,
                0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        myAnimation_scaling.setDuration(nAnimationDuration);
        myAnimation_scaling.setFillAfter(true);

        // append
        AnimationSet animationAppend = new AnimationSet(true);
        animationAppend.addAnimation(myAnimation_Current_appearance);
        animationAppend.addAnimation(myAnimation_scaling);
        viewNeedsAppearance.startAnimation(animationAppend);
    }

    // 关闭文档动画：二级buffer缩小后向左移出，当前view从右侧移入
    public void startDocLeftOutAnimate() {

        // 没有开启动画
        if (m_nAnimationDuration == 0 || !m_bNeedsReduceDocAnimation) {
            // Without a duration or a reduce request nothing happens, and
            // m_bIsReducingDocAnimation keeps its value.
            if (m_bIsReducingDocAnimation) {
            }
            return;
        }

        m_bIsReducingDocAnimation = true;

        // If the document being closed is the one a switch animation is moving out, that switch is
        // cancelled: both its animations are cleared, layer 1 is released and the status view is
        // shown directly.
        if (!m_DocIDBeingSwitchOut.isEmpty() &&
                m_DocIDBeingReduced.equals(m_DocIDBeingSwitchOut)) {

            View bufferlayer1 = m_View.findViewById(R.id.docview_animate_buffer_1);
            View viewNeedsSwitchOut = getViewByDocStatus();
            bufferlayer1.clearAnimation();
            viewNeedsSwitchOut.clearAnimation();
            m_bIsBufferLayer1Animating = false;

            viewNeedsSwitchOut.setVisibility(View.VISIBLE);
        }



        // The snapshot goes on the inner content view of buffer layer 2, while the outer layout is
        // the view that later slides away.
        final int nAnimationDuration = m_nAnimationDuration;

        final View bufferlayer2 = m_View.findViewById(R.id.docview_animate_buffer_2_content);
        final View bufferlayer2_Layout = m_View.findViewById(R.id.docview_animate_buffer_2);
        applyBufferedBitmap(bufferlayer2);
        bufferlayer2_Layout.setVisibility(View.VISIBLE);
        bufferlayer2.setVisibility(View.VISIBLE);

        // scaling
        Animation myAnimation_Scaling = new ScaleAnimation(1.0f, 0.5f,
                1.0f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        myAnimation_Scaling.setDuration(nAnimationDuration);
        // fillAfter keeps the content at half size until the slide-out begins.
        myAnimation_Scaling.setFillAfter(true);
        myAnimation_Scaling.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // ----------------------------------------------------
                // 动画切换doc文档

                View viewNeedsReduce = m_View.findViewById(R.id.docview_animate_buffer_2);
                Animation myAnimation_moveLeft = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                myAnimation_moveLeft.setDuration(nAnimationDuration);
                myAnimation_moveLeft.setFillAfter(false);
                myAnimation_moveLeft.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        m_bIsReducingDocAnimation = false;

                        // 释放buffer
                        m_BufferedBitmapForAnimation = null;

                        m_DocIDBeingReduced = "";

                        // 移除
                        View viewNeedsHide = m_View.findViewById(R.id.docview_animate_buffer_2);
                        viewNeedsHide.setVisibility(View.GONE);
                    }
                });
                viewNeedsReduce.startAnimation(myAnimation_moveLeft);

                View viewNeedsDisappearance = getViewByDocStatus();
                viewNeedsDisappearance.clearAnimation();
                Animation myAnimation_moveRight = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                myAnimation_moveRight.setDuration(nAnimationDuration);
                myAnimation_moveRight.setFillAfter(false);
                viewNeedsDisappearance.startAnimation(myAnimation_moveRight);

            }
        });

        bufferlayer2.startAnimation(myAnimation_Scaling);
    }

    // 消除docview_animate_buffer_2的animation并隐藏
    public void checkBufferViewGone()
    {
        if (m_View == null)
            return;

        // Clearing the animation first stops any pending end listener timing before the view is
        // hidden.
        View docview_animate_buffer_2 = m_View.findViewById(R.id.docview_animate_buffer_2);
        docview_animate_buffer_2.clearAnimation();
        if (docview_animate_buffer_2.getVisibility() != View.GONE) {
            docview_animate_buffer_2.setVisibility(View.GONE);
        }
    }

    /**
     * bShow is forced false when a doc view exists but DocManger allows neither noting nor page
     * operations, or on a teacher phone while desktop share is showing. The result is stored
     * before the early returns, so the flag reflects the wanted state even in thumbnail mode.
     */
    public void  animateDocToolBar(boolean bShow) {

        if (m_DocView!=null && (!DocManger.getInstance().canNoteDoc() && !DocManger.getInstance().canOptDocViewPage()))
            bShow = false;
        if (m_pIMainActivity!=null && iMeetingApp.getInstance().isTeacherPhoneMode() && m_pIMainActivity.isDesktopShareViewShow())
            bShow = false;

        m_bDocToolBarShow = bShow;

        if (m_DocToolBarView == null) {
            return;
        }

        // 缩略图模式，直接return
        if (m_bThumbnailMode) {
            return;
        }

        View docBarContainerView = getDocBarContainerView();
        if (docBarContainerView == null) {
            return;
        }

        // 显示状态需要改变时，才开启动画
        final View viewToolBarContainer = docBarContainerView;
        // An animation is needed only when the container's visibility would change, e.g. a show
        // request while it is already visible sets the visibility directly.
        int nViewState = viewToolBarContainer.getVisibility();
        boolean bNeedAnimate = false;
        if (!bShow && nViewState == View.VISIBLE) {
            bNeedAnimate = true;
        }
        if (bShow && nViewState != View.VISIBLE) {
            bNeedAnimate = true;
        }

        if (m_nAnimationDuration == 0 || !bNeedAnimate) {
            // 动画禁用，同时显示

            if (bShow) {
                if (viewToolBarContainer.getVisibility() != View.VISIBLE) {
                    viewToolBarContainer.setVisibility(View.VISIBLE);
                }
            } else {
                if (viewToolBarContainer.getVisibility() != View.GONE) {
                    viewToolBarContainer.setVisibility(View.GONE);
                }
            }

            // 尝试终止动画
            Animation containerAnimation = viewToolBarContainer.getAnimation();
            Animation toolBarAnimation = m_DocToolBarView.getAnimation();
            // Animations are cleared only when both the container's and the bar's have ended, so
            // one still running is left alone.
            boolean bEnd = false;
            if (containerAnimation != null && containerAnimation.hasEnded()) {
                if (toolBarAnimation != null && toolBarAnimation.hasEnded()) {
                    bEnd = true;
                }
            }
            if (bEnd) {
                VPUtils.myClearAnimation(viewToolBarContainer);
                VPUtils.myClearAnimation(m_DocToolBarView);
            }

            return;
        }


        Animation myAnimation_Doc_BottomState;
        Animation myAnimation_Doc_Top_Visible;
        if (bShow) {
            // On show the bar slides up from 10 percent of its own height below to its place; on
            // hide it slides the same distance down.
            myAnimation_Doc_BottomState = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.0f);
            myAnimation_Doc_Top_Visible = new AlphaAnimation(-2.0f, 1.0f);
        } else {
            myAnimation_Doc_BottomState = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.1f);
            myAnimation_Doc_Top_Visible = new AlphaAnimation(1.0f, -2.0f);
        }

        // The container is made visible for the animation in both directions; the end listener
        // sets the final visibility.
        viewToolBarContainer.setVisibility(View.VISIBLE);
        VPUtils.myClearAnimation(viewToolBarContainer);
        VPUtils.myClearAnimation(m_DocToolBarView);

        myAnimation_Doc_BottomState.setDuration(m_nAnimationDuration);
        myAnimation_Doc_BottomState.setFillAfter(false);
        m_DocToolBarView.startAnimation(myAnimation_Doc_BottomState);

        myAnimation_Doc_Top_Visible.setDuration(m_nAnimationDuration);
        myAnimation_Doc_Top_Visible.setFillAfter(false);
        myAnimation_Doc_Top_Visible.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                VPLog.logI("m_bDocToolBarShow=%b", m_bDocToolBarShow);

                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        // 只有全屏或老师Pad模式，才显示doc bottom toolbox
                        if (m_bDocToolBarShow && (m_pIMainActivity != null && m_pIMainActivity.isFullScreenMode() || iMeetingApp.getInstance().isTeacherPadMode())) {
                            viewToolBarContainer.setVisibility(View.VISIBLE);
                        } else {
                            viewToolBarContainer.setVisibility(View.GONE);
                        }
                    }
                };
                // Posting defers the visibility change until after the current animation callback
                // returns.
                handler.post(r);
            }
        });
        viewToolBarContainer.startAnimation(myAnimation_Doc_Top_Visible);
    }

    /**
     * A presenter on a phone gets the activity's outside container; every other case gets the
     * container inside the doc view. The result can be null if the activity has no such view.
     */
    private View getDocBarContainerView() {
        View viewToolBarContainerNew = m_View.findViewById(R.id.doc_toolbar_container);
        View docBarContainerView = m_pIMainActivity.getActivity().findViewById(R.id.doc_toolbar_container_outside);
        boolean bMyself = UserMgr.getInstance().isPresenter();
        View viewToolBarContainer;
        if (bMyself) {
            // 演示者，而且这台设备是平板
            if (VPUtils.isPadDevice()) {
                viewToolBarContainer = viewToolBarContainerNew;
            } else {
                viewToolBarContainer = docBarContainerView;
            }

        } else {
            viewToolBarContainer = viewToolBarContainerNew;
        }

        return viewToolBarContainer;
    }

    public boolean isDocBarContainerNeedVisible() {
        return m_bDocToolBarShow;
    }

    public int getDocBackgroundColor () {
        return m_docBackgroundColor;
    }

    public void setLandscapeAttachBox ( ViewGroup landscapeAttachBox) {
        m_landscapeAttachBox = landscapeAttachBox;
    }

    public void setPortraitAttachBox ( ViewGroup portraitAttachBox) {
        m_portraitAttachBox = portraitAttachBox;
    }

    /**
     * Does nothing unless both boxes are set. Both are emptied first, since addView fails for a
     * view that still has a parent.
     */
    public void setToLandscapeAttachMode() {
        if ( m_landscapeAttachBox == null || m_portraitAttachBox == null ) {
            return;
        }
        m_landscapeAttachBox.removeAllViews();
        m_portraitAttachBox.removeAllViews();

        m_landscapeAttachBox.addView(m_View);
        // Landscape leaves thumbnail mode in both this controller and the doc view, restores the
        // toolbar only if the last decision wanted it, and shows the second empty tip.
        m_bThumbnailMode = false;

        m_docBackgroundColor = iMeetingApp.getInstance().getColor(R.color.vp_bg_panel);
        m_View.findViewById(R.id.docview_main_content_area).setBackgroundColor(m_docBackgroundColor);
        m_View.setBackgroundColor(m_docBackgroundColor);

        if (m_DocView != null) {
            m_DocView.setThumbnailMode(false);
        }

        View docBarContainerView = getDocBarContainerView();

        // 如果需要显示，则显示该
        if (m_bDocToolBarShow) {
            docBarContainerView.setVisibility(View.VISIBLE);
        }

        View withoutdoc_tip_t_text_2 = m_View.findViewById(R.id.withoutdoc_tip_t_text_2);
        if (withoutdoc_tip_t_text_2.getVisibility() != View.VISIBLE) {
            withoutdoc_tip_t_text_2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Portrait enters thumbnail mode, so the toolbar container is hidden here and
     * animateDocToolBar will not show it until landscape returns.
     */
    public void setToPortraitAttachMode() {
        if ( m_landscapeAttachBox == null || m_portraitAttachBox == null ) {
            return;
        }
        m_landscapeAttachBox.removeAllViews();
        m_portraitAttachBox.removeAllViews();

        m_portraitAttachBox.addView(m_View);

        // 缩略图模式，隐藏
        m_bThumbnailMode = true;


        m_docBackgroundColor = iMeetingApp.getInstance().getColor(R.color.vp_bg_panel);
        m_View.findViewById(R.id.docview_main_content_area).setBackgroundColor(m_docBackgroundColor);
        m_View.setBackgroundColor(m_docBackgroundColor);

        if (m_DocView != null) {
            m_DocView.setThumbnailMode(true);
        }

        View docBarContainerView = getDocBarContainerView();
        docBarContainerView.setVisibility(View.GONE);

        View withoutdoc_tip_t_text_2 = m_View.findViewById(R.id.withoutdoc_tip_t_text_2);
        if (withoutdoc_tip_t_text_2.getVisibility() != View.GONE) {
            withoutdoc_tip_t_text_2.setVisibility(View.GONE);
        }
    }

    /**
     * Phones only, and only with a main activity. Landscape gives tip bar 2 a left padding equal
     * to the notch size when there is a notch, leaves thumbnail mode and brings back the toolbar
     * if wanted; portrait zeroes that padding, enters thumbnail mode and hides the toolbar.
     */
    public void recalcLayout () {
        Activity activity = iMeetingApp.getInstance().getMainActivity();
        if ( VPUtils.isPadDevice() ) {
            return;
        }
        else if (activity == null) {
            return;
        }

        if ( activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
            boolean bIsNotchScreen = VPUtils.isNotchScreenNow(activity);
            if (m_DocLoadingTipBar2 != null) {
                int nLeft = m_DocLoadingTipBar2.getPaddingLeft();
                int nRight = m_DocLoadingTipBar2.getPaddingRight();
                int nTop = m_DocLoadingTipBar2.getPaddingTop();
                int nbottom = m_DocLoadingTipBar2.getPaddingBottom();
                // Only the left padding changes; the top, right and bottom paddings are written
                // back unchanged.
                int nPaddingLeft = (int)(bIsNotchScreen ? VPUtils.dip2px(VPUtils.NOTCH_SIZE) : 0);
                m_DocLoadingTipBar2.setPadding(nPaddingLeft, nTop, nRight, nbottom);
            }

            m_bThumbnailMode = false;
            View docBarContainerView = getDocBarContainerView();

            if (docBarContainerView != null) {
                if (docBarContainerView.getVisibility() != View.VISIBLE) {
                    if (m_bDocToolBarShow) {
                        docBarContainerView.setVisibility(View.VISIBLE);
                    }

                }
            }
        } else {
            if (m_DocLoadingTipBar2 != null) {
                int nLeft = m_DocLoadingTipBar2.getPaddingLeft();
                int nRight = m_DocLoadingTipBar2.getPaddingRight();
                int nTop = m_DocLoadingTipBar2.getPaddingTop();
                int nbottom = m_DocLoadingTipBar2.getPaddingBottom();
                int nPaddingLeft = 0;
                m_DocLoadingTipBar2.setPadding(nPaddingLeft, nTop, nRight, nbottom);
            }

            m_bThumbnailMode = true;
            View docBarContainerView = getDocBarContainerView();
            if (docBarContainerView != null) {
                if (docBarContainerView.getVisibility() != View.GONE) {
                    docBarContainerView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void doScrollUp() {
        if (m_DocView != null) {
            m_DocView.doScrollUp();

        }
    }

    public void doScrollDown() {
        if (m_DocView != null) {
            m_DocView.doScrollDown();
        }
    }

    public View getDocToolBarView() {
        return m_DocToolBarView;
    }

    public void setBeScaleMove(boolean bBeScaleMove) {
        if (m_DocView != null) {
            m_DocView.setBeScaleMove(bBeScaleMove);
        }
    }
    public void setBeTurnPage(boolean bBeTurnPage) {
        if (m_DocView != null) {
            m_DocView.setBeTurnPage(bBeTurnPage);
        }
    }

    public boolean canSlideVHGesture() {

        // With no doc view, sliding is always allowed.
        if (null == m_DocView)
            return true;

        // 视图可滚动时不能滑动
        if (m_DocView.getrangex() > 0.0f  || m_DocView.getrangey() > 0.0f  ) {
            return false;
        }
        return true;
    }


    /**
     * Lets the owner react to the cloud-document tip text; set through setDocViewClickListener.
     */
    public interface IDocViewCallBack {

        void onShowCloudDocTextClicked ();
    }



}
