/*
 * Draws one horizontal line segment that slides across pages, like a tab indicator: the segment is
 * m_LineWidth pixels long and sits centered inside a page slot m_PageWidth pixels wide. XML
 * attributes set its thickness, length, color and page width. The paint is built once in the
 * constructor from those values. setOffset or onMoveLine then moves the segment and schedules a
 * redraw. onDraw works out the centering offset on its first pass that sees a nonzero width and
 * keeps it after that.
 */
package pelbezo.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import pelbezo.imeeting.R;

/**
 * Stroke thickness is m_LineHeight + 1, so a zero height still draws a one-pixel line.
 */
public class LineDrawView extends View {
	private float m_Currentx = 0;
	private float m_Currenty = 0;
	
	int m_LineColor = 0;
	int m_LineHeight = 0;
	int m_LineWidth = 0;
	int m_PageWidth = 0;
	int m_LineTotalWidth = 0;
	int m_LineOffset = 0;
	
	Paint m_Paint = null;
	
	/**
	 * This constructor reads no attributes, so color, height and page width all stay 0 when the
	 * paint is built.
	 */
	public LineDrawView(Context context) {
		super(context);
		
		initLineDrawView();
	}

	public LineDrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getAttrs(context,attrs);
		initLineDrawView();
	}	

	public LineDrawView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs,defStyle);
		getAttrs(context,attrs);
		initLineDrawView();
	}
	
	public void setPageWidth(float pagewidth){
		m_PageWidth = (int) pagewidth;
	}
	
	public void setLineWidth(float linewidth){
		m_LineWidth= (int) linewidth;
	}
	
	/**
	 * Defaults used when an attribute is missing: thickness 3 px, length 30 px, black, page width
	 * 80 px.
	 */
	private void getAttrs(Context context,AttributeSet attrs){
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.linedrawview_attr);
		
		m_LineHeight = mTypedArray.getDimensionPixelSize(R.styleable.linedrawview_attr_LineHeight, 3);
		m_LineWidth = mTypedArray.getDimensionPixelSize(R.styleable.linedrawview_attr_LineWidth, 30);
		m_LineColor = mTypedArray.getColor(R.styleable.linedrawview_attr_LineColor, Color.BLACK);
		m_PageWidth = mTypedArray.getDimensionPixelSize(R.styleable.linedrawview_attr_PageWidth, 80);
		mTypedArray.recycle();
	}
	
	private void initLineDrawView(){
		m_Paint = new Paint();
		m_Paint.setColor(m_LineColor);
		m_Paint.setStrokeWidth(m_LineHeight + 1);
	}
	
	public void onMoveLine(float x,float y){
		m_Currentx = x;
		m_Currenty = y;
		
		this.postInvalidate();
	}
	
	/**
	 * A fractional page position becomes pixels; with a page width of 80, setOffset(1, 0.5) puts
	 * the slot start at x = 120.
	 */
	public void setOffset(int index,float ratio){
		 m_Currentx = (index + ratio) * m_PageWidth;
		 this.postInvalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(m_LineTotalWidth == 0){
			m_LineTotalWidth = this.getMeasuredWidth();
			m_LineTotalWidth = this.getWidth();
			m_LineOffset = (m_PageWidth-m_LineWidth)/2;
		}
		
	    // Continuing the example, the segment runs from 145 to 175 at height m_Currenty.
	    canvas.drawLine(m_Currentx+m_LineOffset, m_Currenty, m_Currentx+m_LineOffset+m_LineWidth, m_Currenty, m_Paint);
	}
}
