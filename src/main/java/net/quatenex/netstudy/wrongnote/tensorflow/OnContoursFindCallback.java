/*
 * Sends every status callback to onContoursFind(null), so a subclass implements only that method
 * and treats null as no quadrilateral found.
 */
package net.quatenex.netstudy.wrongnote.tensorflow;

public abstract class OnContoursFindCallback implements OnContoursFindListener {
    @Override
    public void onStayAway() {
        onContoursFind(null);
    }

    @Override
    public void onComeCloser() {
        onContoursFind(null);
    }

    @Override
    public void onFinding() {
        onContoursFind(null);
    }

    @Override
    public void onKeepStable() {
        onContoursFind(null);
    }
}
