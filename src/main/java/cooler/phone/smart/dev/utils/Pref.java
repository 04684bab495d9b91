/*
 * Wraps one app-private SharedPreferences file named PREF in static typed read and write helpers.
 * init must run before any other call, because every accessor dereferences the static settings
 * field and throws NullPointerException while it is null; isNull lets callers check this first.
 * Each write opens a fresh editor and commits it synchronously. String lists are stored as string
 * sets, so their order and duplicates are not kept.
 */
package cooler.phone.smart.dev.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class Pref {

    private static final String PREF_FILE = "PREF";
    static SharedPreferences settings;

    public static boolean isNull() {
        if (settings == null)
            return true;
        return false;
    }

    /**
     * Only the first call creates the instance; later calls keep it whatever context they pass,
     * but still log each time.
     */
    public static void init(Context context) {
        if (settings == null)
            settings = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        Log.i("pref", "pref init");
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // commit writes to disk synchronously, blocking the calling thread until the write ends.
        editor.commit();
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Removes a single key; clearAll wipes every key in the file.
     */
    public static void clear(String key) {
        settings.edit().remove(key).commit();
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static String getString(String key, String defVal) {
        return settings.getString(key, defVal);
    }

    public static Set<String> getStringSet(String key, Set<String> defValues) {
        return settings.getStringSet(key, defValues);
    }

    public static void putStringSet(String key, Set<String> list) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putStringSet(key, list);
        editor.commit();
    }

    public static boolean isContains(String key) {
        return settings.contains(key);
    }

    public static int getInt(String key, int defVal) {
        return settings.getInt(key, defVal);
    }

    public static long getLong(String key, long defVal) {
        return settings.getLong(key, defVal);
    }

    public static boolean getBoolean(String key, boolean defVal) {
        return settings.getBoolean(key, defVal);
    }

    public static void clearAll() {
        settings.edit().clear().commit();
    }

    /**
     * Instance method, so unlike the rest it needs a Pref object.
     */
    public SharedPreferences.Editor getEditor() {
        return settings.edit();
    }


    /**
     * Duplicates collapse: ["a", "b", "a"] is stored as {"a", "b"}.
     */
    public static void putListString(ArrayList<String> stringList, String key) {
        Set<String> set;
        set = new HashSet<String>();
        set.addAll(stringList);
        settings.edit().putStringSet(key, set).commit();
    }


    /**
     * Returns an empty list when the key is absent; elements are Strings typed as Object, ordered
     * by the set's iteration order rather than insertion order.
     */
    public static ArrayList<Object> getList(String key) {
        Set aux = getStringSet(key, null);
        if (aux == null) {
            return new ArrayList<>();
        } else {
            return new ArrayList(Arrays.asList(aux.toArray()));
        }
    }
}
