/*
 * Shows the camera's autofocus marker as two views, an outer ring and an inner fill. onAttach
 * inflates the layout and keeps both views, so it has to run before either focus callback. When
 * focus starts, the ring shrinks in from 1.36× while the fill grows from nothing, until both sit
 * at scale 1. When focus ends, both fade out on success. On failure, the fill vanishes at once and
 * the ring grows back to 1.36×, then fades after a pause.
 */
package net.quatenex.netstudy.wrongnote.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.otaliastudios.cameraview.markers.AutoFocusMarker;
import com.otaliastudios.cameraview.markers.AutoFocusTrigger;

import net.quatenex.netstudy.wrongnote.R;

public class CameraFocusMarker implements AutoFocusMarker {

    private View mContainer;
    private View mFill;

    @Override
    public void onAutoFocusStart(AutoFocusTrigger trigger, PointF point) {
        mContainer.clearAnimation();
        mFill.clearAnimation();
        //进入放大状态
        mContainer.setScaleX(1.36f);
        mContainer.setScaleY(1.36f);
        mContainer.setAlpha(1f);
        mFill.setScaleX(0f);
        mFill.setScaleY(0f);
        mFill.setAlpha(1f);
        startAnimate(mContainer, 1.0f, 1.0f, 300, 0, null);
        startAnimate(mFill, 1.0f, 1.0f, 300, 0, null);
    }

    @Override
    public void onAutoFocusEnd(AutoFocusTrigger trigger, boolean successful, PointF point) {
        if (successful) {
            //对焦成功 消失
            startAnimate(mContainer, 1f, 0.0f, 500, 0, null);
            startAnimate(mFill, 1f, 0.0f, 500, 0, null);
        } else {
            //对焦失败 回到最大状态 并且消失
            Animator.AnimatorListener listener = new FocusMarkerAnimatorAdapter();
            startAnimate(mFill, 0f, 0f, 500, 0, null);
            startAnimate(mContainer, 1.36f, 1.0f, 500, 0, listener);
        }
    }

    public class FocusMarkerAnimatorAdapter extends AnimatorListenerAdapter {
        FocusMarkerAnimatorAdapter() {}

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Passing a null listener here replaces this adapter, because a view's
            // ViewPropertyAnimator keeps its listener for later animations; without that, this end
            // callback would fire again after the fade and restart it.
            startAnimate(mContainer, 1.36f, 0.0f, 200, 1000, null);
        }
    }

    @Override
    public View onAttach(Context context, ViewGroup parent) {
        // This is the only place mContainer and mFill are assigned.
        View view = LayoutInflater.from(context).inflate(R.layout.camera_view_focus_marker, parent, false);
        mContainer = view.findViewById(R.id.camera_view_focus_marker_container);
        mFill = view.findViewById(R.id.camera_view_focus_marker_fill);
        return view;
    }


    public static void startAnimate(View view, float scale, float alpha, long duration,
                                    long startDelay, Animator.AnimatorListener listener) {
        // Scale is applied to both axes, and the listener is always set, even to null, so a
        // listener from an earlier call on the same view does not carry over.
        view.animate().scaleX(scale).scaleY(scale).alpha(alpha)
                .setDuration(duration)
                .setStartDelay(startDelay)
                .setListener(listener).start();
    }
}
