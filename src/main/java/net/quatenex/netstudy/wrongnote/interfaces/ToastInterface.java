/*
 * Contract for short on-screen messages in several styles (plain, warning, error, success, fail),
 * each shown with a rotation; only the loading variant returns its Dialog, which the caller keeps.
 */
package net.quatenex.netstudy.wrongnote.interfaces;

import android.app.Dialog;
import android.content.Context;

/**
 * Toast
 * 
 *
 */
public interface ToastInterface {
	void showToast(Context context, String message, int rotation);

	void showWarn(Context context, String message, int rotation);

	void showError(Context context, String message, int rotation);

	void showSuccess(Context context, String message, int rotation);

	void showFail(Context context, String message, int rotation);

	Dialog showLoading(Context context, String message, int rotation);
}
