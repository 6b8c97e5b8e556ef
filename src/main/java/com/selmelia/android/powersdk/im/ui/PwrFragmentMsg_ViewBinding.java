/*
 * Connects PwrFragmentMsg's annotated fields and click method to the views of a layout. The
 * constructor looks up each required view, assigns it to the fragment, and wires the right button
 * to rightClick. unbind undoes all of it, and may be called only once.
 */
package com.selmelia.android.powersdk.im.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selmelia.android.powersdk.im.R;
import com.selmelia.android.powersdk.im.widget.PwrSessionPage;

public class PwrFragmentMsg_ViewBinding implements Unbinder {
    private PwrFragmentMsg target;

    private View rightBtnView;

    public PwrFragmentMsg_ViewBinding(final PwrFragmentMsg target, View source) {
        this.target = target;

        // findRequiredView throws if the id is absent from the source view, naming the field in
        // the message.
        target.rootLayout = Utils.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
        target.iconIv = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'iconIv'", ImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'nameTv'", TextView.class);
        target.sessionLayout = Utils.findRequiredViewAsType(source, R.id.sessionLayout, "field 'sessionLayout'", PwrSessionPage.class);

        View rightBtnView = Utils.findRequiredView(source, R.id.rightBtn, "method 'rightClick'");
        this.rightBtnView = rightBtnView;
        // DebouncingOnClickListener drops a click that comes too soon after another one, so a
        // quick double tap opens the popup only once.
        rightBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rightClick(p0);
            }
        });

    }

    @Override
    public void unbind() {
        PwrFragmentMsg target = this.target;
        // A second unbind call throws instead of silently clearing fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rootLayout = null;
        target.iconIv = null;
        target.nameTv = null;
        target.sessionLayout = null;

        // Removing the listener lets the view drop its reference to the fragment.
        rightBtnView.setOnClickListener(null);
        rightBtnView = null;
    }
}
