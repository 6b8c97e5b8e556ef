/*
 * Shows and hides the on-screen tips that accompany player gestures: the seek time over the total
 * length, brightness and volume bars, and an animated fast-play indicator. Each show call looks
 * its views up in the current activity, sets their values and top margin, and cancels any running
 * fade so the tip stays up. Showing the brightness, volume or fast-play tip hides the other two at
 * once, so only one of them is visible at a time. Hiding fades a view out over 200 ms, then marks
 * it GONE. Timed closes go through m_gestureViewHandler for brightness and volume, and through
 * one-off handlers for the seek time. initOnCreate must run before any show method, because those
 * methods use m_pIMainActivity without a null check.
 */
package pelbezo.wrfplayer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import pelbezo.common.VPUtils;
import pelbezo.imeeting.ClassMarkMgr;
import pelbezo.imeeting.IMainActivity;
import pelbezo.imeeting.R;
import pelbezo.imeeting.iMeetingApp;

public class WrfTipViewController {

    private IMainActivity m_pIMainActivity = null;
    /**
     * Holds the running fast-play blink animation so a later show or hide can cancel it; null when
     * none is running.
     */
    private ValueAnimator m_pPlayFastAnimator = null;
    /**
     * Receives the delayed close requests queued by delayCloseWrfTipView: what 1 hides the
     * brightness tip and what 2 hides the volume tip, both with a fade.
     */
    private Handler m_gestureViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (m_gestureViewHandler != null) {
                // Drops every other pending message and callback, including a close queued for the
                // other tip, so one delivered close leaves nothing behind.
                m_gestureViewHandler.removeCallbacksAndMessages(null);
            }
            switch (msg.what) {
                case 1:
                    showBrightnessVal(false, 0, true);
                    break;
                case 2:
                    showVolumeVal(false, 0, true);
                    break;
            }

