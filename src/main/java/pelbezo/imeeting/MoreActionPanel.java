/*
 * Shows a bottom-anchored popup of icon-and-label action buttons laid out in a grid, with a fade
 * and slide animation. A caller builds it with a width and height, adds actions with addAction,
 * and then calls showMoreActionPanel. That call creates the inner PopupWindow once and starts the
 * in-animation, which displays the window at the bottom of the main activity's decor view. dismiss
 * plays the out-animation; when it ends, the window closes and every item is cleared, so actions
 * must be added again before the next show. m_popupBtnItem and the grid's child views are filled
 * together, in the same order.
 */
package pelbezo.imeeting;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pelbezo.common.VPUtils;

public class MoreActionPanel extends PopupWindow{

     /*用于显示弹出视图*/
    private PopupWindow m_popupWindow = null;
     /*需要弹出视图的父容器上下文*/
    private Context m_context;
     /*底部按钮视图，用于展示底部弹出视图功能列表*/
    private View m_popupWindowView = null;
     /*弹窗宽度*/
    private int m_popupWindowWidth = 0;
     /*弹窗高度*/
    private int m_popupWIndowHeight = 0;
     /*存储底部显示列表*/
    private List<MoreActionItem> m_popupBtnItem = new ArrayList<>();

    public MoreActionPanel(Context context,int width,int height)
    {
        // On pad and TV devices the constructor stops here, leaving the context and view null.
        // addAction and showMoreActionPanel then do nothing and isShowing stays false.
        if(VPUtils.isPadDevice() || VPUtils.isTVDevice())
        {
            return;
        }
        m_context = context;

        this.m_popupWindowView = LayoutInflater.from(m_context).inflate(R.layout.more_action_panel_layout,null);
        m_popupWindowWidth = width;
        m_popupWIndowHeight = height;

        GridLayout moreActionPanelGridlayout = (GridLayout)m_popupWindowView.findViewById(R.id.more_action_panel_gridlayout);
        ViewGroup.MarginLayoutParams params  = (ViewGroup.MarginLayoutParams) moreActionPanelGridlayout.getLayoutParams();
        //设置GridView左右间距
        {
            // The outer margin is 18.5dp minus the side padding each item gets. For example, if
            // the screen is 1080px wide and dip2px(287) gives 861px, getMaxItemPadding returns
            // (219/4)/2 = 27, and dip2px(18.5) is cut to an int before 27 is subtracted.
            int margin = (int)VPUtils.dip2px(18.5f) - getMaxItemPadding();
            params.leftMargin = margin;
            params.rightMargin = margin;
            moreActionPanelGridlayout.setLayoutParams(params);
        }

        clearBtnItem();
        // Wires the cancel button and the background area to dismiss; it needs m_popupWindowView
        // already inflated, which happens above.
        setClickListen();
    }


    /**
     * Inflates one item view, fills its icon and label, adds it to m_popupBtnItem and appends it
     * to the grid. Its spacing depends on how many items were added before it.
     */
    public void addAction(String actionText, int actionBtnResource,MoreActionPanelItemListener listener)
    {
        if(m_context == null || m_popupWindowView == null)
        {
            return;
        }

        MoreActionPanel.MoreActionItem item = new MoreActionPanel.MoreActionItem();
        final View baseView = LayoutInflater.from(m_context).inflate(R.layout.more_action_panel_item,null);

        item.actionBtn = (ImageButton)baseView.findViewById(R.id.more_action_btn);
        item.actionText = (TextView)baseView.findViewById(R.id.more_action_text);
        item.setActionBtnResource(actionBtnResource);
        item.setActionText(actionText);
        item.listener = listener;
        // Must follow the actionBtn assignment above, since setOnClickListener attaches nothing
        // while actionBtn is null.
        item.setOnClickListener();

        m_popupBtnItem.add(item);

        //设置底部按钮间距和item竖直间距
        {
            RelativeLayout btnLayout = (RelativeLayout)baseView.findViewById(R.id.more_action_layout);
            int padding = getMaxItemPadding();
            //设置宽度自适应
            {
                Paint textPaint = new Paint();
                textPaint.setTextSize(item.actionText.getTextSize());
                float textWidth = textPaint.measureText(actionText);
                float actionTextWidth = VPUtils.dip2px(50);
                // A label wider than 50dp takes away half its excess from each side's padding, so
                // the item grows by the excess. Example: padding 27, text 180px, 50dp as 150px
                // gives space 30 and padding 12.
                if(textWidth > actionTextWidth) {
                    float space = textWidth - actionTextWidth;
                    padding -= (int) (space) / 2;
                }
            }
            btnLayout.setPadding(padding,0,padding,0);
            ViewGroup.MarginLayoutParams params  = (ViewGroup.MarginLayoutParams) btnLayout.getLayoutParams();
            // Each item's top margin grows by 20dp for every full group of five before it. Items 1
            // to 5 get 0, item 6 gets 20dp ((6-1)/5 = 1), and item 11 gets 40dp.
            params.topMargin = (int)VPUtils.dip2px(20) * ((m_popupBtnItem.size() - 1) / 5);
            btnLayout.setLayoutParams(params);
        }

        GridLayout moreActionPanelGridlayout = (GridLayout)m_popupWindowView.findViewById(R.id.more_action_panel_gridlayout);
        moreActionPanelGridlayout.addView(baseView);
    }

