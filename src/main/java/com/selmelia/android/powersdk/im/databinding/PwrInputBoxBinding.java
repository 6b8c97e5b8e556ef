/*
 * Wraps the inflated input-box layout and hands out typed references to its views, so callers
 * reach each control through a field instead of repeated lookups. The static inflate methods build
 * the view tree from the layout resource and pass its root to bind. bind finds every required
 * child by id, casts it to its declared type and feeds all of them to the private constructor.
 * Since bind is the only path to an instance, an object exists only when every lookup succeeded;
 * otherwise bind throws and names the first missing id. The editor action bar is held as its own
 * nested binding rather than as a plain view.
 */
package com.selmelia.android.powersdk.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.selmelia.android.powersdk.im.R;
import com.selmelia.android.powersdk.im.widget.PwrEmojiEditText;

import io.github.mthli.knife.KnifeText;

public final class PwrInputBoxBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it with its concrete RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button addBtn;

  @NonNull
  public final ImageButton closeMarkdownIb;

  @NonNull
  public final PwrEmojiEditText content;

  @NonNull
  public final ImageView deleteEmj;

  @NonNull
  public final Button emotionBtn;

  @NonNull
  public final RelativeLayout faceLayout;

  @NonNull
  public final RecyclerView faceRecyclerView;

  @NonNull
  public final RelativeLayout forbiddenRl;

  @NonNull
  public final TextView forbiddenTv;

  /**
   * Not found by id: bind stores the root view itself here, so this field and getRoot return one
   * and the same object.
   */
  @NonNull
  public final RelativeLayout inputBoxLayout;

  @NonNull
  public final LottieAnimationView leftLottie;

  @NonNull
  public final LinearLayout leftOptLl;

  @NonNull
  public final KnifeText markdownEt;

  /**
   * A nested binding for an included sub-layout, not a view; its root and children are reached
   * through this object's own members.
   */
  @NonNull
  public final PwrEditorActionbarBinding markdownOptBar;

  @NonNull
  public final RelativeLayout markdownRl;

  @NonNull
  public final ImageButton markdownSendBtn;

  @NonNull
  public final ImageButton openMarkdownIb;

  @NonNull
  public final RelativeLayout pressSpeakBtn;

  @NonNull
  public final RelativeLayout r3;

  @NonNull
  public final LinearLayout rightLl;

  @NonNull
  public final LottieAnimationView rightLottie;

  @NonNull
  public final LinearLayout rightOptLl;

  @NonNull
  public final Button sendBtn;

  @NonNull
  public final Button toTextBtn;

  @NonNull
  public final Button toVoiceBtn;

  @NonNull
  public final RecyclerView toolRecyclerView;

  @NonNull
  public final RelativeLayout voiceDeleteBtn;

  @NonNull
  public final ImageView voiceDeleteIcon;

  @NonNull
  public final ImageView voiceIcon;

  @NonNull
  public final RelativeLayout voiceTool;

  @NonNull
  public final TextView voiceTxt;

  @NonNull
  public final LinearLayout voiceTxtArea;

  @NonNull
  public final LinearLayout weixinTool;

  /**
   * Private, so bind is the only caller; it receives views that bind has already null-checked,
   * which is why each public field can be read without a null check.
   */
  private PwrInputBoxBinding(@NonNull RelativeLayout rootView, @NonNull Button addBtn,
      @NonNull ImageButton closeMarkdownIb, @NonNull PwrEmojiEditText content,
      @NonNull ImageView deleteEmj, @NonNull Button emotionBtn, @NonNull RelativeLayout faceLayout,
      @NonNull RecyclerView faceRecyclerView, @NonNull RelativeLayout forbiddenRl,
      @NonNull TextView forbiddenTv, @NonNull RelativeLayout inputBoxLayout,
      @NonNull LottieAnimationView leftLottie, @NonNull LinearLayout leftOptLl,
      @NonNull KnifeText markdownEt, @NonNull PwrEditorActionbarBinding markdownOptBar,
      @NonNull RelativeLayout markdownRl, @NonNull ImageButton markdownSendBtn,
      @NonNull ImageButton openMarkdownIb, @NonNull RelativeLayout pressSpeakBtn,
      @NonNull RelativeLayout r3, @NonNull LinearLayout rightLl,
      @NonNull LottieAnimationView rightLottie, @NonNull LinearLayout rightOptLl,
      @NonNull Button sendBtn, @NonNull Button toTextBtn, @NonNull Button toVoiceBtn,
      @NonNull RecyclerView toolRecyclerView, @NonNull RelativeLayout voiceDeleteBtn,
      @NonNull ImageView voiceDeleteIcon, @NonNull ImageView voiceIcon,
      @NonNull RelativeLayout voiceTool, @NonNull TextView voiceTxt,
      @NonNull LinearLayout voiceTxtArea, @NonNull LinearLayout weixinTool) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.closeMarkdownIb = closeMarkdownIb;
    this.content = content;
    this.deleteEmj = deleteEmj;
    this.emotionBtn = emotionBtn;
    this.faceLayout = faceLayout;
    this.faceRecyclerView = faceRecyclerView;
    this.forbiddenRl = forbiddenRl;
    this.forbiddenTv = forbiddenTv;
    this.inputBoxLayout = inputBoxLayout;
    this.leftLottie = leftLottie;
    this.leftOptLl = leftOptLl;
    this.markdownEt = markdownEt;
    this.markdownOptBar = markdownOptBar;
    this.markdownRl = markdownRl;
    this.markdownSendBtn = markdownSendBtn;
    this.openMarkdownIb = openMarkdownIb;
    this.pressSpeakBtn = pressSpeakBtn;
    this.r3 = r3;
    this.rightLl = rightLl;
    this.rightLottie = rightLottie;
    this.rightOptLl = rightOptLl;
    this.sendBtn = sendBtn;
    this.toTextBtn = toTextBtn;
    this.toVoiceBtn = toVoiceBtn;
    this.toolRecyclerView = toolRecyclerView;
    this.voiceDeleteBtn = voiceDeleteBtn;
    this.voiceDeleteIcon = voiceDeleteIcon;
    this.voiceIcon = voiceIcon;
    this.voiceTool = voiceTool;
    this.voiceTxt = voiceTxt;
    this.voiceTxtArea = voiceTxtArea;
    this.weixinTool = weixinTool;
  }

  /**
   * Narrows the ViewBinding return type, so callers get the RelativeLayout without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach; with a null parent, LayoutInflater ignores the
   * layout_ attributes on the root element, so layout params come from wherever the caller later
   * adds the view.
   */
  @NonNull
  public static PwrInputBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, since addView is called on
   * it directly; with attachToParent false it may be null.
   */
  @NonNull
  public static PwrInputBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false even when attaching makes LayoutInflater return the inflated root rather than
    // the parent, while a non-null parent still supplies layout params for that root; attaching is
    // then done by hand below.
    View root = inflater.inflate(R.layout.pwr_input_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree was built from this layout, including one inflated elsewhere.
   * rootView itself must be a RelativeLayout, or the casts for inputBoxLayout and the constructor
   * argument throw ClassCastException. A child found under an id but of another type also fails
   * its cast instead of reaching the null check.
   */
  @NonNull
  public static PwrInputBoxBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labeled block to the throw below, and the one success
    // path returns from inside it. Because the lookups run in a fixed order, only the first
    // missing view is reported: with both content and sendBtn absent, the message names content.
    missingId: {
      id = R.id.addBtn;
      Button addBtn = (Button) rootView.findViewById(id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.closeMarkdownIb;
      ImageButton closeMarkdownIb = (ImageButton) rootView.findViewById(id);
      if (closeMarkdownIb == null) {
        break missingId;
      }

      id = R.id.content;
      PwrEmojiEditText content = (PwrEmojiEditText) rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.deleteEmj;
      ImageView deleteEmj = (ImageView) rootView.findViewById(id);
      if (deleteEmj == null) {
        break missingId;
      }

      id = R.id.emotionBtn;
      Button emotionBtn = (Button) rootView.findViewById(id);
      if (emotionBtn == null) {
        break missingId;
      }

      id = R.id.faceLayout;
      RelativeLayout faceLayout = (RelativeLayout) rootView.findViewById(id);
      if (faceLayout == null) {
        break missingId;
      }

      id = R.id.faceRecyclerView;
      RecyclerView faceRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (faceRecyclerView == null) {
        break missingId;
      }

      id = R.id.forbiddenRl;
      RelativeLayout forbiddenRl = (RelativeLayout) rootView.findViewById(id);
      if (forbiddenRl == null) {
        break missingId;
      }

      id = R.id.forbiddenTv;
      TextView forbiddenTv = (TextView) rootView.findViewById(id);
      if (forbiddenTv == null) {
        break missingId;
      }

      // The root is the input box layout itself, so there is no lookup and no null check for it.
      RelativeLayout inputBoxLayout = (RelativeLayout) rootView;

      id = R.id.leftLottie;
      LottieAnimationView leftLottie = (LottieAnimationView) rootView.findViewById(id);
      if (leftLottie == null) {
        break missingId;
      }

      id = R.id.leftOptLl;
      LinearLayout leftOptLl = (LinearLayout) rootView.findViewById(id);
      if (leftOptLl == null) {
        break missingId;
      }

      id = R.id.markdownEt;
      KnifeText markdownEt = (KnifeText) rootView.findViewById(id);
      if (markdownEt == null) {
        break missingId;
      }

      // Taken as a plain View because it is the root of the included sub-layout; only its presence
      // is checked here.
      id = R.id.markdownOptBar;
      View markdownOptBar = rootView.findViewById(id);
      if (markdownOptBar == null) {
        break missingId;
      }
      // The sub-layout's own children are resolved by PwrEditorActionbarBinding.bind; any
      // exception from that call leaves this method unchanged, not through the missingId path.
      PwrEditorActionbarBinding binding_markdownOptBar = PwrEditorActionbarBinding.bind(markdownOptBar);

      id = R.id.markdownRl;
      RelativeLayout markdownRl = (RelativeLayout) rootView.findViewById(id);
      if (markdownRl == null) {
        break missingId;
      }

      id = R.id.markdownSendBtn;
      ImageButton markdownSendBtn = (ImageButton) rootView.findViewById(id);
      if (markdownSendBtn == null) {
        break missingId;
      }

      id = R.id.openMarkdownIb;
      ImageButton openMarkdownIb = (ImageButton) rootView.findViewById(id);
      if (openMarkdownIb == null) {
        break missingId;
      }

      id = R.id.pressSpeakBtn;
      RelativeLayout pressSpeakBtn = (RelativeLayout) rootView.findViewById(id);
      if (pressSpeakBtn == null) {
        break missingId;
      }

      id = R.id.r3;
      RelativeLayout r3 = (RelativeLayout) rootView.findViewById(id);
      if (r3 == null) {
        break missingId;
      }

      id = R.id.rightLl;
      LinearLayout rightLl = (LinearLayout) rootView.findViewById(id);
      if (rightLl == null) {
        break missingId;
      }

      id = R.id.rightLottie;
      LottieAnimationView rightLottie = (LottieAnimationView) rootView.findViewById(id);
      if (rightLottie == null) {
        break missingId;
      }

      id = R.id.rightOptLl;
      LinearLayout rightOptLl = (LinearLayout) rootView.findViewById(id);
      if (rightOptLl == null) {
        break missingId;
      }

      id = R.id.sendBtn;
      Button sendBtn = (Button) rootView.findViewById(id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.toTextBtn;
      Button toTextBtn = (Button) rootView.findViewById(id);
      if (toTextBtn == null) {
        break missingId;
      }

      id = R.id.toVoiceBtn;
      Button toVoiceBtn = (Button) rootView.findViewById(id);
      if (toVoiceBtn == null) {
        break missingId;
      }

      id = R.id.toolRecyclerView;
      RecyclerView toolRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (toolRecyclerView == null) {
        break missingId;
      }

      id = R.id.voiceDeleteBtn;
      RelativeLayout voiceDeleteBtn = (RelativeLayout) rootView.findViewById(id);
      if (voiceDeleteBtn == null) {
        break missingId;
      }

      id = R.id.voiceDeleteIcon;
      ImageView voiceDeleteIcon = (ImageView) rootView.findViewById(id);
      if (voiceDeleteIcon == null) {
        break missingId;
      }

      id = R.id.voiceIcon;
      ImageView voiceIcon = (ImageView) rootView.findViewById(id);
      if (voiceIcon == null) {
        break missingId;
      }

      id = R.id.voiceTool;
      RelativeLayout voiceTool = (RelativeLayout) rootView.findViewById(id);
      if (voiceTool == null) {
        break missingId;
      }

      id = R.id.voiceTxt;
      TextView voiceTxt = (TextView) rootView.findViewById(id);
      if (voiceTxt == null) {
        break missingId;
      }

      id = R.id.voiceTxtArea;
      LinearLayout voiceTxtArea = (LinearLayout) rootView.findViewById(id);
      if (voiceTxtArea == null) {
        break missingId;
      }

      id = R.id.weixinTool;
      LinearLayout weixinTool = (LinearLayout) rootView.findViewById(id);
      if (weixinTool == null) {
        break missingId;
      }

      // Reached only after all lookups succeeded; the root is passed twice, once as rootView and
      // once as inputBoxLayout.
      return new PwrInputBoxBinding((RelativeLayout) rootView, addBtn, closeMarkdownIb, content,
          deleteEmj, emotionBtn, faceLayout, faceRecyclerView, forbiddenRl, forbiddenTv,
          inputBoxLayout, leftLottie, leftOptLl, markdownEt, binding_markdownOptBar, markdownRl,
          markdownSendBtn, openMarkdownIb, pressSpeakBtn, r3, rightLl, rightLottie, rightOptLl,
          sendBtn, toTextBtn, toVoiceBtn, toolRecyclerView, voiceDeleteBtn, voiceDeleteIcon,
          voiceIcon, voiceTool, voiceTxt, voiceTxtArea, weixinTool);
    }
    // id still holds the value assigned just before the failed lookup, so it is the missing view's
    // id; getResourceName turns it into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException here means the inflated layout lacks one of the ids this class
    // requires, for instance a layout variant that leaves one out.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
