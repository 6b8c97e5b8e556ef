/*
 * Connects PWRLoginVcodeActivity's header, code input, refresh and hint labels, and login button
 * to its fields, and clears those fields again on unbind. Construct it after the layout is set,
 * since the one-argument constructor runs lookups against the window's decor view.
 */
package com.selmelia.android.powersdk.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.selmelia.android.powersdk.component.ui.header.PwrPageHeaderView;
import com.selmelia.android.powersdk.component.ui.input.PWRVcodeEditView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmelia.android.powersdk.login.R;

/**
 * Binds the code input screen's views onto PWRLoginVcodeActivity fields; the click handlers are set by the activity itself.
 */
public class PWRLoginVcodeActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only while bound; unbind uses it to detect a second call.
     */
    private PWRLoginVcodeActivity target;

    public PWRLoginVcodeActivity_ViewBinding(PWRLoginVcodeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PWRLoginVcodeActivity_ViewBinding(PWRLoginVcodeActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent from the layout or the view is not
        // of the given class, and names the field in the message.
        target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", PwrPageHeaderView.class);
        target.verifyCode = Utils.findRequiredViewAsType(source, R.id.verifyCode, "field 'verifyCode'", PWRVcodeEditView.class);
        target.refreshVcode = Utils.findRequiredViewAsType(source, R.id.refresh_vcode, "field 'refreshVcode'", TextView.class);
        target.vcodeHint = Utils.findRequiredViewAsType(source, R.id.vcode_hint, "field 'vcodeHint'", TextView.class);
        target.loginBtn = Utils.findRequiredViewAsType(source, R.id.loginBtn, "field 'loginBtn'", Button.class);
    }

    @Override
    public void unbind() {
        // target is cleared before the fields are nulled, so a repeated unbind throws instead of
        // silently doing nothing. Nulling the fields lets the activity drop its view references.
        PWRLoginVcodeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerView = null;
        target.verifyCode = null;
        target.refreshVcode = null;
        target.vcodeHint = null;
        target.loginBtn = null;
    }
}
