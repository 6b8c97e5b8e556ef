/*
 * Orders contours by descending contourArea, so after sorting index 0 is the largest. Equal areas
 * compare as 0, and a stable sort keeps their order.
 */
package net.quatenex.netstudy.wrongnote.tensorflow;

import java.util.Comparator;

import org.opencv.core.MatOfPoint;
import org.opencv.imgproc.Imgproc;

public class SortMatOfPoint implements Comparator<MatOfPoint> {
    SortMatOfPoint() {}

    @Override
    public int compare(MatOfPoint o1, MatOfPoint o2) {
        if (Imgproc.contourArea(o1) == Imgproc.contourArea(o2)) {
            return 0;
        } else if (Imgproc.contourArea(o1) > Imgproc.contourArea(o2)) {
            return -1;
        } else {
            return 1;
        }
    }
}
