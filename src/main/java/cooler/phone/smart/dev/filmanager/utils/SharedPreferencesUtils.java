/*
 * Persists app settings in one private SharedPreferences file named by NAME. The key-based methods
 * go through the static mPref, so init must run once with a Context before any of them. Their
 * setters commit synchronously and do nothing while mPref is unset. Their getters first store the
 * supplied default when the key is absent and then read it back, so a first read also writes. The
 * Context-taking methods at the end reopen the same file on each call and do not need init.
 */
package cooler.phone.smart.dev.filmanager.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    /**
     * Preference file name shared by init and every Context-taking accessor, so both paths read
     * and write the same store.
     */
    private static final String NAME = "FILE_MANAGER_";
    /**
     * Set only by init and null until then; every key-based method reads and writes through it.
     */
    private static SharedPreferences mPref;

    /**
     * Typed keys stored under the constant name. Cmd does not override toString, so key.toString()
     * and key.name() give the same string, which getCmd relies on when it checks with one and
     * writes with the other.
     */
    public enum Cmd {
        /**
         * The default is the four-character string "null", not a Java null, so getCmd returns that
         * text for a key never set.
         */
        INIT("null");
        private String mDefault;

        Cmd(String defaultValue) {
            this.mDefault = defaultValue;
        }

        public String getDefault() {
            return mDefault;
        }
    }

    /**
     * Must run before the key-based accessors; a later call just reassigns mPref.
     */
    public static void init(Context context) {
        mPref = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void set(Cmd key, String value) {
        if (mPref != null) {
            SharedPreferences.Editor edit = mPref.edit();
            edit.putString(key.toString(), value);
            // commit blocks until the write finishes, and its boolean result is discarded.
            edit.commit();
        }
    }

    public static String getCmd(Cmd key) {
        // On the first read of a key, this stores its default so later contains checks find it;
        // for example, getCmd(Cmd.INIT) on a fresh file stores and returns "null".
        if (mPref == null || !mPref.contains(key.name())) {
            SharedPreferences.Editor edit = mPref.edit();
            edit.putString(key.toString(), key.getDefault());
            edit.commit();
        }
        return mPref.getString(key.toString(), "null");
    }

    public static void setString(String key, String value) {
        if (key == null) return;
        if (mPref != null) {
            SharedPreferences.Editor edit = mPref.edit();
            edit.putString(key, value);
            edit.commit();
        }
    }

    public static String getString(String key) {
        // Putting a null string through the editor removes the key rather than storing a value, so
        // an absent key stays absent and the call returns null.
        if (mPref == null || !mPref.contains(key)) {
            SharedPreferences.Editor edit = mPref.edit();
            edit.putString(key, null);
            edit.commit();
        }
        return mPref.getString(key, null);
    }

    public static String getString(String key, String defValue) {
        // When the key is missing, defValue becomes the stored value, so getString("k", "a")
        // followed by getString("k", "b") returns "a" both times.
        if (mPref == null || !mPref.contains(key)) {
            SharedPreferences.Editor edit = mPref.edit();
            edit.putString(key, defValue);
            edit.commit();
        }
        return mPref.getString(key, defValue);
    }


    public static void setBoolean(String key, boolean value) {
        if (key == null) return;
        if (mPref != null) {
            SharedPreferences.Editor edit = mPref.edit();
            edit.putBoolean(key, value);
            edit.commit();
        }
    }

    public static boolean getBoolean(String key) {
        // A missing key is stored as false and reported as false.
        if (mPref == null || !mPref.contains(key)) {
            SharedPreferences.Editor edit = mPref.edit();
            edit.putBoolean(key, false);
            edit.commit();
        }
        return mPref.getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        if (mPref == null || !mPref.contains(key)) {
            SharedPreferences.Editor edit = mPref.edit();
            edit.putBoolean(key, defValue);
            edit.commit();
        }
        return mPref.getBoolean(key, defValue);
    }

    public static void setInt(String key, int value) {
        if (key == null) return;
        if (mPref != null) {
            SharedPreferences.Editor edit = mPref.edit();
            edit.putInt(key, value);
            edit.commit();
        }
    }

    public static int getInt(String key, int defValue) {
        // Same store-default-then-read pattern as getString(key, defValue); reading a key saved
        // under another type makes SharedPreferences throw ClassCastException.
        if (mPref == null || !mPref.contains(key)) {
            SharedPreferences.Editor edit = mPref.edit();
            edit.putInt(key, defValue);
            edit.commit();
        }
        return mPref.getInt(key, defValue);
    }


    public static void setFloat(String key, float value) {
        if (key == null) return;
        if (mPref != null) {
            SharedPreferences.Editor edit = mPref.edit();
            edit.putFloat(key, value);
            edit.commit();
        }
    }

    public static float getFloat(String key, float defValue) {
        if (mPref == null || !mPref.contains(key)) {
            SharedPreferences.Editor edit = mPref.edit();
            edit.putFloat(key, defValue);
            edit.commit();
        }
        return mPref.getFloat(key, defValue);
    }

    /**
     * Works without init; returns true when the key was never set or context is null.
     */
    public static boolean isShowViewTypeList(Context context) {
        if (context != null)
            return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean("isShowViewTypeList", true);
        else return true;
    }

    /**
     * Needs a non-null context, unlike the getter, which tolerates null.
     */
    public static void setIsShowViewTypeList(Context context, boolean isType) {
        SharedPreferences setting = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean("isShowViewTypeList", isType);
        editor.commit();
    }

    /**
     * Sort setting kept as a string; "0" when unset or when there is no context.
     */
    public static String getTypeSort(Context context) {
        if (context != null)
            return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString("TypeSort", "0");
        else return "0";
    }

    public static void setTypeSort(Context context, String typeSort) {
        SharedPreferences setting = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString("TypeSort", typeSort);
        editor.commit();
    }

    /**
     * The stored key is the literal "getDSort", shared by getter and setter, so renaming it in
     * only one of them would lose saved values.
     */
    public static String getDSort(Context context) {
        if (context != null)
            return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString("getDSort", "0");
        else return "0";
    }

    public static void setDSort(Context context, String dSort) {
        SharedPreferences setting = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString("getDSort", dSort);
        editor.commit();
    }

    /**
     * Returns true when the key was never set or context is null.
     */
    public static boolean isShowCofirmEncrypt(Context context) {
        if (context != null)
            return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean("isShowCofirmEncrypt", true);
        else return true;
    }

    public static void setIsShowCofirmEncrypt(Context context, boolean isType) {
        SharedPreferences setting = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean("isShowCofirmEncrypt", isType);
        editor.commit();
    }

    /**
     * Returns an empty string when nothing was saved or context is null; the setter stores the
     * value exactly as given.
     */
    public static String getPasswordEncrypt(Context context) {
        if (context != null)
            return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString("PasswordEncrypt", "");
        else return "";
    }

    public static void setPasswordEncrypt(Context context, String password) {
        SharedPreferences setting = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString("PasswordEncrypt", password);
        editor.commit();
    }

    /**
     * Returns an empty string when nothing was saved or context is null; setBookMark overwrites
     * the same key, so only one value is kept.
     */
    public static String getBookMark(Context context) {
        if (context != null)
            return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString("BookMark", "");
        else return "";
    }

    public static void setBookMark(Context context, String url) {
        SharedPreferences setting = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString("BookMark", url);
        editor.commit();
    }
}
