/*
 * Adds pull-to-refresh to a list view. A header is inflated in init and hidden by a negative top
 * padding equal to its measured height, and onTouchEvent moves it into view as the finger drags
 * down from the list's top. Touch handling moves m_State through DONE, PULL_TO_REFRESH,
 * RELEASE_TO_REFRESH and REFRESHING, and changeHeaderViewByState draws each state. Releasing in
 * RELEASE_TO_REFRESH calls the listener's onRefresh. The client must then call onRefreshComplete,
 * which saves the refresh time to shared preferences and slides the header closed. None of this
 * runs until setOnRefreshListener turns refreshing on.
 */
package pelbezo.common;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import pelbezo.imeeting.R;
import pelbezo.imeeting.iMeetingApp;

/**
 *
 * 下拉刷新组件
 *
 */
public class PullToRefreshListView extends PullListview implements AbsListView.OnScrollListener {

	private static final int DONE = 3; // 刷新完毕
	private static final int PULL_TO_REFRESH = 1; // 下拉可以刷新
	/**
	 * RATIO has the same value as REFRESHING, but it is only used to divide drag distances and is
	 * never compared with m_State.
	 */
	private static final int RATIO = 2; // 下拉时箭头调整方向的比率
	private static final int REFRESHING = 2; // 正在刷新
	private static final int RELEASE_TO_REFRESH = 0; // 松开可以刷新

	private RotateAnimation m_Animation; // 显示header箭头旋转方向动画
	private OnRefreshListener m_RefreshListener;
	private RotateAnimation m_ReverseAnimation; // 显示header箭头旋转方向动画

	private Context m_Context; // 上下文
	private LayoutInflater inflater;
	private Date m_LastUpdatedTime = null; // 最后一次刷新时间

	private ImageView m_ArrowImageView; // 箭头
	private TextView m_LastUpdatedTextView;// 头部最新刷新时间

	private LinearLayout m_HeadView; // header view
	private ProgressBar m_ProgressBar; // 旋转进入条

	private TextView m_TipsTextview; // 头部提示消息
	/**
	 * Measured once in init. It is both the hidden offset and the drag distance, after dividing by
	 * RATIO, needed to reach RELEASE_TO_REFRESH.
	 */
	private int m_HeadContentHeight; // header 内容高度
	private int m_HeadContentWidth; // header 内容宽度

	/**
	 * True once the current gesture's starting Y has been captured at the list's top. Up and
	 * cancel clear it so the next gesture records afresh.
	 */
	private boolean m_isRecored;
	private boolean m_isBack; // 用于判断箭头旋转,true表示向上转,否则反之
	private boolean m_isRefreshable;

	private int m_StartY;
	private int m_State;
	/**
	 * Holds the collapse animation started for DONE so that a new drag can cancel it part way.
	 */
	private ValueAnimator m_RefreshFadeAnimator = null;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 初始化组件.
	 */
	private void init(Context context) {
		m_Context = context;

		inflater = LayoutInflater.from(context);
		m_HeadView = (LinearLayout) inflater.inflate(
				R.layout.pull_refresh_header, null);

		// 初始化头部箭头Image
		m_ArrowImageView = (ImageView) m_HeadView
				.findViewById(R.id.head_arrowImageView);
		m_ArrowImageView.setMinimumWidth(70); // 最小宽度
		m_ArrowImageView.setMinimumHeight(50); // 最小高度

		// 初始化头部进度条
		m_ProgressBar = (ProgressBar) m_HeadView
				.findViewById(R.id.head_progressBar);

		// 获取控件对象
		m_TipsTextview = (TextView) m_HeadView
				.findViewById(R.id.head_tipsTextView);
		m_LastUpdatedTextView = (TextView) m_HeadView
				.findViewById(R.id.head_lastUpdatedTextView);

		// The header has no parent yet, so it is measured by hand to learn its height before it
		// can be hidden.
		measureView(m_HeadView);
		m_HeadContentHeight = m_HeadView.getMeasuredHeight();
		m_HeadContentWidth = m_HeadView.getMeasuredWidth();

		// A negative top padding of the full height pushes the header fully above the list, e.g. a
		// 60 px header gets padding -60.
		m_HeadView.setPadding(0, -1 * m_HeadContentHeight, 0, 0);
		m_HeadView.invalidate();

		addHeaderView2(m_HeadView);

		adjustHeaderBackground();

		m_bHeaderScroll = false;

		// Loads the saved last refresh time so that setAdapter can show it in the header.
		getLastUpdateParam();

		// =======================header
		m_Animation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		m_Animation.setInterpolator(new LinearInterpolator());
		m_Animation.setDuration(250);
		m_Animation.setFillAfter(true);

		m_ReverseAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		m_ReverseAnimation.setInterpolator(new LinearInterpolator());
		m_ReverseAnimation.setDuration(200);
		m_ReverseAnimation.setFillAfter(true);

		// Starts idle with refreshing off; only setOnRefreshListener sets m_isRefreshable.
		m_State = DONE;
		m_isRefreshable = false;
	}

