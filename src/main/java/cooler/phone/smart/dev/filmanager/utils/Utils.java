package cooler.phone.smart.dev.filmanager.utils;

import cooler.phone.smart.dev.utils.Constants;

/**
 * Helpers shared by the app's screens.
 */
public class Utils {

    /**
     * Splits a byte count into a number and its unit: the result holds the bytes in total, and
     * Constants.value and Constants.suffix (static, so shared by every result) hold, for example,
     * 1.5 and "MB" for 1,572,864 bytes.
     */
    public static Constants convertContain(long size) {
        Constants contain = new Constants();
        contain.total = size;
        String[] units = {"B", "KB", "MB", "GB"};
        float value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        Constants.value = value;
        Constants.suffix = units[unit];
        return contain;
    }
}
