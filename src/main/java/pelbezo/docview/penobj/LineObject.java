/*
 * Models a straight line pen object defined by two endpoints. While drawing, drawPreobj fixes both
 * ends at the press point and then drags the end point. Once the line exists, testInRange
 * hit-tests a touch point and stores in doSign which part was hit: 1 for the start handle, 2 for
 * the end handle, 10 for the body. drawSelectobj then moves that part by each touch delta. encode
 * writes a version byte and four shorts after the base fields, which decode reads back in the same
 * order.
 */
package pelbezo.docview.penobj;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import java.io.IOException;

import pelbezo.docview.RemoteDocument;
import pelbezo.netobj.VPByteStream;

public class LineObject extends PenObj{

	private byte m_bPenVer;
	
	private static final int CLineObject_VERSION = 1;
	
	public LineObject()
	{
		m_wPenObjType = 104;
		m_bPenVer = 1;
	}
	
	@Override
	public void draw(RemoteDocument pDoc, Canvas canvas) {
		
		resetPaint();
		if (!isShow)
			return;

		Paint p = new Paint(getPaint());		
		canvas.drawLine(this.iStartX,this.iStartY, this.iEndX, this.iEndY, p);
		
		if (this.m_bSelected)
		{
			// Handles are squares of half-width smRect centred on each endpoint, drawn only while
			// the line is selected.
			RectF start = new RectF(this.iStartX - smRect, this.iStartY - smRect,
					this.iStartX + smRect, this.iStartY + smRect);
			RectF end = new RectF(this.iEndX - smRect, this.iEndY - smRect,
					this.iEndX + smRect, this.iEndY + smRect);	
			AddHighLightPointRect(end);
			AddHighLightPointRect(start);
			DrawHighLightPoints(canvas);
		}
	}
	
	/**
	 * Maximum perpendicular distance from the line at which a touch still counts as hitting the
	 * body.
	 */
	private double mindis = 5;

	
	@Override
	public boolean testInRange(float fx, float fy) 
	{
		boolean bIn = false;
		// whether the point lies within the bounding box of the line
		boolean bInBox = false;
		
		// The four checks leave bInBox true only when fx lies between the two x ends and fy
		// between the two y ends, edges included.
		if (!(fx - this.iStartX < 0 && fx - this.iEndX < 0))
		{
			bInBox = true;
		}
		if( (fx - this.iStartX > 0 && fx - this.iEndX >0) )
		{
			bInBox = false;
		}
		if ( (fy - this.iStartY < 0 && fy - this.iEndY < 0))
		{
			bInBox = false;
		}
		if ((fy - this.iStartY > 0 && fy - this.iEndY > 0) )
		{
			bInBox = false;
		}
		
		// foot of the perpendicular from (fx, fy) onto the line
		double k =  (this.iEndY - this.iStartY) / (this.iEndX - this.iStartX);
		// Finds the foot of the perpendicular by intersecting the line (slope k) with its normal
		// through the touch point (slope K). Example: start (0,0), end (10,10) and touch (6,4)
		// give k=1, K=-1, b=0, foot (5,5), dis ≈1.41.
		double K =  -1 / k;
		double b = (this.iStartY - k * this.iStartX);
		double x =(fy - K * fx - b)/(k - K);
		double y = k * x + b;
		
		double dis = Math.sqrt((x - fx)*(x - fx) + (y - fy)*(y - fy));
		if (this.iEndX == this.iStartX)
		{
			dis = Math.abs(fx - this.iStartX);
			bInBox = (fy - this.iStartY) * (fy - this.iEndY) <= 0;
		}
		else if (this.iEndY == this.iStartY)
		{
			dis = Math.abs(fy - this.iStartY);
			bInBox = (fx - this.iStartX) * (fx - this.iEndX) <= 0;
		}
		
		
		// A near-enough touch counts as a hit only inside the bounding box, so points beyond
		// either end of the line are rejected.
		if (dis < mindis)
		{
			doSign = 10;
			bIn = bInBox;
		}	 
		// The handle tests run after the body test and override doSign. The end handle is tested
		// last, so it wins where the two handles overlap.
		if (fx < this.iStartX + smRect && fx > this.iStartX - smRect
				&& fy < this.iStartY + smRect && fy > this.iStartY - smRect) 
		{
			bIn = true;
			doSign = 1;
		}
		if (fx < this.iEndX + smRect && fx > this.iEndX - smRect && fy < this.iEndY + smRect
				&& fy > this.iEndY - smRect) 
		{
			doSign = 2;
			bIn = true;
		}
		
		return bIn;
	}

