/*
 * Feeds a list of asked questions. Rows follow the order of the index list, and each index is a
 * key into the value map, whose entry holds the question record and an answer-expanded flag.
 * getView builds or recycles an AskQuestionLayout row and fills its text with a colored state tag.
 * It passes the status strip to the view controller, then shows or hides the join button, the
 * asker label, the answer text and the adopt button from the question's states, the user's role
 * and the manager's records. Finally it sets margins and the selection background from those
 * results.
 */
package pelbezo.chat;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import pelbezo.common.HoverButton;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.R;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.imeeting.viewcontroller.AskQuestionViewController;
import pelbezo.mtmgr.PDU.AskQuestionInfo;

/**
 * The caller's index list and value map are stored by reference, so the caller changes them and
 * then calls onNotifyDataSetChanged to refresh the rows.
 */
public class AskQuestionAdapter extends BaseAdapter{
	private List<Integer> m_IndexItems;
	private Map<Integer, Map<String, Object>> m_MapItems;
	AskQuestionViewController m_pVC = null;
	private Context m_context = null;
	/**
	 * View holder kept in the row's tag, so findViewById runs only when a row is first created,
	 * not on every recycle.
	 */
	public final class ListItemView{
		public TextView tvContent;
		public LinearLayout StatusLayout; //整个的状态布局
		public LinearLayout Blanklayout0; //第一个空白条
		public LinearLayout Blanklayout1; //其他的空白条
		public RelativeLayout qsCountlayout;  //问题次数布局
		public RelativeLayout qsIAsklayout;  //同问布局
		public ImageView line;
	}
	
	private LayoutInflater m_listContainer; // 视图容器
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public AskQuestionAdapter(Context context,Map<Integer, Map<String,Object>> mapItems,List<Integer> indexItems,AskQuestionViewController pVC)
	{
		m_pVC = pVC;
		this.m_context = context;
		m_listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		m_IndexItems = indexItems;
		m_MapItems = mapItems;
	}

	@Override
	public int getCount() {
		return m_IndexItems.size(); // 返回数组的长度
	}

