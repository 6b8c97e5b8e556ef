/*
 * Contract for a two-button confirmation box with a rotation, title and content, plus a label and
 * click listener for each button.
 */
package net.quatenex.netstudy.wrongnote.interfaces;

import android.content.Context;
import android.view.View;

public interface ConfirmBoxInterface {
    void showConfirm(Context context, int rotation, String title, String content,
                     String confirmText, View.OnClickListener confirmListener,
                     String cancelText, View.OnClickListener cancelListener);
}