    @Override
	public boolean pudgexy(float fx, float fy) {
		boolean bIn = false;
		middlesavex = fx;
		middlesavey = fy;
		if ((bIn = testInRange(fx, fy)) == false) {
			return false;
		}
		return bIn;
	}
    
	@Override
	public boolean drawSelectobj(float fx, float fy, int motionValue){
		// A motionValue of 0 hit-tests and records the anchor point. Any other value moves the
		// part chosen by doSign by the offset from the last point. Example: anchor (5,5), move to
		// (8,9) with doSign 2 shifts the end by (3,4).
		if(motionValue == 0)
	    {
			if(!this.testInRange(fx, fy))
			{
				m_bSelected = false;
				doSign = -1;
				return false;
			}
			middlesavex = fx;
			middlesavey = fy;
	    }
	    else
	    {
	    	float x = fx - middlesavex;
			float y = fy - middlesavey;
	    	
			if(doSign == 1)
			{
				this.iStartX += x;
				this.iStartY += y;
			}
			if(doSign == 2)
			{
				this.iEndX += x;
				this.iEndY  += y;
			}
			if (doSign == 10)
			{
				this.iStartX+= x;
				this.iStartY+=y;
				this.iEndX += x;
				this.iEndY += y;
			}
			
			middlesavex = fx;
			middlesavey = fy;
			
			// A motionValue of 1 ends the drag and clears the hit state and the anchor.
			if(1 == motionValue)
		    {
		    	doSign = -1;
		    	middlesavex = 0;	
		    	middlesavey = 0;
		    }	    	
	    }
		return true;
	}

	@Override
	public boolean drawPreobj(float fx, float fy, int motionValue) {
		
		// On press both ends collapse onto the touch point. Later moves stretch only the end.
		if(0 == motionValue)
		{
			this.iStartX = fx;
			this.iStartY = fy;
			this.iEndX = fx;
			this.iEndY = fy;
		}
		else
		{
			this.iEndX = fx;
			this.iEndY = fy;
		}		
		return true;
	}
	
	@Override
	public boolean isInRegion(RectF frameRect,boolean underground) {
		PointF sPoint = new PointF(iStartX,iStartY);
		PointF ePoint = new PointF(iEndX,iEndY);
		
		return isLineInRegion(frameRect, sPoint,ePoint,underground);
	}
	
	@Override
	public boolean isInRegion(Region polygonRegion,boolean underground) {
		PointF sPoint = new PointF(iStartX,iStartY);
		PointF ePoint = new PointF(iEndX,iEndY);
		
		return isLineInRegion(polygonRegion, sPoint,ePoint,underground);		
	}
	
	@Override	
	public void dragObject(float x, float y)
	{
		this.iStartX += x;
		this.iStartY += y;
		this.iEndX += x;
		this.iEndY += y;	
	}

	@Override
	public void decode(VPByteStream buffer) throws IOException {
		super.decode(buffer);
		// Skips the version byte that encode writes. decodeOldData reads data that has no such
		// byte.
		buffer.readByte();
		iStartX = buffer.readShort();
		iStartY = buffer.readShort();
		iEndX = buffer.readShort();
		iEndY = buffer.readShort();
	}

	@Override
	public void decodeOldData(VPByteStream buffer) throws IOException{
		super.decodeOldData(buffer);		
		iStartX = buffer.readShort();
		iStartY = buffer.readShort();
		iEndX = buffer.readShort();
		iEndY = buffer.readShort();		
	}

	@Override
	public void encode(VPByteStream buffer) throws IOException {
		super.encode(buffer);
		buffer.writeByte(m_bPenVer);
		
		// Coordinates are cast to short, so any fractional part is dropped when encoding.
		buffer.writeShort((short)iStartX);
		buffer.writeShort((short)iStartY);
		buffer.writeShort((short)iEndX);
		buffer.writeShort((short)iEndY);		
	}

	@Override
	public String className() {
		
		return "CLineObj";
	}
	
}
