package cooler.phone.smart.dev.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * View animations of the app's screens.
 */
public class AnimationUtils {

    /**
     * Scales v about its centre from one size to another over duration ms, keeping the end size,
     * and tells listener of the animation's start and end.
     */
    public static void scaleView(View v, float from, float to, int duration, Animation.AnimationListener listener) {
        Animation animation = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(duration);
        animation.setAnimationListener(listener);
        v.startAnimation(animation);
    }
}
