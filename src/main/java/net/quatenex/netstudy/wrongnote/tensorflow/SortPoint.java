/*
 * Orders points by ascending x. Equal x compares as 0, so a stable sort keeps such points in their
 * input order.
 */
package net.quatenex.netstudy.wrongnote.tensorflow;

import java.util.Comparator;

import org.opencv.core.Point;

public class SortPoint implements Comparator<Point> {
    SortPoint() {}

    @Override
    public int compare(Point o1, Point o2) {
        if (o1.x == o2.x) {
            return 0;
        } else if (o1.x < o2.x) {
            return -1;
        } else {
            return 1;
        }
    }
}
