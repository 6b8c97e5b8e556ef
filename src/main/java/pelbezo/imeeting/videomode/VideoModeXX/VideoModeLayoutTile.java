package pelbezo.imeeting.videomode.VideoModeXX;

import android.content.Context;

/**
 * Video windows in equal tiles, m_XDivNum columns by m_YDivNum rows, filled row by row.
 */
public class VideoModeLayoutTile extends VideoModeLayoutBase {
	private static int s_nPendingColumns = 1;
	private static int s_nPendingRows = 1;

	/**
	 * The grid is read by doInit, which the base constructor calls before this class's fields
	 * exist, so it is handed over here.
	 */
	public static synchronized VideoModeLayoutTile create(Context context, int nLayoutType, int nColumns, int nRows) {
		s_nPendingColumns = nColumns;
		s_nPendingRows = nRows;
		VideoModeLayoutTile layout = new VideoModeLayoutTile(context);
		layout.m_nLayoutType = nLayoutType;
		return layout;
	}

	private VideoModeLayoutTile(Context context) {
		super(context);
	}

	@Override
	protected void doInit() {
		m_XDivNum = s_nPendingColumns;
		m_YDivNum = s_nPendingRows;
		m_nVideoNums = m_XDivNum * m_YDivNum;
	}

	@Override
	protected void calcChildrenMarginLayoutParams(int widthMeasureSpec, int heightMeasureSpec) {
		for (int i = 0; i < m_nVideoNums; i++) {
			int nColumn = i % m_XDivNum + 1;
			int nRow = i / m_XDivNum + 1;
			setChildLayoutParams(i, Left(nColumn), Top(nRow), Right(nColumn), Bottom(nRow));
		}
	}
}
