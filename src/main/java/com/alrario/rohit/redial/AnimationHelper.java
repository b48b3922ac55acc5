/*
 * Swaps the main screen between two layouts with animations: an idle layout (seek bar, seconds
 * labels and an animated rocket image) and a calling layout (attempts and number-of-calls labels).
 * Both methods take the same views. Each block first checks the current visibility of one view, so
 * calling a method again in the same state starts no animation. Every view change starts its fade
 * or slide before setting the final visibility. The rocket image is loaded through Glide with
 * `DiskCacheStrategy.DATA`, which caches the raw resource data rather than transformed output.
 */
package com.alrario.rohit.redial;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class AnimationHelper {
    private String logTag = "UIAnimations";
    /**
     * Receives the breadcrumb log written when a cancel animation begins.
     */
    private FirebaseCrashlytics crashReporter = FirebaseCrashlytics.getInstance();

    /**
     * Restores the idle layout after a call is cancelled. The whole body sits in a try/catch, so
     * any exception from the views or Glide is printed and reported instead of propagating to the
     * caller.
     */
    public void showCallCancelAnimation(Context context, ImageView welcomeAnim, SeekBar seekBar,
                                        TextView secondsText, TextView secondsValueText, TextView attemptsText,
                                        TextView attemptsValueText, TextView noOfCallsText, TextView noOfCallsValueText) {
        Log.i(logTag, "performOnCallCancelAnimation() called");
        crashReporter.log("performOnCallCancelAnimation() called");
        try {
            // The seek bar stands for the whole idle group, so its visibility decides whether the
            // slider, seconds labels and rocket are brought back.
            if (seekBar.getVisibility() == View.INVISIBLE) {
                seekBar.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left));
                secondsText.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
                secondsValueText.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
                seekBar.setVisibility(View.VISIBLE);
                secondsText.setVisibility(View.VISIBLE);
                secondsValueText.setVisibility(View.VISIBLE);

                Log.i(logTag + " came here1", "here");

                welcomeAnim.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
                welcomeAnim.setVisibility(View.VISIBLE);
                // The image is reloaded each time it is shown. `into` replaces whatever the view
                // was showing with the rocket resource.
                Glide.with(context).load(R.raw.rocket)
                        .diskCacheStrategy(DiskCacheStrategy.DATA).into(welcomeAnim);
            }
            // The attempts label stands for the calling group. While it is visible, all four
            // attempt and call-count labels fade out together.
            if (attemptsText.getVisibility() == View.VISIBLE) {
                attemptsText.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
                attemptsValueText.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
                noOfCallsText.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
                noOfCallsValueText.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));

                noOfCallsText.setVisibility(View.INVISIBLE);
                noOfCallsValueText.setVisibility(View.INVISIBLE);
                attemptsText.setVisibility(View.INVISIBLE);
                attemptsValueText.setVisibility(View.INVISIBLE);

                Log.i(logTag + " came here2", "here");
                // This also hides the rocket. When both blocks run in one call, this fade-out is
                // the last change, so the image ends INVISIBLE even though the first block just
                // showed it.
                welcomeAnim.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
                welcomeAnim.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only the exception's message is wrapped in a new Throwable, so the report carries
            // that Throwable's own stack rather than the original one.
            FirebaseCrashlytics.getInstance().recordException(new Throwable(e.getMessage()));
        }
    }

    /**
     * Switches to the calling layout, the reverse of the cancel method. Unlike that method it has
     * no try/catch, so exceptions reach the caller.
     */
    public void showCallStartAnimation(Context context, ImageView welcomeAnim, SeekBar seekBar,
                                       TextView secondsText, TextView secondsValueText, TextView attemptsText,
                                       TextView attemptsValueText, TextView noOfCallsText, TextView noOfCallsValueText) {
        // Hides the idle group only if it is showing: the slider slides out right, and the labels
        // and rocket fade out.
        if (seekBar.getVisibility() == View.VISIBLE) {
            seekBar.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right));
            secondsText.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
            secondsValueText.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));

            seekBar.setVisibility(View.INVISIBLE);
            secondsText.setVisibility(View.INVISIBLE);
            secondsValueText.setVisibility(View.INVISIBLE);

            welcomeAnim.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
            welcomeAnim.setVisibility(View.INVISIBLE);
        }

        // Shows the calling labels and the rocket only if they are hidden. Because the rocket was
        // just hidden by the block above, it is faded back in and reloaded here.
        if (attemptsText.getVisibility() == View.INVISIBLE) {

            attemptsText.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
            attemptsValueText.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));

            noOfCallsText.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
            noOfCallsValueText.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));

            noOfCallsText.setVisibility(View.VISIBLE);
            noOfCallsValueText.setVisibility(View.VISIBLE);

            attemptsText.setVisibility(View.VISIBLE);
            attemptsValueText.setVisibility(View.VISIBLE);

            welcomeAnim.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
            welcomeAnim.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.raw.rocket)
                    .diskCacheStrategy(DiskCacheStrategy.DATA).into(welcomeAnim);
        }
    }
}
