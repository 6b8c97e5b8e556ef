/*
 * Shows a two-button confirmation dialog built with AlertDialog.Builder. Title and message are set
 * only when non-empty. Each button first dismisses the dialog, then calls its listener if one was
 * given.
 */
package net.quatenex.netstudy.wrongnote.impl;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import net.quatenex.netstudy.wrongnote.interfaces.ConfirmBoxInterface;

public class DefaultConfirmBoxImpl implements ConfirmBoxInterface {
    @Override
    public void showConfirm(Context context, int rotation, String title, String message,
                            String cancelButtonText, final View.OnClickListener cancel,
                            String sureButtonText, final View.OnClickListener sure) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        builder.setNegativeButton(cancelButtonText, (dialog, which) -> {
            dialog.dismiss();
            if (cancel != null) {
                // The listener type needs a View, so a new View on the same context is passed; it
                // is not the button that was pressed.
                cancel.onClick(new View(context));
            }
        });
        builder.setPositiveButton(sureButtonText, (dialog, which) -> {
            dialog.dismiss();
            if (sure != null) {
                sure.onClick(new View(context));
            }
        });
        builder.show();
    }
}
