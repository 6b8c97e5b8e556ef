/*
 * Connects the third-party login screen's views to PwrThirdLoginActivity's fields and clears the
 * same fields again on unbind. The views are the back area, agreement check box and text, register
 * link, account and password inputs with the visibility toggle, region spinner, login button,
 * icon, welcome text and scroll view. Build it after the layout is inflated, since lookups run
 * against the window's decor view.
 */
package com.selmelia.android.powersdk.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.core.widget.NestedScrollView;
import com.selmelia.android.powersdk.component.ui.input.PWRDelEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmelia.android.powersdk.login.R;

/**
 * Binds the third-party login screen's views onto PwrThirdLoginActivity fields; the click handlers are set by the activity itself.
 */
public class PwrThirdLoginActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; its null value marks the binding as released.
     */
    private PwrThirdLoginActivity target;

    public PwrThirdLoginActivity_ViewBinding(PwrThirdLoginActivity target) {
        // Searches the whole window, so the ids must belong to the layout the activity has already
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public PwrThirdLoginActivity_ViewBinding(PwrThirdLoginActivity target, View source) {
        this.target = target;

        // Every lookup is required: findRequiredViewAsType throws if the id is absent or the view
        // is not of the given class, and the message names the field. A layout change that removes
        // or retypes one of these views therefore fails here at bind time.
        target.returnRl = Utils.findRequiredViewAsType(source, R.id.returnRl, "field 'returnRl'", RelativeLayout.class);
        target.agreeLl = Utils.findRequiredViewAsType(source, R.id.agree_ll, "field 'agreeLl'", LinearLayout.class);
        target.registerTv = Utils.findRequiredViewAsType(source, R.id.registerTv, "field 'registerTv'", TextView.class);
        target.togglePwd = Utils.findRequiredViewAsType(source, R.id.togglePwd, "field 'togglePwd'", ToggleButton.class);
        target.accountEt = Utils.findRequiredViewAsType(source, R.id.accountEt, "field 'accountEt'", PWRDelEditText.class);
        target.pwdEt = Utils.findRequiredViewAsType(source, R.id.pwdEt, "field 'pwdEt'", PWRDelEditText.class);
        target.spinnerArea = Utils.findRequiredViewAsType(source, R.id.spinnerArea, "field 'spinnerArea'", Spinner.class);
        target.loginBtn = Utils.findRequiredViewAsType(source, R.id.loginBtn, "field 'loginBtn'", Button.class);
        // Field names need not match ids: iconIv is bound to login_icon and nameTv to welcome_tx.
        target.iconIv = Utils.findRequiredViewAsType(source, R.id.login_icon, "field 'iconIv'", ImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.welcome_tx, "field 'nameTv'", TextView.class);
        target.pwrInput = Utils.findRequiredViewAsType(source, R.id.pwrInput, "field 'pwrInput'", RelativeLayout.class);
        target.regionLayout = Utils.findRequiredViewAsType(source, R.id.regionLayout, "field 'regionLayout'", LinearLayout.class);
        target.agree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'agree'", CheckBox.class);
        target.agreeTv = Utils.findRequiredViewAsType(source, R.id.agreeTv, "field 'agreeTv'", TextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    }

    @Override
    public void unbind() {
        PwrThirdLoginActivity target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field lets the activity release its views; the fields must not be used
        // after this.
        target.returnRl = null;
        target.agreeLl = null;
        target.registerTv = null;
        target.togglePwd = null;
        target.accountEt = null;
        target.pwdEt = null;
        target.spinnerArea = null;
        target.loginBtn = null;
        target.iconIv = null;
        target.nameTv = null;
        target.pwrInput = null;
        target.regionLayout = null;
        target.agree = null;
        target.agreeTv = null;
        target.scrollView = null;
    }
}
