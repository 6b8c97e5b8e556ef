/*
 * Binds PwrImGroupActivity's views. It finds contentEt and four buttons in the source view,
 * assigns the text field, and sets click listeners that call login, createGroup, sendRoomMsg and
 * joinGroup. The button views are kept so that unbind can clear their listeners and drop every
 * reference. unbind works only once.
 */
package com.selmelia.android.powersdk.im;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PwrImGroupActivity_ViewBinding implements Unbinder {
  private PwrImGroupActivity target;

  private View loginBtnView;

  private View createGroupBtnView;

  private View sendBtnView;

  private View joinGroupBtnView;

  public PwrImGroupActivity_ViewBinding(PwrImGroupActivity target) {
    // Searches the window's decor view, so the activity's content must already be set, since every
    // lookup is required.
    this(target, target.getWindow().getDecorView());
  }

  public PwrImGroupActivity_ViewBinding(final PwrImGroupActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw, using the given description, when a view is missing or of
    // the wrong type, so a layout without these ids fails at bind time.
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.contentEt, "field 'contentEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.loginBtn, "method 'login'");
    loginBtnView = view;
    // The debouncing listener ignores a click that arrives right after one it has just handled, so
    // a quick double tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.createGroupBtn, "method 'createGroup'");
    createGroupBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createGroup(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendBtn, "method 'sendRoomMsg'");
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendRoomMsg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.joinGroupBtn, "method 'joinGroup'");
    joinGroupBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.joinGroup(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PwrImGroupActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentEt = null;

    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    createGroupBtnView.setOnClickListener(null);
    createGroupBtnView = null;
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
    joinGroupBtnView.setOnClickListener(null);
    joinGroupBtnView = null;
  }
}
