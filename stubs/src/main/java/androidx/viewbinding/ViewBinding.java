package androidx.viewbinding;

import android.view.View;

/**
 * Stand-in for androidx.viewbinding (not served): what a generated view binding implements.
 */
public interface ViewBinding {
    View getRoot();
}
