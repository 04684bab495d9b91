package cooler.phone.smart.dev.utils;

/**
 * Pref keeps its SharedPreferences in a static field, which outlives the application that each
 * Robolectric test builds anew; tests drop it so that Pref.init binds the current one.
 */
public class PrefReset {
    public static void reset() {
        Pref.settings = null;
    }
}