            // 调用基类的方法
            super.handleMessage(msg);
        }
    };

    /**
     * Caches the main activity interface that every show method uses to find its views.
     */
    public void initOnCreate() {
        m_pIMainActivity = iMeetingApp.getInstance().getIMainActivity();
    }

    /**
     * With bShow true, fills the two seek-time labels (current position and "/total") and makes
     * the layout visible; with bShow false, it only fades the layout out if it is currently
     * visible.
     */
    public void showSectionTime(
            final boolean bShow,
            final String strTime
    ) {
        if (m_pIMainActivity.getActivity() == null) {
            return ;
        }
        RelativeLayout pViewLayout = null;
        // On a pad the time layout is found directly in the activity; otherwise it is found inside
        // the main-view box.
        if (VPUtils.isPadDevice()) {
            pViewLayout = (RelativeLayout) m_pIMainActivity.getActivity().findViewById(R.id.sectionseektime);
        } else {
            pViewLayout = (RelativeLayout) ((RelativeLayout)m_pIMainActivity.getActivity().findViewById(R.id.module_mainview_box)).findViewById(R.id.sectionseektime);
        }
        if (bShow == true) {
            // Total time in milliseconds becomes whole seconds after subtracting 999, so a total
            // of 60999 shows 60 s and a total of 60000 shows 59 s.
            long dwDuration = WrfPlayerCtrlMgr.getInstance().getTotalTime() - 999;
            String strSectionTime = String.format("/%s", ClassMarkMgr.getInstance().getSectionTime((int)dwDuration / 1000, false));
            TextView textTime1 = (TextView) pViewLayout.findViewById(R.id.sectionseektimetext1);
            TextView textTime2 = (TextView) pViewLayout.findViewById(R.id.sectionseektimetext2);
            // An empty strTime blanks both labels, so the total is never shown without a position.
            textTime1.setText(strTime.isEmpty() ? "" : strTime);
            textTime2.setText(strTime.isEmpty() ? "" : strSectionTime);
            // A fade still running from an earlier hide is removed before the view is shown again.
            cancelFadeOut(pViewLayout);
            if (pViewLayout.getVisibility() != View.VISIBLE) {
                pViewLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (pViewLayout.getVisibility() != View.VISIBLE) {
                return ;
            }
            fadeOutGestureView(pViewLayout);
        }
    }

    /**
     * fBrightness is a fraction of the full range, and bFade picks between the 200 ms fade and an
     * immediate GONE when hiding.
     */
    public void showBrightnessVal(final boolean bShow, float fBrightness, boolean bFade) {
        if (m_pIMainActivity.getActivity() == null) {
            return ;
        }

        RelativeLayout pViewLayout = (RelativeLayout) m_pIMainActivity.getActivity().findViewById(R.id.gestureTipView);
        RelativeLayout pProgressLayout = (RelativeLayout) pViewLayout.findViewById(R.id.progress_brightness_layout);
        if (pProgressLayout == null) {
            return ;
        }
        if (bShow == true) {
            SeekBar pBrightnessSeekBar = (SeekBar) pViewLayout.findViewById(R.id.brightness_bar);
            // Scales the fraction to the bar's range: with a max of 100, a brightness of 0.35
            // gives a progress of 35. Any value of 0 or below selects the dark icon.
            int nValue = (int) (pBrightnessSeekBar.getMax() * fBrightness);
            ImageView pBrightnessImg = (ImageView)pProgressLayout.findViewById(R.id.brightness_icon);
            pBrightnessImg.setImageResource(nValue <= 0 ? R.drawable.icon_dark : R.drawable.icon_bright);
            pBrightnessSeekBar.setProgress(nValue);

            // 更新界面边距
            boolean bLandscape = iMeetingApp.getInstance().getMainActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)pProgressLayout.getLayoutParams();
            // The top margin is 37 dp in landscape and 19 dp in portrait. Other margins keep their
            // current values.
            layoutParams.setMargins(layoutParams.leftMargin, (int)(VPUtils.dip2px(bLandscape ? 37 : 19)), layoutParams.rightMargin, layoutParams.bottomMargin);

            if(m_gestureViewHandler == null) {
                return ;
            }
            // Cancels any pending timed close so the tip stays up while the gesture continues. The
            // caller must queue a new close through delayCloseWrfTipView.
            m_gestureViewHandler.removeCallbacksAndMessages(null);
            cancelFadeOut(pProgressLayout);
            if (pProgressLayout.getVisibility() != View.VISIBLE) {
                // Action code 1 names the brightness tip. The other tips are hidden only when this
                // one is becoming visible, not on every update.
                hideOtherGestureView(1);
                pProgressLayout.setVisibility(View.VISIBLE);
            }

        } else {
            if (pProgressLayout.getVisibility() != View.VISIBLE) {
                return ;
            }
            if (bFade == true) {
                fadeOutGestureView(pProgressLayout);
            } else {
                pProgressLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * nVolume is an absolute music-stream index, not a fraction. Before anything else, the method
     * returns early if either activity reference is null.
     */
    public void showVolumeVal(final boolean bShow, int nVolume, boolean bFade) {
        if (m_pIMainActivity.getActivity() == null || iMeetingApp.getInstance().getMainActivity() == null) {
            return ;
        }
        RelativeLayout pViewLayout = (RelativeLayout)m_pIMainActivity.getActivity().findViewById(R.id.gestureTipView);
        RelativeLayout pProgressLayout = (RelativeLayout)pViewLayout.findViewById(R.id.progress_volume_layout);
        if (pProgressLayout == null) {
            return ;
        }
        if (bShow == true) {
            SeekBar pVolumeSeekBar = (SeekBar)pViewLayout.findViewById(R.id.volume_bar);

            // Keeps the bar's range equal to the device's music-stream maximum, so with a maximum
            // of 15 a volume of 7 fills 7/15 of the bar. If the audio service is unavailable, the
            // bar keeps its existing max.
            AudioManager am = (AudioManager)m_pIMainActivity.getActivity().getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = 0;
            if(am != null) {
                maxVolume  = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                if (pVolumeSeekBar.getMax() != maxVolume) {
                    pVolumeSeekBar.setMax(maxVolume);
                }
            }
            ImageView pVolumeImg = (ImageView)pProgressLayout.findViewById(R.id.volume_icon);
            pVolumeImg.setImageResource(nVolume <= 0 ? R.drawable.icon_novoice : R.drawable.icon_voice);
            pVolumeSeekBar.setProgress(nVolume);

            // 更新界面边距
            boolean bLandscape = iMeetingApp.getInstance().getMainActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)pProgressLayout.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, (int) (VPUtils.dip2px(bLandscape ? 37 : 19)), layoutParams.rightMargin, layoutParams.bottomMargin);

            if(m_gestureViewHandler == null) {
                return ;
            }
            m_gestureViewHandler.removeCallbacksAndMessages(null);
            cancelFadeOut(pProgressLayout);
            if (pProgressLayout.getVisibility() != View.VISIBLE) {
                // Action code 2 names the volume tip when hiding the others.
                hideOtherGestureView(2);
                pProgressLayout.setVisibility(View.VISIBLE);
            }

        } else {
            if (pProgressLayout.getVisibility() != View.VISIBLE) {
                return ;
            }
            if (bFade == true) {
                fadeOutGestureView(pProgressLayout);
            } else {
                pProgressLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the fast-play layout and starts a looping blink of its three icons, or stops the blink
     * and hides the layout.
     */
    public void showPlayFast(final boolean bShow, boolean bFade) {
        if (m_pIMainActivity.getActivity() == null) {
            return ;
        }

        RelativeLayout pViewLayout = (RelativeLayout) m_pIMainActivity.getActivity().findViewById(R.id.gestureTipView);
        RelativeLayout pPlayFastLayout = (RelativeLayout) pViewLayout.findViewById(R.id.play_fast_layout);
        if(pPlayFastLayout == null) {
            return ;
        }
        if (bShow == true) {

            boolean bLandscape = iMeetingApp.getInstance().getMainActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)pPlayFastLayout.getLayoutParams();

            layoutParams.setMargins(layoutParams.leftMargin, (int)(VPUtils.dip2px(bLandscape ? 37 : 19)), layoutParams.rightMargin, layoutParams.bottomMargin);

            if(m_gestureViewHandler == null) {
                return ;
            }
            m_gestureViewHandler.removeCallbacksAndMessages(null);
            cancelFadeOut(pPlayFastLayout);
            if (pPlayFastLayout.getVisibility() != View.VISIBLE) {
                // Action code 3 names the fast-play tip.
                hideOtherGestureView(3);
                pPlayFastLayout.setVisibility(View.VISIBLE);
            }

            final ImageView pPlayFast1 = (ImageView) pPlayFastLayout.findViewById(R.id.play_fast_icon1);
            final ImageView pPlayFast2 = (ImageView) pPlayFastLayout.findViewById(R.id.play_fast_icon2);
            final ImageView pPlayFast3 = (ImageView) pPlayFastLayout.findViewById(R.id.play_fast_icon3);
            if (pPlayFast1 == null || pPlayFast2 == null || pPlayFast3 == null) {
                return ;
            }
            // Only one blink animator may run at a time, so the previous one is cancelled before a
            // new one replaces it.
            if (m_pPlayFastAnimator != null) {
                m_pPlayFastAnimator.cancel();
            }
            // Each 600 ms cycle sweeps a value from 0 to 5 linearly, so one unit lasts 120 ms. The
            // animation repeats until cancelled.
            ValueAnimator pObjAnimator = ValueAnimator.ofFloat(0f, 5.0f);
            pObjAnimator.setInterpolator(new LinearInterpolator());
            pObjAnimator.setRepeatCount(ValueAnimator.INFINITE);
            pObjAnimator.setDuration(600);
            pObjAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float val = (float) valueAnimator.getAnimatedValue();
                    // Icon n's alpha is the value minus n, clamped to 0..1. At 2.5, icon 1 is
                    // opaque, icon 2 is half visible and icon 3 is hidden. From 4 to 5 all three
                    // are opaque, then every icon drops back to hidden when the cycle restarts.
                    float alpha1 = val - 1;
                    float alpha2 = val - 2;
                    float alpha3 = val - 3;
                    alpha1 = alpha1 >= 0 ? alpha1 : 0;
                    alpha1 = alpha1 > 1 ? 1 : alpha1;
                    alpha2 = alpha2 >= 0 ? alpha2 : 0;
                    alpha2 = alpha2 > 1 ? 1 : alpha2;
                    alpha3 = alpha3 >= 0 ? alpha3 : 0;
                    alpha3 = alpha3 > 1 ? 1 : alpha3;
                    pPlayFast1.setAlpha(alpha1);
                    pPlayFast2.setAlpha(alpha2);
                    pPlayFast3.setAlpha(alpha3);
                }
            });
            pObjAnimator.start();
            m_pPlayFastAnimator = pObjAnimator;
        } else {
            // The animator is stopped even when the layout is already hidden, so no blink keeps
            // running invisibly.
            if (m_pPlayFastAnimator != null) {
                m_pPlayFastAnimator.cancel();
                m_pPlayFastAnimator = null;
            }
            if (pPlayFastLayout.getVisibility() != View.VISIBLE) {
                return ;
            }
            if (bFade == true) {
                fadeOutGestureView(pPlayFastLayout);
            } else {
                pPlayFastLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * nAction names the tip to keep (1 brightness, 2 volume, 3 fast play). Every other tip is
     * hidden at once without a fade. Any other value hides all three.
     */
    public void hideOtherGestureView(int nAction) {
        if (nAction != 1) {
            showBrightnessVal(false, 0, false);
        }
        if (nAction != 2) {
            showVolumeVal(false, 0, false);
        }
        if (nAction != 3) {
            showPlayFast(false, false);
        }
    }

    /**
     * The listener is detached before clearing, so a cancelled fade can no longer set the view
     * GONE after it has been shown again.
     */
    private void cancelFadeOut(View view) {
        Animation pAnimation = view.getAnimation();
        if (pAnimation != null) {
            pAnimation.setAnimationListener(null);
            view.clearAnimation();
        }
    }

    /**
     * Fades the view from opaque to transparent over 200 ms and then sets it GONE.
     */
    private void fadeOutGestureView(final View view) {
        if (view == null) {
            return ;
        }
        Animation pAlpha = new AlphaAnimation(1, 0);
        pAlpha.setDuration(200);
        // Without fill-after the view returns to full opacity when the fade ends, which is why the
        // visibility change is needed to keep it hidden.
        pAlpha.setFillAfter(false);
        pAlpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Defers the GONE change until the animation callback has returned. The new
                // Handler binds to the looper of the thread running the callback.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(pAlpha);
    }

    /**
     * Queues a close for the tip named by nAction (1 brightness, 2 volume), after nMillis or at
     * once when nMillis is 0 or below. Other codes only clear the handler's queue when delivered.
     */
    public void delayCloseWrfTipView(int nAction, int nMillis) {
        if (m_gestureViewHandler == null) {
            return ;
        }
        Message msg = m_gestureViewHandler.obtainMessage(nAction);
        if (nMillis > 0) {
            m_gestureViewHandler.sendMessageDelayed(msg, nMillis);
        } else {
            m_gestureViewHandler.sendMessage(msg);
        }

    }

    /**
     * Hides the seek-time tip after nMillis, or on the next loop pass when nMillis is 0 or below.
     * Each call creates its own Handler, so it must be made on a thread with a looper.
     */
    public void delayCloseWrfProgressTipView(final int nMillis) {
        if (nMillis > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSectionTime(false, "");
                }
            }, nMillis);
        } else {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    showSectionTime(false, "");
                }
            });
        }


    }
}
