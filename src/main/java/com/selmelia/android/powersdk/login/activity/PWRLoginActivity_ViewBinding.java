/*
 * Looks up each required view of the login screen by resource id under one root view and stores it
 * in the matching field of the activity. For eight of these views it also installs a debouncing
 * click listener that forwards the click to a handler method on the activity. All binding happens
 * in the constructor. unbind is the only teardown and works once: it nulls every field it set,
 * detaches the eight listeners, and a second call throws.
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

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selmelia.android.powersdk.component.ui.indicator.PwrIndicatorView;
import com.selmelia.android.powersdk.component.ui.input.PWRDelEditText;
import com.selmelia.android.powersdk.login.R;

public class PWRLoginActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null here as a sign that the bindings
     * were already cleared.
     */
    private PWRLoginActivity target;

    /**
     * This and the seven View fields below keep the views that received click listeners, so unbind
     * can remove those listeners. Each is assigned exactly once, in the constructor.
     */
    private View view2131492993;

    private View view2131492997;

    private View view2131492994;

    private View view2131492998;

    private View view2131492995;

    private View view2131492999;

    private View view2131493006;

    private View view2131493008;

    /**
     * Roots the lookups at the window's decor view so the whole content is searched. The
     * activity's layout must already be set, or the required lookups fail.
     */
    public PWRLoginActivity_ViewBinding(PWRLoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PWRLoginActivity_ViewBinding(final PWRLoginActivity target, View source) {
        this.target = target;

        // Scratch holder reused for each view that needs both a field and a click handler.
        View view;
        // findRequiredViewAsType finds the view by id and checks its type in one step. The quoted
        // text names the field in any failure message.
        target.returnRl = Utils.findRequiredViewAsType(source, R.id.returnRl, "field 'returnRl'", RelativeLayout.class);
        target.loginSelect = Utils.findRequiredViewAsType(source, R.id.login_select, "field 'loginSelect'", LinearLayout.class);
        target.loginIcon = Utils.findRequiredViewAsType(source, R.id.login_icon, "field 'loginIcon'", ImageView.class);
        // For clickable views the lookup and the cast are split so the raw view can be kept and
        // given a listener. The message names both the field and the handler method.
        view = Utils.findRequiredView(source, R.id.phone_login, "field 'phoneLogin' and method 'phoneLogin'");
        target.phoneLogin = Utils.castView(view, R.id.phone_login, "field 'phoneLogin'", PwrIndicatorView.class);
        view2131492993 = view;
        // The debouncing listener drops taps that come in quick succession, so a double tap does
        // not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The handler receives the view that was clicked.
                target.phoneLogin(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.account_login, "field 'accountLogin' and method 'accountLogin'");
        target.accountLogin = Utils.castView(view, R.id.account_login, "field 'accountLogin'", PwrIndicatorView.class);
        view2131492997 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.accountLogin(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.email_login, "field 'emailLogin' and method 'emailLogin'");
        target.emailLogin = Utils.castView(view, R.id.email_login, "field 'emailLogin'", PwrIndicatorView.class);
        view2131492994 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.emailLogin(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.idcard_login, "field 'idcardLogin' and method 'idcardLogin'");
        target.idcardLogin = Utils.castView(view, R.id.idcard_login, "field 'idcardLogin'", PwrIndicatorView.class);
        view2131492998 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.idcardLogin(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vcode_login, "field 'vcodeLogin' and method 'vcodeLogin'");
        target.vcodeLogin = Utils.castView(view, R.id.vcode_login, "field 'vcodeLogin'", TextView.class);
        view2131492995 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.vcodeLogin(p0);
            }
        });
        // Kept as a plain View, with no cast and no listener.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        // The field is forgetPass, but clicks go to the method forgetPas.
        view = Utils.findRequiredView(source, R.id.forget_password, "field 'forgetPass' and method 'forgetPas'");
        target.forgetPass = Utils.castView(view, R.id.forget_password, "field 'forgetPass'", TextView.class);
        view2131492999 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.forgetPas(p0);
            }
        });
        target.accountEt = Utils.findRequiredViewAsType(source, R.id.accountEt, "field 'accountEt'", PWRDelEditText.class);
        target.pwrInput = Utils.findRequiredViewAsType(source, R.id.pwrInput, "field 'pwrInput'", RelativeLayout.class);
        target.pwdEt = Utils.findRequiredViewAsType(source, R.id.pwdEt, "field 'pwdEt'", PWRDelEditText.class);
        target.togglePwd = Utils.findRequiredViewAsType(source, R.id.togglePwd, "field 'togglePwd'", ToggleButton.class);
        target.agree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'agree'", CheckBox.class);
        target.agreeTv = Utils.findRequiredViewAsType(source, R.id.agreeTv, "field 'agreeTv'", TextView.class);
        // A tap on the login button runs target.login.
        view = Utils.findRequiredView(source, R.id.loginBtn, "field 'loginBtn' and method 'login'");
        target.loginBtn = Utils.castView(view, R.id.loginBtn, "field 'loginBtn'", Button.class);
        view2131493006 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.login(p0);
            }
        });
        target.pwdBottom = Utils.findRequiredViewAsType(source, R.id.pwd_login_bottom, "field 'pwdBottom'", LinearLayout.class);
        // A tap on vcodeBottom runs passLogin, not a method named after the field.
        view = Utils.findRequiredView(source, R.id.vcode_login_bottom, "field 'vcodeBottom' and method 'passLogin'");
        target.vcodeBottom = Utils.castView(view, R.id.vcode_login_bottom, "field 'vcodeBottom'", TextView.class);
        view2131493008 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.passLogin(p0);
            }
        });
        target.regionLayout = Utils.findRequiredViewAsType(source, R.id.regionLayout, "field 'regionLayout'", LinearLayout.class);
        target.spinnerArea = Utils.findRequiredViewAsType(source, R.id.spinnerArea, "field 'spinnerArea'", Spinner.class);
        target.welcomeTx = Utils.findRequiredViewAsType(source, R.id.welcome_tx, "field 'welcomeTx'", TextView.class);
        target.registerTv = Utils.findRequiredViewAsType(source, R.id.registerTv, "field 'registerTv'", TextView.class);
        target.thirdLoginRecyclerView = Utils.findRequiredViewAsType(source, R.id.thirdLoginRecyclerView, "field 'thirdLoginRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // Reads the field once into a local, so the null check and the clearing below act on the
        // same value.
        PWRLoginActivity target = this.target;
        // A repeated unbind call ends here with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the field first marks this binding as used before any other teardown runs.
        this.target = null;

        // Nulling the fields lets the views be released while the activity object lives on. Code
        // that reads these fields after unbind gets null.
        target.returnRl = null;
        target.loginSelect = null;
        target.loginIcon = null;
        target.phoneLogin = null;
        target.accountLogin = null;
        target.emailLogin = null;
        target.idcardLogin = null;
        target.vcodeLogin = null;
        target.line = null;
        target.forgetPass = null;
        target.accountEt = null;
        target.pwrInput = null;
        target.pwdEt = null;
        target.togglePwd = null;
        target.agree = null;
        target.agreeTv = null;
        target.loginBtn = null;
        target.pwdBottom = null;
        target.vcodeBottom = null;
        target.regionLayout = null;
        target.spinnerArea = null;
        target.welcomeTx = null;
        target.registerTv = null;
        target.thirdLoginRecyclerView = null;

        // Each anonymous listener holds the target, so detaching it drops the views' reference
        // back to the activity.
        view2131492993.setOnClickListener(null);
        view2131492993 = null;
        view2131492997.setOnClickListener(null);
        view2131492997 = null;
        view2131492994.setOnClickListener(null);
        view2131492994 = null;
        view2131492998.setOnClickListener(null);
        view2131492998 = null;
        view2131492995.setOnClickListener(null);
        view2131492995 = null;
        view2131492999.setOnClickListener(null);
        view2131492999 = null;
        view2131493006.setOnClickListener(null);
        view2131493006 = null;
        // The last listener is removed, and the binding now holds no views.
        view2131493008.setOnClickListener(null);
        view2131493008 = null;
    }
}
