/*
 * Wires the confirm button of PWRSetPhoneActivity to clickConfirm through a ButterKnife debouncing
 * listener, and removes that listener on unbind.
 */
package com.selmelia.android.powersdk.page.setPhone;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selmelia.android.powersdk.page.R;

public class PWRSetPhoneActivity_ViewBinding implements Unbinder {
	private PWRSetPhoneActivity target;

	private View btnConfirmView;

	public PWRSetPhoneActivity_ViewBinding(PWRSetPhoneActivity target) {
		// Searches from the window's decor view, so the whole activity layout is covered.
		this(target, target.getWindow().getDecorView());
	}

	public PWRSetPhoneActivity_ViewBinding(final PWRSetPhoneActivity target, View source) {
		this.target = target;

		View view;
		// Throws if btn_confirm is absent, naming clickConfirm in the message.
		view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'clickConfirm'");
		btnConfirmView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickConfirm();
			}
		});
	}

	@Override
	public void unbind() {
		// target doubles as the bound flag, so a second unbind throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target = null;

		btnConfirmView.setOnClickListener(null);
		btnConfirmView = null;
	}
}
