package net.quatenex.netstudy.wrongnote.tensorflow;

import android.graphics.PointF;

/**
 * When found, the points arrive as top-left, top-right, bottom-right, bottom-left, each as a
 * fraction of image size.
 */
public interface OnContoursFindListener {

    /**
     * 靠的太近，拿远扫描
     */
    void onStayAway();

    /**
     * 太远，离近扫描
     */
    void onComeCloser();

    /**
     * 正在查找
     */
    void onFinding();

    /**
     * 保持静止
     */
    void onKeepStable();

    /**
     * 找到四边形的边
     *
     * @param lefts             比例位置
     * 以左上为0点，向右和向下递增
     */
    void onContoursFind(PointF[] lefts);
}