	/**
	 * Uses a dark app color for the list and header backgrounds, greys both header texts and hides
	 * the separator line; it relies on the header views built in init.
	 */
	public void setToBlackColorMode(){
		int color = iMeetingApp.getInstance().getColor(R.color.vp_bg_panel_t);
		setBackgroundColor(color);
		m_HeadView.setBackgroundColor(color);

		color = Color.argb(0xff, 103, 103, 103);
		m_TipsTextview.setTextColor(color);
		m_LastUpdatedTextView.setTextColor(color);

		setSegLineVisibility(false);
	}

	private void setSegLineVisibility(boolean visible){
		View view = m_HeadView.findViewById(R.id.segmentingline);
        if (visible) {
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            if (view.getVisibility() != View.GONE) {
                view.setVisibility(View.GONE);
            }
        }
	}


	/**
	 * Every path ends in super.onTouchEvent, so normal list scrolling still happens. With no
	 * listener set, the header logic is skipped entirely.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (!m_isRefreshable){
			return super.onTouchEvent(event);
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A down only counts as the pull origin when the list is already at its top edge;
			// otherwise ACTION_MOVE records the origin later, once the top is reached.
			if (isReachTopEdge() && !m_isRecored) {
				m_isRecored = true;
				m_StartY = (int) event.getY(); // 手按下时候记录HOME位置
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// A new drag cancels a running collapse so that the two don't both set the header
			// padding.
			if (m_RefreshFadeAnimator != null) {
				if (m_RefreshFadeAnimator.isRunning()) {
					m_RefreshFadeAnimator.cancel();
					m_RefreshFadeAnimator = null;
				}
			}

			int moveY = (int) event.getY(); // move 时的高度坐标
			if (!m_isRecored && isReachTopEdge()) {
				// 记录初始位置
				m_isRecored = true;
				m_StartY = moveY;
			}

			// While REFRESHING, moves change neither the state nor the padding, so the header
			// stays fully shown until onRefreshComplete.
			if (m_State != REFRESHING && m_isRecored) {
				// 可以松开刷新了
				if (m_State == RELEASE_TO_REFRESH) {
					// 往上推了,推到了屏幕足够掩盖head的程度,但是还没有推到全部掩盖的地步
					setSelection(0);
					// RATIO halves the drag distance. With a 60 px header the finger must travel
					// 120 px to reach release; a drag of 1 to 119 px drops back to
					// PULL_TO_REFRESH.
					if (((moveY - m_StartY) / RATIO < m_HeadContentHeight)
                            && ((moveY - m_StartY) > 0)) {
						m_State = PULL_TO_REFRESH;
						changeHeaderViewByState();

					}
					// 一下子推到顶了
					else if (moveY - m_StartY <= 0) {
						m_State = DONE;
						changeHeaderViewByState();
					}
				}

				// 还没有到达显示松开刷新的时候,reconvert 为刷新完成
				if (m_State == PULL_TO_REFRESH) {
					setSelection(0);

					// 下拉到可以进入RELEASE_TO_REFRESH的状态
					if ((moveY - m_StartY) / RATIO >= m_HeadContentHeight) {
						m_State = RELEASE_TO_REFRESH;
						// m_isBack records that the arrow flipped, so a later drop back to
						// PULL_TO_REFRESH plays the reverse rotation.
						m_isBack = true;
						changeHeaderViewByState();
					}
					// 上推到顶了
					else if (moveY - m_StartY <= 0) {
						m_State = DONE;
						changeHeaderViewByState();
					}
				}

				// done状态下
				if (m_State == DONE) {
					if (moveY - m_StartY > 0) {
						m_State = PULL_TO_REFRESH;
						changeHeaderViewByState();
					}
				}

				// 更新headView的size
				if (m_State == PULL_TO_REFRESH) {
					// The padding follows the finger: with height 60 and a 40 px drag, the top
					// padding is -60 + 20 = -40, which shows 20 px of header.
					m_HeadView.setPadding(0, -1 * m_HeadContentHeight
							+ (moveY - m_StartY) / RATIO, 0, 0);
				}

				// 更新headView的paddingTop
				if (m_State == RELEASE_TO_REFRESH) {
					// In release the padding can become positive: a 150 px drag gives 75 - 60 =
					// 15, which pushes the header below its natural position.
					m_HeadView.setPadding(0, (moveY - m_StartY) / RATIO
							- m_HeadContentHeight, 0, 0);
				}
			}

			break;

		// There is no break here. A cancel first demotes RELEASE_TO_REFRESH, so the shared up
		// handling below collapses the header instead of starting a refresh.
		case MotionEvent.ACTION_CANCEL:
			if (m_State == RELEASE_TO_REFRESH) {
				m_State = PULL_TO_REFRESH;
			}
		case MotionEvent.ACTION_UP:
			// On release, a partial pull collapses, while a full pull enters REFRESHING and
			// notifies the listener.
			if (m_State != REFRESHING) {
				if (m_State == PULL_TO_REFRESH) {
					m_State = DONE;
					changeHeaderViewByState();

				}
				if (m_State == RELEASE_TO_REFRESH) {
					m_State = REFRESHING;
					changeHeaderViewByState();
					onRefresh();

				}
			}
			m_isRecored = false;
			m_isBack = false;
			invalidate();
			break;
		}

		return super.onTouchEvent(event);
	}

	// 当状态改变时候,调用该方法,以更新界面
	private void changeHeaderViewByState() {
		// Callers set m_State first; this method only updates the header views to match it.
		switch (m_State) {
		case RELEASE_TO_REFRESH:
			m_ArrowImageView.setVisibility(View.VISIBLE);
			m_ProgressBar.setVisibility(View.GONE);
			m_TipsTextview.setVisibility(View.VISIBLE);
			m_LastUpdatedTextView.setVisibility(View.VISIBLE);

			m_ArrowImageView.clearAnimation();
			// m_Animation turns the arrow -180 degrees and keeps the end pose because of
			// fill-after, so the arrow stays flipped until it is cleared.
			m_ArrowImageView.startAnimation(m_Animation);

			m_TipsTextview.setText("松开立即刷新");

			break;
		case PULL_TO_REFRESH:
			m_ProgressBar.setVisibility(View.GONE);
			m_TipsTextview.setVisibility(View.VISIBLE);
			m_LastUpdatedTextView.setVisibility(View.VISIBLE);
			m_ArrowImageView.clearAnimation();
			m_ArrowImageView.setVisibility(View.VISIBLE);
			// 是由RELEASE_TO_REFRESH状态转变来的
			if (m_isBack) {
				m_isBack = false;
				m_ArrowImageView.clearAnimation();
				m_ArrowImageView.startAnimation(m_ReverseAnimation);

				m_TipsTextview.setText("下拉可以刷新");

			}
			else {
				m_TipsTextview.setText("下拉可以刷新");

			}
			break;

		case REFRESHING:

			// Zero padding shows the header at exactly its natural height while loading.
			m_HeadView.setPadding(0, 0, 0, 0);

			m_ProgressBar.setVisibility(View.VISIBLE);
			m_ArrowImageView.clearAnimation();
			m_ArrowImageView.setVisibility(View.GONE);

			m_TipsTextview.setText("正在刷新数据中...");

			m_LastUpdatedTextView.setVisibility(View.VISIBLE);

			break;
		case DONE:
			// The duration formula below divides by the height, so a zero height resets the header
			// directly.
			if (m_HeadContentHeight == 0) {
				doDone();
			} else {
				// 以动画方式收起header,时长按剩余距离折算
				int top = m_HeadView.getPaddingTop();
				// The animator runs from the visible amount (-top) up to the full height, and the
				// update listener sets the padding to minus that value, so the header ends fully
				// hidden.
				m_RefreshFadeAnimator = ValueAnimator.ofInt(-top, m_HeadContentHeight);
				m_RefreshFadeAnimator.setInterpolator(new LinearInterpolator());
				m_RefreshFadeAnimator.setRepeatCount(0);
				// The duration scales with the distance left, 250 ms for a full header. With
				// height 60 and top 0 (refreshing) it is 60*250/60 = 250 ms; with top -30 it is
				// 125 ms.
				m_RefreshFadeAnimator.setDuration((int) ((top + m_HeadContentHeight) * 250.0 / m_HeadContentHeight));
				m_RefreshFadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator ani) {
						int currentValue = (Integer) ani.getAnimatedValue();
						m_HeadView.setPadding(0, -1 * currentValue, 0, 0);
					}
				});

				m_RefreshFadeAnimator.addListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animator) {
					}

					@Override
					public void onAnimationRepeat(Animator animator) {
					}

					@Override
					public void onAnimationEnd(Animator animator) {
						// Once the slide ends, doDone resets the text and arrow image and sets the
						// exact hidden padding.
						doDone();
					}

					@Override
					public void onAnimationCancel(Animator animator) {
					}
				});

				m_RefreshFadeAnimator.start();
			}
			break;
		}
	}

	private void doDone(){
		m_HeadView.setPadding(0, -1 * m_HeadContentHeight, 0, 0);

		m_ProgressBar.setVisibility(View.GONE);
		m_ArrowImageView.clearAnimation();
		m_ArrowImageView.setImageResource(R.drawable.img_refresh_arrow);
		m_TipsTextview.setText("下拉可以刷新");
		m_LastUpdatedTextView.setVisibility(View.VISIBLE);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		m_RefreshListener = refreshListener;
		m_isRefreshable = true;
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	/**
	 * The client must call this after a refresh finishes. It is the only way out of REFRESHING,
	 * and it records, saves and shows the time before collapsing the header.
	 */
	public void onRefreshComplete() {
		m_State = DONE;
		m_LastUpdatedTime = new Date();
		m_LastUpdatedTextView.setText("最后刷新：" + getTimeFormatText());
		setLastUpdateParam();
		changeHeaderViewByState();
	}

