/*
 * Static helpers that take Android Bitmaps through OpenCV Mats for exam-paper images: a
 * perspective crop of a four-corner region, deskewing by Hough-line angle and rotation, bilateral
 * smoothing with adaptive binarization, a Sobel-based sharpness score, a grayscale check that
 * compares colour channels, and quarter-turn rotation of normalized boundary coordinates. Most
 * OpenCV methods convert the bitmap to a Mat, process it, write into a newly created Bitmap and
 * release the Mats they allocated. adjustImage hands its Mat to rotatePicture, which releases it.
 * It can also return the input bitmap itself when no tilt is found. No mutable state is shared;
 * only the TAG and DOUBLE_EPSILON constants are.
 */
package net.quatenex.netstudy.wrongnote.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import net.quatenex.netstudy.wrongnote.WrongNote;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfDouble;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class OpenCVUtil {
    private static final String TAG = "OpenCVUtil";

    /**
     * Private so the class is never instantiated; every member is static.
     */
    private OpenCVUtil() {
    }

    /**
     * Simulates a keystone tilt with android.graphics.Matrix by moving the four corners, listed
     * top-left, bottom-left, bottom-right, top-right, to displaced positions.
     */
    public static Bitmap correctAxis(Bitmap input, double horizontalDegree, double verticalDegree) {
        Matrix matrix = new Matrix();
        int width = input.getWidth();
        int height = input.getHeight();

        float[] src = new float[8];
        src[0] = 0;
        src[1] = 0;
        src[2] = 0;
        src[3] = height;
        src[4] = width;
        src[5] = height;
        src[6] = width;
        src[7] = 0;
        float[] dst = new float[8];
        // horizontalDegree / 45 * PI / 4 is degrees to radians; for 10 degrees and height 1000 it
        // is about 0.1745 rad, so x = (int)(1000 * 0.1736) = 173.
        double xMoveLength = horizontalDegree / 45 * Math.PI / 4;
        int x = (int) (height * Math.sin(xMoveLength));
        double yMoveLength = verticalDegree / 45 * Math.PI / 4;
        int y = (int) (width * Math.sin(yMoveLength));

        // The cast covers only the difference, and the halving is integer division: for height
        // 1000 at 10 degrees, (int)(1015.4 - 1000) = 15, then 15 / 2 = 7; changeX is not halved.
        int changeY = (int) (height / Math.cos(xMoveLength) - height) / 2;
        int changeX = (int) (width / Math.cos(yMoveLength) - width);

        //上下左右
        dst[0] = 0 + x - changeX;
        // Top-left moves right by x and top-right (dst[6]) moves left by x, narrowing the top
        // edge. Top-left moves down by y and bottom-left (dst[3]) moves up by y, shortening the
        // left edge. changeX and changeY push corners outward.
        dst[1] = 0 + y - changeY;

        dst[2] = 0 - changeX;
        dst[3] = height - y + changeY;

        dst[4] = width + changeX;
        dst[5] = height + changeY;

        dst[6] = width - x + changeX;
        dst[7] = 0 - changeY;

        for (int i = 0; i < dst.length / 2; i++) {
            WrongNote.debug(TAG, String.format("坐标: [ %f , %f ]", dst[2 * i], dst[2 * i + 1]));
        }
        // With four point pairs setPolyToPoly solves a full perspective matrix, and the dst order
        // must match src.
        matrix.setPolyToPoly(src, 0, dst, 0, 4);
        // createBitmap sizes the result from the mapped bounds, so the outward corner shifts can
        // enlarge it; the last argument turns on filtering.
        return Bitmap.createBitmap(input, 0, 0, width, height, matrix, true);
    }

    /**
     * 透视矫正，并截图对应的区域
     *
     * @param srcBmp     原始的图像
     * @param cropPoints 截取的顶点按 左上角,右上角,右下角,左下角 顺序
     * @return
     */
    public static Bitmap cropBitmapByPoints(Bitmap srcBmp, Point[] cropPoints) {
        if (srcBmp == null || cropPoints == null) {
            throw new IllegalArgumentException("srcBmp and cropPoints cannot be null");
        }
        if (cropPoints.length != 4) {
            throw new IllegalArgumentException("The length of cropPoints must be 4 , and sort by leftTop, rightTop, rightBottom, leftBottom");
        }

        // The output size is the average length of the opposite edges, e.g. top 400 and bottom 380
        // give width 390.
        BitmapUtil.saveBitmap(srcBmp, "correctionBitmap");
        Point tl = cropPoints[0];
        Point tr = cropPoints[1];
        Point br = cropPoints[2];
        Point bl = cropPoints[3];
        double widthA = getDistanceByPoints(tl, tr);
        double widthB = getDistanceByPoints(bl, br);
        int wideLen = (int) ((widthA + widthB) / 2);

        double heightA = getDistanceByPoints(tl, bl);
        double heightB = getDistanceByPoints(tr, br);
        int heightLen = (int) ((heightA + heightB) / 2);
        return correctionBitmap(srcBmp, cropPoints, wideLen, heightLen);
    }

    /**
     * Double.MIN_VALUE is the smallest positive double (about 4.9e-324), not the most negative
     * one; as a coordinate it is effectively zero.
     */
    public static final double DOUBLE_EPSILON = Double.MIN_VALUE;

    /**
     * 将四个顶点围成的区域透视变换到指定宽高的图像
     *
     * @param preImg      预览框内容
     * @param transPoints 四个顶点
     * @return
     */

    private static Bitmap correctionBitmap(Bitmap preImg, Point[] transPoints, int width, int height) {
        //输入的原图
        Mat src = new Mat();
        // bitmapToMat produces a 4-channel RGBA Mat, and dst below is created with that same type.
        Utils.bitmapToMat(preImg, src);

        //变换后矩阵
        Bitmap copy = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        BitmapUtil.saveBitmap(copy, "correctionResultBitmap");
        Mat dst = Mat.zeros(height, width, src.type());
        Mat matSrc = new Mat();
        // Each push_back appends one 2-channel float row, building the 4x1 point Mat that
        // getPerspectiveTransform expects; the points keep the caller's order.
        for (Point p : transPoints) {
            MatOfPoint2f m = new MatOfPoint2f(p);
            matSrc.push_back(m);
        }
        // Target corners are the output rectangle in the same tl, tr, br, bl order, so a caller
        // passing points in another order gets a mirrored or twisted result.
        Point tl = new Point(DOUBLE_EPSILON, DOUBLE_EPSILON);
        Point tr = new Point(width, DOUBLE_EPSILON);
        Point br = new Point(width, height);
        Point bl = new Point(DOUBLE_EPSILON, height);
        Mat matDst = new Mat();
        MatOfPoint2f matTl = new MatOfPoint2f(tl);
        MatOfPoint2f matTr = new MatOfPoint2f(tr);
        MatOfPoint2f matBr = new MatOfPoint2f(br);
        MatOfPoint2f matBl = new MatOfPoint2f(bl);
        matDst.push_back(matTl);
        matDst.push_back(matTr);
        matDst.push_back(matBr);
        matDst.push_back(matBl);
        Mat warpAffineMat = Imgproc.getPerspectiveTransform(matSrc, matDst);
        // Warping into a Mat of the requested size crops everything outside the quadrilateral.
        Imgproc.warpPerspective(src, dst, warpAffineMat, dst.size());
        Utils.matToBitmap(dst, copy);

        src.release();
        dst.release();
        matSrc.release();
        matDst.release();
        warpAffineMat.release();
        return copy;
    }


    public static Bitmap filter(Bitmap bitmap, int diameter) {
        // Derives both sigmas from the diameter: diameter 9 gives sigmaColor 18.0 and sigmaSpace
        // 4.5.
        return bilateralFilter(bitmap, diameter, diameter * 2.0, diameter / 2.0);
    }

    /**
     * 1.灰度化
     * 2.双边滤波降噪
     * 3.自适应二值化
     *
     * @param bitmap
     * @param diameter
     * @param sigmaColor
     * @param sigmaSpace
     * @return
     */
    public static Bitmap bilateralFilter(Bitmap bitmap, int diameter, double sigmaColor, double sigmaSpace) {

        if (bitmap == null) {
            return null;
        }
        // init mats
        Mat rgbMat = new Mat();
        Mat grayMat = new Mat();
        Mat bilateralFilter = new Mat();
        Mat dst = new Mat();
        // do process
        Utils.bitmapToMat(bitmap, rgbMat);
        Imgproc.cvtColor(rgbMat, grayMat, Imgproc.COLOR_RGB2GRAY);
        // Smoothing runs before the threshold so that noise does not flip pixels. The threshold
        // then sets each pixel to 255 when it exceeds the Gaussian-weighted mean of its 25x25
        // neighbourhood minus 10, else 0.
        Imgproc.bilateralFilter(grayMat, bilateralFilter, diameter, sigmaColor, sigmaSpace);
        // 自适应二值化
        Imgproc.adaptiveThreshold(bilateralFilter, dst, 255, Imgproc.ADAPTIVE_THRESH_GAUSSIAN_C, Imgproc.THRESH_BINARY, 25, 10);

        Bitmap afterBilateralFilter;
        // The one-channel result is expanded by matToBitmap into whichever of the two configs the
        // SDK branch picks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            afterBilateralFilter = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
        } else {
            afterBilateralFilter = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Utils.matToBitmap(dst, afterBilateralFilter);

        rgbMat.release();
        grayMat.release();
        bilateralFilter.release();
        dst.release();
        return afterBilateralFilter;
    }

    public static Bitmap adjustImage(Bitmap bitmap, boolean isVertical) {
        WrongNote.debug(TAG, "adjustImage: ");
        if (bitmap == null) {
            WrongNote.debug(TAG, "bitmap is null ");
            return null;
        }
        Mat src = new Mat();
        WrongNote.debug(TAG, "bitmapToMat");
        Utils.bitmapToMat(bitmap, src);

        Mat grayMat = new Mat();
        WrongNote.debug(TAG, "gray");
        Imgproc.cvtColor(src, grayMat, Imgproc.COLOR_RGB2GRAY);

        Mat dst = new Mat();
        WrongNote.debug(TAG, "Canny 边缘检测");
        Imgproc.Canny(grayMat, dst, 50, 150, 3);

        Mat lines = new Mat();
        // The Hough vote threshold starts at 300 and drops by 50 per pass, so at most five passes
        // (300 to 100) run. If fewer than 3 lines are found, no angle is counted and the original
        // bitmap is returned.
        int count = 300;
        //读取到至少三条霍夫直线才执行
        while (lines.rows() < 3 && count >= 100) {
            WrongNote.debug(TAG, "HoughLines ：" + count);
            // Parameters are 1 px rho and 1 degree theta steps, with theta limited to [0, PI);
            // theta is the normal's angle, so 90 degrees means a horizontal line.
            Imgproc.HoughLines(dst, lines, 1, Math.PI / 180, count, 0, 0, 0, Math.PI);
            count = count - 50;
        }
        grayMat.release();
        dst.release();

        int offsetDegree = 20;
        int minAngleCount = 0; //少
        int maxCount = 0; //多
        float minAverage = 0;
        float maxAverage = 0;
        //拼矫正的正确角度
        int verticalAngle = isVertical ? 90 : 180;
        if (lines.rows() >= 3) {
            WrongNote.debug(TAG, "lines.rows: " + lines.rows());
            for (int i = 0; i < lines.rows(); i++) {
                double[] line = lines.get(i, 0);
                double rho = line[0];
                double theta = line[1];
                // Theta is the angle of the line normal in radians within [0, PI), so thetaDegrees
                // already lies in [0, 180).
                double thetaDegrees = theta * 180 / Math.PI;
                double thetaAngle = thetaDegrees % 180;
                WrongNote.debug(TAG, "line thetaAngle " + thetaAngle);
                //先看角度是否偏移检测试卷的90度20以内或者 180度20以内的倾斜线段
                // 右倾斜线段
                if (isVertical ? (thetaAngle >= verticalAngle - offsetDegree && thetaAngle < verticalAngle) : (thetaAngle <= offsetDegree && thetaAngle > 0)) {
                    minAverage += thetaAngle;
                    //记录小于90度的线段个数
                    minAngleCount++;
                }
                // 左倾的线段
                else if (isVertical ? (thetaAngle > verticalAngle && thetaAngle <= verticalAngle + offsetDegree) : (thetaAngle >= verticalAngle - offsetDegree && thetaAngle < verticalAngle)) {
                    maxAverage += thetaAngle;
                    maxCount++;
                }
            }
        }
        lines.release();
        if (minAngleCount == 0 && maxCount == 0) {
            WrongNote.debug(TAG, "没有检测到倾斜直线");
            src.release();
            return bitmap;
        }
        // Each group's sum becomes its mean angle; an empty group keeps 0, which the choice below
        // treats as absent.
        if (minAngleCount != 0) {
            minAverage /= minAngleCount;
        }
        if (maxCount != 0) {
            maxAverage /= maxCount;
        }
        WrongNote.debug(TAG, "minAverage = " + minAverage);
        WrongNote.debug(TAG, "maxAverage = " + maxAverage);
        if (minAverage == 0 && maxAverage == 0) {
            // Don't need to adjust
            src.release();
            return bitmap;
        }
        double angle;
        // The larger group wins, and a tie takes the smaller mean. For example, in vertical mode
        // three lines averaging 85 beat two averaging 93, giving angle 85.
        if (minAverage == 0) {
            angle = maxAverage;
        } else if (maxAverage == 0) {
            angle = minAverage;
        } else if (minAngleCount > maxCount) {
            angle = minAverage;
        } else if (minAngleCount < maxCount) {
            angle = maxAverage;
        } else {
            angle = Math.min(minAverage, maxAverage);
        }
        WrongNote.debug(TAG, "angle = " + angle);
        if (angle > 180) {
            angle = angle % 180;
        }
        WrongNote.debug(TAG, "angle = " + angle);

        // Vertical mode rotates by the offset from 90 (85 gives -5). Horizontal mode keeps angles
        // up to 20 and maps near-180 ones to negatives (175 gives -5).
        if (isVertical) {
            angle = angle - 90;
            return rotatePicture(src, angle);
        } else {
            //检测出来的角度0-20  算作倾斜，
            if (angle <= 20) {
                return rotatePicture(src, angle);
            } else {
                // 接近180度的角度换算为负角度
                angle = angle - 180;
                return rotatePicture(src, angle);
            }
        }
    }

    /**
     * Takes ownership of src and releases it. The canvas is enlarged to the rotated image's
     * bounding box; OpenCV treats a positive angle as counter-clockwise.
     */
    private static Bitmap rotatePicture(Mat src, double angle) {
        int width = src.width();
        int height = src.height();
        // 旋转中心
        Point center = new Point();
        center.x = width / 2.0F;
        center.y = height / 2.0F;
        double radian = Math.toRadians(angle);
        double cos = Math.cos(radian);
        double sin = Math.sin(radian);
        // For 1000x500 at 5 degrees (sin 0.0872, cos 0.9962) the box is 1039.8 by 585.3, truncated
        // to 1039x585.
        double rotatedWidth = Math.abs(sin) * height + Math.abs(cos) * width;
        double rotatedHeight = width * Math.abs(sin) + height * Math.abs(cos);

        int newWidth = (int) rotatedWidth;
        int newHeight = (int) rotatedHeight;
        /*Mat映射变换矩阵*/
        Mat translationMat = Imgproc.getRotationMatrix2D(center, angle, 1);
        // Shifting the translation by half the growth, here 19.5 and 42.5, keeps the rotated image
        // centred in the larger canvas instead of clipped at the top-left.
        translationMat.put(0, 2, translationMat.get(0, 2)[0] + (newWidth - width) / 2.0F);
        translationMat.put(1, 2, translationMat.get(1, 2)[0] + (newHeight - height) / 2.0F);
        // Border mode 0 fills the corners the rotated image leaves uncovered with the given
        // scalar, 255 in the first three channels.
        Mat dst = new Mat();
        /*仿射变换*/
        Imgproc.warpAffine(src, dst, translationMat, new Size(newWidth, newHeight),
                Imgproc.INTER_LINEAR | Imgproc.WARP_FILL_OUTLIERS, 0, new Scalar(255, 255, 255));
        Bitmap afterRotate;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            afterRotate = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.RGB_565);
        } else {
            afterRotate = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        }
        Utils.matToBitmap(dst, afterRotate);
        translationMat.release();
        dst.release();
        src.release();
        return afterRotate;
    }


    private static double convertRadian2Angle(double radian) {
        return radian / Math.PI * 180;
    }

    public static double getDistanceByPoints(Point p1, Point p2) {
        return getDistanceByCoordinate(p1.x, p1.y, p2.x, p2.y);
    }

    /**
     * Plain Euclidean distance, used by cropBitmapByPoints for edge lengths.
     */
    public static double getDistanceByCoordinate(double x1, double y1, double x2, double y2) {
        return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }

    /**
     * 用Sobel梯度的标准差来衡量图片清晰度
     *
     * @param imagePath
     * @return
     */
    public static double imageClarity(String imagePath) {
        Bitmap src = null;
        try {
            // decodeFile yields null for an unreadable path, and the Bitmap overload then scores
            // 0.
            src = BitmapFactory.decodeFile(imagePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageClarity(src);
    }

    /**
     * Scores sharpness as the standard deviation of the gradient image. Strong, varied edges raise
     * it, while a blank or blurred image scores near 0; a null bitmap returns 0.
     */
    public static double imageClarity(Bitmap bitmap) {
        if (bitmap == null) {
            return 0.0d;
        }
        //转为灰色图片
        Mat grayMat = new Mat();
        Mat srcMat = new Mat();
        Utils.bitmapToMat(bitmap, srcMat);
        Imgproc.cvtColor(srcMat, grayMat, Imgproc.COLOR_RGB2GRAY);
        /*求解梯度的横向和纵向梯度*/
        Mat gradX = new Mat();
        Mat gradY = new Mat();
        Mat grad = new Mat();
        // 同时求取梯度的横纵向
        Imgproc.Sobel(grayMat, gradX, CvType.CV_8U, 1, 0);
        Imgproc.Sobel(grayMat, gradY, CvType.CV_8U, 0, 1);

        // Equal 0.5 weights average the horizontal and vertical gradients into one Mat.
        Core.addWeighted(gradX, 0.5, gradY, 0.5, 0, grad);

        /*MatOfDouble对应着Mat.get（）的结果 均值 ，标准差*/
        MatOfDouble mean = new MatOfDouble();
        MatOfDouble deviation = new MatOfDouble();
        Core.meanStdDev(grad, mean, deviation);
        double score = 0.0d;
        double[] deviationData = deviation.get(0, 0);
        srcMat.release();
        grayMat.release();
        gradX.release();
        gradY.release();
        grad.release();
        mean.release();
        deviation.release();
        // The first element of deviation is the standard deviation of the single gray channel.
        if (deviationData != null && deviationData.length > 0) {
            score = deviationData[0];
        }
        return score;
    }

    /**
     * 图片二值化
     *
     * @param src
     * @return
     */
    public static Bitmap adaptiveThreshold(Bitmap src) {
        // Unlike bilateralFilter, this uses the plain mean of a 25x25 block minus 10, with no
        // smoothing, and always outputs ARGB_8888.
        if (src == null) {
            return null;
        }
        //输出的图片
        Bitmap afterBinary = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Mat srcMat = new Mat();
        Mat grayMat = new Mat();
        Mat binaryMat = new Mat();

        Utils.bitmapToMat(src, srcMat);
        Imgproc.cvtColor(srcMat, grayMat, Imgproc.COLOR_RGB2GRAY);
        Imgproc.adaptiveThreshold(grayMat, binaryMat, 255, Imgproc.ADAPTIVE_THRESH_MEAN_C, Imgproc.THRESH_BINARY, 25, 10);
        Utils.matToBitmap(binaryMat, afterBinary);

        srcMat.release();
        grayMat.release();
        binaryMat.release();
        return afterBinary;
    }

    /**
     * Rotates four normalized corners (fractions of the image side) a quarter turn clockwise via
     * (x, y) to (1 - y, x), then shifts each point one slot later so the tl, tr, br, bl order
     * holds. Old top-left (0.1, 0.2) becomes top-right (0.8, 0.1).
     */
    public static void rotateTestPaperBoundary(PointF[] testPaperBoundary) {
        if (testPaperBoundary == null||testPaperBoundary.length!=4) {
            return;
        }
        PointF oldBottomLeft = new PointF();
        // Slots are overwritten from last to first so each source is read before it changes. The
        // old bottom-left is copied first because slot 0 needs it after slot 3 is replaced.
        oldBottomLeft.set(testPaperBoundary[3].x, testPaperBoundary[3].y);
        testPaperBoundary[3].set(1 - testPaperBoundary[2].y, testPaperBoundary[2].x * 1);
        testPaperBoundary[2].set(1 - testPaperBoundary[1].y, testPaperBoundary[1].x * 1);
        testPaperBoundary[1].set(1 - testPaperBoundary[0].y, testPaperBoundary[0].x * 1);
        testPaperBoundary[0].set(1 - oldBottomLeft.y, oldBottomLeft.x * 1);
    }
    /**
     * Applies the same quarter turn to a normalized rect, swapping width and height: (0.1, 0.2,
     * 0.5, 0.4) becomes (0.6, 0.1, 0.8, 0.5). A null or empty rect is returned as the same object.
     */
    public static RectF rotateRectF(RectF borderRect) {
        if (borderRect == null||borderRect.isEmpty()) {
            return borderRect;
        }
        RectF newRectF = new RectF();
        newRectF.left = 1 - borderRect.bottom;
        newRectF.top = borderRect.left * 1;
        newRectF.right = newRectF.left + borderRect.height();
        newRectF.bottom = newRectF.top + borderRect.width();
        return newRectF;
    }



    /**
     * An undecodable path returns false, the same as a coloured image.
     */
    public static boolean isGray(String imgPath){
        Bitmap src =  BitmapFactory.decodeFile(imgPath);
        if (src==null) {
            WrongNote.debug(TAG,"bitmap is null ");
            return false;
        }
        return isGray(src);
    }

    /**
     * Treats the image as gray only when channels 0, 1 and 2 match pixel for pixel; the RGBA alpha
     * channel from bitmapToMat is not compared.
     */
    public static boolean isGray(Bitmap src){
        if (src==null) {
            WrongNote.debug(TAG,"bitmap is null ");
            return false;
        }
        Mat rgbMat = new Mat();
        Utils.bitmapToMat(src, rgbMat);

        List<Mat> rgbList = new ArrayList<>();
        Core.split(rgbMat, rgbList);
        if (rgbList.size()<3){
            WrongNote.debug(TAG,"rgbList size less than 3");
            releaseMat(rgbMat, rgbList);
            return false;
        }
        Mat mat0 = rgbList.get(0);
        Mat mat1 = rgbList.get(1);
        Mat mat2 = rgbList.get(2);

        if (!isSameMat(mat0, mat1)) {
            WrongNote.debug(TAG,"0 1 is not Same");
            releaseMat(rgbMat, rgbList);
            return false;
        }
        if (!isSameMat(mat0, mat2)) {
            WrongNote.debug(TAG,"0 2 is not Same");
            releaseMat(rgbMat, rgbList);
            return false;
        }
        releaseMat(rgbMat, rgbList);
        return true;
    }

    /**
     * Frees the native memory of the source Mat and every split channel; each return path in
     * isGray calls it.
     */
    private static void releaseMat(Mat rgbMat, List<Mat> rgbList) {
        rgbMat.release();
        if (rgbList != null&&rgbList.size()!=0) {
            for (Mat m : rgbList) {
                m.release();
            }
        }
    }

    /**
     * Two empty Mats count as equal. Otherwise shape, type and byte size must match before pixels
     * are compared.
     */
    private static boolean isSameMat(Mat mat0, Mat mat1) {
        if (mat0.empty()&&mat1.empty()) {
            return true;
        }
        if(!(mat0.cols() == mat1.cols())) {
            WrongNote.debug(TAG,"cols is not Same");
            return false;
        }

        if(!(mat0.rows() == mat1.rows())) {
            WrongNote.debug(TAG,"rows is not Same");
            return false;
        }

        if(!(mat0.dims() == mat1.dims())) {
            WrongNote.debug(TAG,"dims is not Same");
            return false;
        }

        if(!(mat0.channels() == mat1.channels())) {
            WrongNote.debug(TAG,"channels is not Same");
            return false;
        }
        if (!(mat0.size().equals(mat1.size()))){
            WrongNote.debug(TAG,"size is not Same");
            return false;

        }
        if (!(mat0.type() == mat1.type())){
            WrongNote.debug(TAG,"type is not Same");
            return false;

        }
        long nrOfElements0 = mat0.total() * mat0.elemSize();
        long nrOfElements1 = mat1.total() * mat1.elemSize();
        if (nrOfElements0!=nrOfElements1){
            WrongNote.debug(TAG,"nrOfElements is not Same");
            return false;

        }

        Mat compareMat= new Mat();

        // absdiff is zero wherever the channels agree, so any non-zero count means at least one
        // differing pixel; countNonZero needs single-channel input, which split channels satisfy.
        Core.absdiff(mat0, mat1, compareMat);
        int countNonZero = Core.countNonZero(compareMat);
        WrongNote.debug(TAG,"countNonZero is "+countNonZero);
        compareMat.release();
        if (countNonZero!=0) {
            return false;
        }
        return true;
    }

}
