/*
 * Callbacks from GestureCreator: one when the in-progress path changes (null when there is none),
 * one with each finished gesture.
 */
package net.quatenex.netstudy.wrongnote.widget.graffiti.gesture.creator;

import net.quatenex.netstudy.wrongnote.widget.graffiti.drawer.GraffitiPath;

public interface GestureCreatorListener {

    void onCurrentGestureChanged(GraffitiPath currentGesturePath);

    void onGestureCreated(GraffitiPath currentGesturePath);

}
