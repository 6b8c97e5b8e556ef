/*
 * Row view for the question list. It inflates the single-question layout as its only child, and
 * the adapter finds the row's widgets by id through it. The question id set here is kept apart
 * from the view id the adapter assigns.
 */
package pelbezo.chat;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import pelbezo.imeeting.R;

public class AskQuestionLayout extends LinearLayout {
	
	View m_AskView = null;
	public AskQuestionLayout(Context context) {
		super(context);
		m_AskView = View.inflate(context, R.layout.ask_onequestionview, null);
		addView(m_AskView);
	}
	
	private int m_QuestionID = 0;

	/**
	 * The width is ignored, so this builds the same row as the one-argument constructor.
	 */
	public AskQuestionLayout(Context context,int width) {		
		this(context);
	}
	
	public void setText(String text){
		TextView question = (TextView) (m_AskView.findViewById(R.id.questioninfo));
		question.setText(text);
		// Always black, unlike the adapter, which sets the color by mode.
		question.setTextColor(Color.BLACK);
	}
	
	public void setQuesID(int id){
		m_QuestionID = id;
	}
	
	public int getQuesID(){
		return m_QuestionID;
	}
}