	private void onRefresh() {
		if (m_RefreshListener != null) {
			m_RefreshListener.onRefresh();
		}
	}

	// 此处是“估计”headView的width以及height
	private void measureView(View child) {
		// The header was inflated without a parent, so its layout params may be null; the default
		// is a match-parent width and a wrap-content height.
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// With a zero parent spec, both the width and a non-positive height are left
		// unconstrained, so the header reports its natural content size.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
					View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	public void setAdapter(BaseAdapter adapter) {
		// Shows the loaded last refresh time, or the no-record text, when the data is bound.
		m_LastUpdatedTextView.setText("最后刷新：" + getTimeFormatText());
		super.setAdapter(adapter);
	}

	/**
	 * Returns the no-record text when no time is known. Otherwise it shows the time of day with a
	 * today prefix for the same day, month-day and time within the same year, and the full date
	 * for an earlier year.
	 */
	private String getTimeFormatText() {
		String tmr = null;
		if (null == m_LastUpdatedTime) {
			tmr = " 无记录";
			return tmr;
		}

		Date nowtime = new Date();
		SimpleDateFormat format;

		// 如果没有跨年
		if (nowtime.getYear() == m_LastUpdatedTime.getYear()) {
			// 且是当天
			if ((nowtime.getMonth() == m_LastUpdatedTime.getMonth())
					&& (nowtime.getDate() == m_LastUpdatedTime.getDate())) {
				format = new SimpleDateFormat("今天 HH:mm");
			} else {
				format = new SimpleDateFormat("MM-dd HH:mm");
			}
		} else {
			format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		}
		tmr = format.format(m_LastUpdatedTime);

		return tmr;
	}

	private void getLastUpdateParam() {
		SharedPreferences pre = m_Context.getSharedPreferences(
				"UpdateClassInfo", Context.MODE_PRIVATE);

		long timeMillisec = pre.getLong("UpdateClassMillisec", 0);
		// Zero is the stored default and means no refresh was recorded, so m_LastUpdatedTime stays
		// null.
		if (0 != timeMillisec) {
			m_LastUpdatedTime = new Date(timeMillisec);
		}
	}

	private void setLastUpdateParam() {
		SharedPreferences pre = m_Context.getSharedPreferences(
				"UpdateClassInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		long millisec = 0;
		if (null != m_LastUpdatedTime) {
			millisec = m_LastUpdatedTime.getTime();
		}
		editor.putLong("UpdateClassMillisec", millisec);
		// Uses the same preference file and key that getLastUpdateParam reads. commit writes
		// synchronously.
		editor.commit();
	}


	private void adjustHeaderBackground()
	{
		// m_HeaderView is an inherited field, separate from m_HeadView; nothing is done when it is
		// null.
		if (null == m_HeaderView)
			return;

		int bgColor = Color.rgb(248, 248, 248);
		m_HeaderView.setBackgroundColor(bgColor);
	}
}