	@Override
	public Object getItem(int position) {
		// Resolves the position through the index list first, because display order and map keys
		// differ.
		return m_MapItems.get(m_IndexItems.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * One-based: row position p is highlighted only when this equals p+1, so setSelectedItem(3)
	 * highlights position 2 and -1 highlights nothing.
	 */
	private int m_selectedItem = -1;
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Rows depend on the controller for their status strip, so no row is produced without one.
		if(m_pVC == null){
			return null;
		}
		ListItemView listItemView = null;
		if (view == null) {
			// 获取list_item布局文件的视图
			listItemView = new ListItemView();
			view = new AskQuestionLayout(m_context);
			listItemView.tvContent = (TextView) view.findViewById(R.id.questioninfo);
			listItemView.StatusLayout = (LinearLayout)view.findViewById(R.id.onequestionstatusview);
			listItemView.Blanklayout0 = (LinearLayout)view.findViewById(R.id.firstblank);
			listItemView.Blanklayout1 = (LinearLayout)view.findViewById(R.id.otherblank);
			listItemView.qsCountlayout = (RelativeLayout)view.findViewById(R.id.countlayout);
			listItemView.qsIAsklayout = (RelativeLayout)view.findViewById(R.id.iasklayout);
			listItemView.line = (ImageView)view.findViewById(R.id.driveline);
			view.setTag(listItemView);
		} else {
			listItemView = (ListItemView) view.getTag();
		}
		
		// Only the first row gets the top spacer; every later row uses the other spacer, so the
		// gap above the first item differs from the gaps between items.
		if(position == 0){
			listItemView.Blanklayout0.setVisibility(View.VISIBLE);
			listItemView.Blanklayout1.setVisibility(View.GONE);
		}
		else{
			listItemView.Blanklayout0.setVisibility(View.GONE);
			listItemView.Blanklayout1.setVisibility(View.VISIBLE);
		}
		
		Integer indexItem = m_IndexItems.get(position);
		Map<String,Object> itemValues = m_MapItems.get(indexItem);
		final AskQuestionInfo askQue = (AskQuestionInfo)itemValues.get("askQuestionInfo"); 
		Boolean isAnswerShow = (Boolean)itemValues.get("TextAnsShow");
		if(askQue == null){
			return null;
		}
		 
		// Row id is the question id, so the row can be matched to its question by id.
		view.setId(askQue.m_dwQuesID);		
		listItemView.tvContent.setText(askQue.m_content);
		//设置问题状态
		m_pVC.insertOneQuestionStatusView(listItemView.qsCountlayout,listItemView.StatusLayout,position);
		
		
		
		SpannableStringBuilder builder;
		// The span covers just the five-character tag, from length-5 to length, that is 0 to 5,
		// because it is set before the content is appended; EXCLUSIVE_EXCLUSIVE keeps the appended
		// content out of the color.
		if(askQue.m_bState == 2){
			builder = new SpannableStringBuilder();
			builder.append("【已解答】");
			builder.setSpan(new ForegroundColorSpan(Color.rgb(102, 204,
					102)), builder.length()-5, builder.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			builder.append(askQue.m_content);
			listItemView.tvContent.setText(builder);
		}else if(askQue.m_bState == 1){
			builder = new SpannableStringBuilder();
			builder.append("【解答中】");
			builder.setSpan(new ForegroundColorSpan(Color.rgb(255, 145,
					22)), builder.length()-5, builder.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(askQue.m_content);
			listItemView.tvContent.setText(builder);
		}else{
			listItemView.tvContent.setText(askQue.m_content);
		}
		if (iMeetingApp.getInstance().isTeacherPhoneMode()) {
			listItemView.tvContent.setTextColor(AskQuestionViewController.TEXTCOLOR_T);
		} else {
			listItemView.tvContent.setTextColor(AskQuestionViewController.TEXTCOLOR);
		}

		if (iMeetingApp.getInstance().isTeacherPhoneMode()) {
			listItemView.line.setBackgroundColor(AskQuestionViewController.LINECOLOR_T);
		} else {
			listItemView.line.setBackgroundColor(AskQuestionViewController.LINECOLOR);
		}
		final HoverButton hbtnQuestionCount = (HoverButton)listItemView.qsCountlayout.findViewById(R.id.btn_quescounttimes);
		//自己发的问题不能在点击，
		if(askQue != null
				&&!AskQuestionMgr.getInstance().getOneAskQsAboutStatus(askQue.m_dwQuesID)
				&&AskQuestionMgr.getInstance().canSubmitQuestion()&&
				askQue.m_bState!= 2
				&&askQue.m_bTextState != 2
				)
		{
			hbtnQuestionCount.setVisibility(View.VISIBLE);
		}
		else
		{
			hbtnQuestionCount.setVisibility(View.GONE);
		}
		if(askQue != null&&AskQuestionMgr.getInstance().getOneAskQsAboutStatus(askQue.m_dwQuesID))
		{
			listItemView.qsIAsklayout.setVisibility(View.VISIBLE);
			TextView iaskText = (TextView) listItemView.qsIAsklayout.findViewById(R.id.iasktext);
			// A joined question reads "我问" when its web user id matches the current user, and "同问"
			// otherwise.
			if(askQue.m_QuesWebID == MeetingMgr.myWebUserID())
			{
				iaskText.setText("我问");
			}
			else
			{
				iaskText.setText("同问");
			}
		}
		else
		{
			listItemView.qsIAsklayout.setVisibility(View.GONE);
		}
		// Runs after the checks above, so in the teacher use case the button stays hidden, and the
		// margin logic below treats it as hidden.
		if(iMeetingApp.getInstance().isTeacherUseCase()){
			hbtnQuestionCount.setVisibility(View.GONE);
		}
		if(hbtnQuestionCount!=null){

			final TextView aboutTimeView = (TextView) listItemView.StatusLayout.findViewById(R.id.askques_showabouttimes);
			final RelativeLayout iAskLayout = listItemView.qsIAsklayout;
			hbtnQuestionCount.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Acts on the press itself; the listener returns false, so the touch is not
					// consumed and the button's normal click and pressed handling still run.
					if(event.getAction() == MotionEvent.ACTION_DOWN)
					{
				        HoverButton countBt = (HoverButton)v;
				        if(!countBt.checkCanClick()){ //非正常情况点击
				        	return false;
				        }
				        int nQueID = countBt.getCripShort();
				        AskQuestionInfo askQues = AskQuestionMgr.getInstance().getQsInfoByID(nQueID);
				        // Rechecks the manager's current record, not the captured one, because the
				        // state may have changed since the row was bound.
				        if(askQues != null && !AskQuestionMgr.getInstance().getOneAskQsAboutStatus(nQueID) && askQues.m_bState != 2)
				        {
				        	AskQuestionMgr.getInstance().sendQuesPdu(3, nQueID, "", (byte)0);
				        	// Swaps the button for the joined label at once and widens the times
				        	// margin to 50dp, the same layout getView produces for a joined row.
				        	hbtnQuestionCount.setVisibility(View.GONE);
				        	TextView text = (TextView) iAskLayout.findViewById(R.id.iasktext);
				        	text.setText("同问");
				        	iAskLayout.setVisibility(View.VISIBLE);
				        	LinearLayout.LayoutParams parmas = (LinearLayout.LayoutParams) aboutTimeView.getLayoutParams();
				        	parmas.rightMargin = (int)VPUtils.dip2px(50);
				        	aboutTimeView.setLayoutParams(parmas);
				        }
				        // Runs on every accepted press, even when the send branch above was
				        // skipped.
				        AskQuestionMgr.getInstance().dealAskQsAboutMap(nQueID, false, true);
				        
					}
					return false;
				}
			});
		}
		final TextView answerView = (TextView)listItemView.StatusLayout.findViewById(R.id.textanswercontent);
		final HoverButton textAnswer = (HoverButton)listItemView.StatusLayout.findViewById(R.id.btn_textanswerquestion123);
		// The button text survives recycling. The expanded or collapsed update runs only while it
		// reads "展开回复"; any other text leaves the answer view as the recycled row had it.
		String ansString = textAnswer.getText().toString();
		if(isAnswerShow == null)
		{
			isAnswerShow = false;
		}
		if(askQue.m_bTextState == 2)
		{
			if(ansString.equals("展开回复"))
			{
				if(isAnswerShow == true)
				{
					answerView.setVisibility(View.VISIBLE);
					if(iMeetingApp.getInstance().isTeacherPhoneMode()){
					answerView.setTextColor(AskQuestionViewController.ANSWERTEXTCOLOR_T);
					answerView.setBackgroundResource(R.drawable.bg_answer_t);
					}
					else
					{
					answerView.setTextColor(AskQuestionViewController.ANSWERTEXTCOLOR);
					answerView.setBackgroundResource(R.drawable.bg_answer);
					}
					textAnswer.setText("收起回复");
				}
				else
				{
					answerView.setVisibility(View.GONE);
					textAnswer.setText("展开回复");
				}
			}
		}
		else
		{
			answerView.setVisibility(View.GONE);
		}
		//采纳按钮显示与否
		HoverButton calerBt = (HoverButton)listItemView.StatusLayout.findViewById(R.id.btn_answer);
		// The adopt button appears only on teacher pad or phone and only for questions in state 0.
		if((iMeetingApp.getInstance().isTeacherPadMode() ||iMeetingApp.getInstance().isTeacherPhoneMode())
				&&askQue.m_bState == 0)
		{
			calerBt.setVisibility(View.VISIBLE);
		}
		else
		{
			calerBt.setVisibility(View.GONE);
		}
		//采纳按钮字体颜色
		if(iMeetingApp.getInstance().isTeacherPhoneMode())
		{
			calerBt.setTextColor(AskQuestionViewController.BUTTONTEXTCOLOR_T);
		}
		else
		{			
			calerBt.setTextColor(AskQuestionViewController.BUTTONTEXTCOLOR);
		}
		
		//根据同问按钮和同问布局的显示状态调整答题信息的右边距
		TextView showTimesView = (TextView) listItemView.StatusLayout.findViewById(R.id.askques_showabouttimes);
		LinearLayout.LayoutParams parmas = (LinearLayout.LayoutParams) showTimesView.getLayoutParams();
		// Margin follows what sits to the right: 15dp when neither the join button nor the joined
		// label shows, 40dp when the join button shows, and 50dp when only the label shows.
		if(hbtnQuestionCount.getVisibility() == View.GONE && listItemView.qsIAsklayout.getVisibility() == View.GONE)
		{
			parmas.rightMargin = (int) VPUtils.dip2px(15);
		}
		else
		{
			if(hbtnQuestionCount.getVisibility() == View.VISIBLE)
			{
				parmas.rightMargin = (int)VPUtils.dip2px(40);
			}
			else
			{
				parmas.rightMargin = (int)VPUtils.dip2px(50);
			}
		}
		showTimesView.setLayoutParams(parmas);
		if(hbtnQuestionCount.getVisibility() == View.VISIBLE)
		{
			
			// Copies the times view's vertical offset onto the button and makes it fully opaque,
			// because a recycled row may carry other values.
			float ty = showTimesView.getTranslationY();
			hbtnQuestionCount.setAlpha(1.0f);
			hbtnQuestionCount.setTranslationY(ty);
		}
		//替换有状态的值
		m_MapItems.put(indexItem, itemValues);
		
		RelativeLayout layout = (RelativeLayout)view.findViewById(R.id.onequestion_item_layout);
		// Teacher phone mode uses its own selected color; otherwise the standard selected cell
		// color applies.
		if (m_selectedItem == position+1) { // 设置选中效果
			int color = iMeetingApp.getInstance().getColor(R.color.vp_bg_cell_sel);
			layout.setBackgroundColor(iMeetingApp.getInstance().isTeacherPhoneMode() ? iMeetingApp.getInstance().getColor(R.color.vp_bg_cell_t_sel):color);
		} else {
			if (iMeetingApp.getInstance().isTeacherPhoneMode()) {
				layout.setBackgroundColor(AskQuestionViewController.BACKCOLOR_T);
			} else {
				layout.setBackgroundColor(AskQuestionViewController.BACKCOLOR);
			}
		}
		
		return view;
	} 

	public void setSelectedItem(int item)
	{
		m_selectedItem = item;
	}

	public void onNotifyDataSetChanged()
	{
		// Lets the owner refresh the rows after changing the shared index list or map.
		super.notifyDataSetChanged();
	}
}
