/*
 * Finds the outline of a large four-cornered region in a bitmap and reports either its corners or
 * a positioning hint through an OnContoursFindListener. processBitmap moves the work off the main
 * thread. runInChildThread passes a copy through TensorUtil to get a same-size mask bitmap.
 * findContours thresholds and cleans that mask, takes the largest contour and sorts it into a
 * status by its share of the image area. Only a contour that simplifies to exactly four vertices
 * is turned into corner ratios, ordered by sortPoint, and handed to onContoursFind; other outcomes
 * call one of the status callbacks.
 */
package net.quatenex.netstudy.wrongnote.tensorflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class ImageProcessorTask {

    /**
     * On the main thread this returns at once and the work runs on a new thread; from any other
     * thread it runs synchronously. Either way the listener is called off the main thread.
     */
    public void processBitmap(final Context context, final Bitmap originalBitmap, final OnContoursFindListener listener) {
        //在子线程中处理原始图片
        if (isMainThread()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    runInChildThread(context, originalBitmap, listener);
                }
            }).start();
        } else {
            runInChildThread(context, originalBitmap, listener);
        }
    }

    private void runInChildThread(Context context, Bitmap originalBitmap, OnContoursFindListener listener) {
        // The model step works on an ARGB_8888 copy, so the caller's bitmap is never recycled
        // here. Without a model the copy itself comes back and is searched directly.
        Bitmap copyBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);

        // Returns a new mask bitmap of the same size, or copyBitmap itself when no interpreter
        // could be created.
        Bitmap result = TensorUtil.getInstance().processBitmap(context, copyBitmap);

        // Only a replaced copy is recycled here; whichever bitmap is in result is recycled by
        // findContours in its finally block, so it must not be used after that call.
        if (result != copyBitmap) {
            copyBitmap.recycle();
        }

        //查找边框
        findContours(result, listener);
    }

    /**
     * Every Mat made here and every found contour is released in the finally block, and the passed
     * bitmap is recycled, on every return path and on exceptions.
     */
    private void findContours(Bitmap originalBitmap, OnContoursFindListener listener) {
        Mat mat = new Mat();
        Mat grayMat = new Mat();
        Mat binaryMat = new Mat();
        Mat closeMat = new Mat();
        Mat morphMat = new Mat();
        Mat hierarchyMat = new Mat();

        List<MatOfPoint> contours = null;

        Mat kernel = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(5, 5));
        Mat morph_kernel = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(6, 6));

        try {
            //1 提取bitmap为mat
            Utils.bitmapToMat(originalBitmap, mat);
            // Pixel count used as the reference for the ratio checks below, e.g. a 1000x800 bitmap
            // gives 800000.
            double allArea = mat.width() * mat.height();

            //2 转灰度
            Imgproc.cvtColor(mat, grayMat, Imgproc.COLOR_BGR2GRAY);

            //二值化(背景黑色，前景白色)
            Imgproc.threshold(grayMat, binaryMat, 190, 255, Imgproc.THRESH_BINARY);

            //闭运算
            Imgproc.morphologyEx(binaryMat, closeMat, Imgproc.MORPH_CLOSE, kernel);

            //开运算
            Imgproc.morphologyEx(closeMat, morphMat, Imgproc.MORPH_OPEN, morph_kernel);

            //获取轮廓
            contours = new LinkedList<>();
            // RETR_TREE returns nested contours too, and CHAIN_APPROX_SIMPLE keeps only the end
            // points of straight runs.
            Imgproc.findContours(morphMat, contours, hierarchyMat, Imgproc.RETR_TREE, Imgproc.CHAIN_APPROX_SIMPLE);

            if (contours.size() <= 0) {
                if (listener != null) {
                    listener.onFinding();
                }
                return;
            }

            //按面积从大到小排序，取最大轮廓
            Collections.sort(contours, new SortMatOfPoint());

            //找四边形
            MatOfPoint maxContour = contours.get(0);

            //找出的轮廓面积小于原图像面积的10%，认为并未找到
            if (Imgproc.contourArea(maxContour) <= allArea * 0.1f) {
                if (listener != null) {
                    listener.onFinding();
                }
                return;
            } else if (Imgproc.contourArea(maxContour) >= allArea * 0.95f) {
                //靠的太近
                if (listener != null) {
                    listener.onStayAway();
                }
                return;
            } else if (Imgproc.contourArea(maxContour) <= allArea * 0.4f) {
                //太远
                if (listener != null) {
                    listener.onComeCloser();
                }
                return;
            }

            MatOfPoint2f maxContour2d = new MatOfPoint2f();
            // arcLength and approxPolyDP are given the float form of the integer contour points.
            maxContour.convertTo(maxContour2d, CvType.CV_32F);

            double periMeter = Imgproc.arcLength(maxContour2d, true);
            MatOfPoint2f approx = new MatOfPoint2f();

            //多边形逼近
            Imgproc.approxPolyDP(maxContour2d, approx, 0.03 * periMeter, true);

            List<Point> points = approx.toList();
            maxContour2d.release();
            approx.release();

            if (points != null && points.size() == 4) {
                //转为比例
                for (Point point : points) {
                    // Dividing by the image size gives ratios from 0 to 1, e.g. x = 250 in a width
                    // of 1000 becomes 0.25, so callers can map them onto any view size.
                    point.x = (point.x / mat.width());
                    point.y = (point.y / mat.height());
                }

                PointF[] sortedPoints = sortPoint(points);

                if (listener != null) {
                    listener.onContoursFind(sortedPoints);
                }
            } else {
                // Any vertex count other than four counts as an unsettled shape.
                if (listener != null) {
                    listener.onKeepStable();
                }
            }
        } catch (Exception e) {
            // A failure anywhere in the pipeline is still reported, as onFinding.
            e.printStackTrace();
            if (listener != null) {
                listener.onFinding();
            }
        } finally {
            mat.release();
            grayMat.release();
            binaryMat.release();
            closeMat.release();
            kernel.release();
            morphMat.release();
            morph_kernel.release();
            hierarchyMat.release();

            if (contours != null && contours.size() > 0) {
                for (MatOfPoint p : contours) {
                    if (p != null) {
                        p.release();
                    }
                }
            }

            originalBitmap.recycle();
        }
    }

    /**
     * 排序点，按左上、右上、右下、左下返回
     */
    private PointF[] sortPoint(List<Point> cornerPoints) {
        PointF topLeftPoint = new PointF();
        PointF bottomLeftPoint = new PointF();
        PointF topRightPoint = new PointF();
        PointF bottomRightPoint = new PointF();

        // Needs exactly four points. Sorting by x puts the two leftmost first; within each pair
        // the smaller y is the top, since y grows downward. E.g.
        // (0.1,0.8),(0.2,0.1),(0.9,0.2),(0.8,0.9) gives top-left (0.2,0.1) and bottom-left
        // (0.1,0.8).
        Collections.sort(cornerPoints, new SortPoint());

        Point[] leftPoints = {cornerPoints.get(0), cornerPoints.get(1)};
        Point[] rightPoints = {cornerPoints.get(2), cornerPoints.get(3)};

        // With equal y, the first point of the pair is taken as the top.
        if (leftPoints[0].y > leftPoints[1].y) {
            topLeftPoint.x = (float) leftPoints[1].x;
            topLeftPoint.y = (float) leftPoints[1].y;
            bottomLeftPoint.x = (float) leftPoints[0].x;
            bottomLeftPoint.y = (float) leftPoints[0].y;
        } else {
            topLeftPoint.x = (float) leftPoints[0].x;
            topLeftPoint.y = (float) leftPoints[0].y;
            bottomLeftPoint.x = (float) leftPoints[1].x;
            bottomLeftPoint.y = (float) leftPoints[1].y;
        }

        if (rightPoints[0].y > rightPoints[1].y) {
            topRightPoint.x = (float) rightPoints[1].x;
            topRightPoint.y = (float) rightPoints[1].y;
            bottomRightPoint.x = (float) rightPoints[0].x;
            bottomRightPoint.y = (float) rightPoints[0].y;
        } else {
            topRightPoint.x = (float) rightPoints[0].x;
            topRightPoint.y = (float) rightPoints[0].y;
            bottomRightPoint.x = (float) rightPoints[1].x;
            bottomRightPoint.y = (float) rightPoints[1].y;
        }

        return new PointF[]{topLeftPoint, topRightPoint, bottomRightPoint, bottomLeftPoint};
    }

    private boolean isMainThread() {
        // Compares the main looper's thread id with the current thread's id.
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

}
