package cooler.phone.smart.dev.filmanager.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Card container of the pickers' tiles (large photos, duplicate photos, large audio and video);
 * its layout gives it the card's background.
 */
public class ShadowLayout extends FrameLayout {

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