    /**
     * Splits the width left over after 287dp into four gaps and halves each gap, giving one side's
     * padding; it returns 0 before a context is set.
     */
    private int getMaxItemPadding()
    {
        if(m_context == null)
        {
            return 0;
        }
        int width = VPUtils.getScreenSize(m_context)[0];
        int dividerWidth = (int)VPUtils.dip2px(287);
        return (width - dividerWidth) / 4 / 2;
    }


    public void showMoreActionPanel()
    {
        if(m_popupWindowView == null)
        {
            return;
        }

        // The inner window is created on the first show only and reused afterwards, always with
        // the width and height passed to the constructor.
        if(m_popupWindow == null) {
            m_popupWindow = new PopupWindow(m_popupWindowView, m_popupWindowWidth, m_popupWIndowHeight);
            if(m_popupWindow != null) {
                m_popupWindow.setOutsideTouchable(true);
            }
        }

        // The window itself is put on screen by the animation's start callback, not here.
        moreActionPanelInAnim();
    }


    private void setClickListen()
    {
        Button cancelBtn = (Button)m_popupWindowView.findViewById(R.id.cancel_more_action_panel);
        RelativeLayout clickLayout = (RelativeLayout)m_popupWindowView.findViewById(R.id.more_action_panel_click);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void moreActionPanelInAnim()
    {
        final int animTime = 300;

        if(m_popupWindowView == null)
        {
            return;
        }

        // With no items the method returns before the window is shown, so an empty panel never
        // appears; this is also the case after a dismiss has cleared the list.
        if(m_popupBtnItem.size() == 0)
        {
            return;
        }

        ImageView bgImage = (ImageView) m_popupWindowView.findViewById(R.id.more_action_panel_bg);
        LinearLayout moreActionPanelLayout = (LinearLayout)m_popupWindowView.findViewById(R.id.more_action_panel_layout);
        // The start offset grows with the number of rows: (n + 4) / 5 is n/5 rounded up. Example:
        // 1 to 5 items give 76 + 94.5 = 170.5dp, and 6 items give 265dp.
        float startOffsetDp = (76.f + 94.5f * ((m_popupBtnItem.size() + 4) / 5));
        ObjectAnimator objectAnimator_in = ObjectAnimator.ofFloat(bgImage, "alpha", 0f, 1f);
        ObjectAnimator objectAnimator_out = ObjectAnimator.ofFloat(moreActionPanelLayout, "translationY", VPUtils.dip2px(startOffsetDp), 0);
        objectAnimator_in.setDuration(animTime);
        objectAnimator_out.setDuration(animTime);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator_in,objectAnimator_out);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The popup is anchored to the main activity's decor view obtained from the app
                // singleton, not to m_context.
                View parent = iMeetingApp.getInstance().getMainActivity().getWindow().getDecorView();
                if(parent == null && m_popupWindow.isShowing())
                {
                    return;
                }
                m_popupWindow.showAtLocation(parent, Gravity.BOTTOM,0,0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.start();
    }

    private void moreActionPanelOutAnim()
    {
        if(m_popupWindowView == null)
        {
            return;
        }

        if(m_popupBtnItem.size() == 0)
        {
            return;
        }

        ImageView bgImage = (ImageView) m_popupWindowView.findViewById(R.id.more_action_panel_bg);
        LinearLayout moreActionPanelLayout = (LinearLayout)m_popupWindowView.findViewById(R.id.more_action_panel_layout);

        // Slides the panel down by its own measured height while the background fades from 1 to 0,
        // both over 300 ms.
        ObjectAnimator objectAnimator_out = ObjectAnimator.ofFloat(moreActionPanelLayout, "translationY",0,moreActionPanelLayout.getMeasuredHeight());
        ObjectAnimator objectAnimator_in = ObjectAnimator.ofFloat(bgImage, "alpha",1.0f,0.f);
        objectAnimator_out.setDuration(300);
        objectAnimator_in.setDuration(300);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator_out,objectAnimator_in);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(m_popupWindow == null && !m_popupWindow.isShowing())
                {
                    return;
                }
                // Closing the window also empties the item list and the grid, so a later show
                // needs fresh addAction calls.
                m_popupWindow.dismiss();
                clearBtnItem();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.start();
    }

