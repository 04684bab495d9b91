/*
 * Converts dp values to pixels using the context's display density.
 */
package cooler.phone.smart.dev.filmanager.viewcpu;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 系统类
 */
public class SysUtil {
    /**
     * dp转px
     */
    public static int dptopx(Context mContext, int dp) {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // The cast truncates: for example, 3dp at density 1.5 gives 4.5, which is returned as 4.
        return (int) (dp * dm.density);
    }
}
