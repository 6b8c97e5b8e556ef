package net.quatenex.netstudy.wrongnote.interfaces;

import android.app.Dialog;
import android.content.Context;

/**
 * Toast
 * 
 *
 */
public interface ToastInterface {
	void showToast(Context context, String message, int duration);

	void showWarn(Context context, String message, int duration);

	void showError(Context context, String message, int duration);

	void showSuccess(Context context, String message, int duration);

	void showFail(Context context, String message, int duration);

	/**
	 * Unlike the other methods, returns the Dialog so the caller can dismiss the loading
	 * indicator.
	 */
	Dialog showLoading(Context context, String message, int duration);
}