    /**
     * Overrides PopupWindow.dismiss to act on the inner window. When that window is missing or
     * hidden nothing happens; otherwise the real close waits for the out-animation to end.
     */
    public void dismiss()
    {
        if(m_popupWindow != null && m_popupWindow.isShowing())
        {
            moreActionPanelOutAnim();
        }
    }

    //清空列表
    public void clearBtnItem()
    {
        // Clears the list and the grid's children together, keeping the two in step; with an empty
        // list it does nothing.
        if(m_popupBtnItem.size() > 0)
        {
            m_popupBtnItem.clear();

            if(m_popupWindowView != null)
            {
                GridLayout moreActionPanelGridlayout = (GridLayout)m_popupWindowView.findViewById(R.id.more_action_panel_gridlayout);
                moreActionPanelGridlayout.removeAllViews();
            }
        }
    }

    /**
     * Reports the inner window's state, so it is false before the first showMoreActionPanel.
     */
    public boolean isShowing()
    {
        if(m_popupWindow != null)
        {
            return m_popupWindow.isShowing();
        }
        return false;
    }

    /**
     * Finds the first item whose shown label equals preActionText. An empty actionText keeps the
     * old label and icon_res 0 keeps the old icon. After one match the method returns, so when
     * labels repeat only the first is changed.
     */
    public void updateItem(String preActionText,String actionText,int icon_res)
    {

        if(m_popupBtnItem.size() > 0)
       {
           for(int i = 0; i < m_popupBtnItem.size();i++)
           {
               MoreActionItem item = m_popupBtnItem.get(i);
               if(item.getActionText().equals(preActionText))
               {
                   if(!actionText.isEmpty()) {
                       item.setActionText(actionText);
                   }

                   if(icon_res != 0)  {
                       item.setActionBtnResource(icon_res);
                   }

                   //popupWindow若正在显示界面上，进行更新刷新
                   if(m_popupWindow != null) {
                       m_popupWindow.update();
                   }
                   return;
               }
           }
       }
    }






    //底部按钮item
    public class MoreActionItem
    {
        private ImageButton actionBtn = null;//按钮显示图片
        private TextView actionText = null;//按钮显示文字
        private MoreActionPanelItemListener listener = null;//按钮点击事件监听者

        public void setActionBtnResource(int resId)
        {
            if(actionBtn != null) {
                actionBtn.setImageResource(resId);
            }
        }

        public void setActionText(String text)
        {
            if(actionText != null){
                actionText.setText(text);
            }
        }

        /**
         * Reads the label back from the TextView, so updateItem matches on the text on screen, and
         * this returns an empty string when no view is attached.
         */
        public String getActionText()
        {
            if(actionText != null){
              return  actionText.getText().toString();
            }
            return "";
        }

        public void setOnClickListener() {
            if(actionBtn != null){
                final MoreActionItem item = this;
                // The listener field is read at click time, so assigning it before or after this
                // call both work.
                actionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.OnMoreActionPanelItemClick(item);
                        }
                    }
                });
            }
        }
    }

    //更多面板按钮点击时间监听者（接口）
    interface  MoreActionPanelItemListener
    {
        /**
         * Package-private, so only classes in this package can supply the callback that addAction
         * stores and each item's button calls on click.
         */
        void OnMoreActionPanelItemClick(MoreActionPanel.MoreActionItem mMoreActionItem);
    }





}
