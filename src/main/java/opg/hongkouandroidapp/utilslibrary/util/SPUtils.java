package opg.hongkouandroidapp.utilslibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value settings (user, password when remembered, token, area, user id...), in one
 * SharedPreferences file.
 */
public final class SPUtils {

    private static SPUtils instance;

    private SPUtils() {
    }

    /**
     * The settings file of the running application (Android keeps one instance of it per name).
     */
    private static SharedPreferences sp() {
        return Utils.getContext().getSharedPreferences("spUtils", Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils();
        }
        return instance;
    }

    public void put(String key, String value) {
        put(key, value, false);
    }

    /**
     * @param isCommit true writes at once (commit), false in the background (apply)
     */
    public void put(String key, String value, boolean isCommit) {
        save(sp().edit().putString(key, value), isCommit);
    }

    public void put(String key, int value) {
        save(sp().edit().putInt(key, value), false);
    }

    public void put(String key, boolean value) {
        save(sp().edit().putBoolean(key, value), false);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp().getString(key, defaultValue);
    }

    public int getInt(String key) {
        return sp().getInt(key, -1);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp().getBoolean(key, defaultValue);
    }

    /**
     * The stored value of whatever type, or null.
     */
    public Object get(String key) {
        return sp().getAll().get(key);
    }

    public void remove(String key) {
        sp().edit().remove(key).apply();
    }

    private static void save(SharedPreferences.Editor editor, boolean isCommit) {
        if (isCommit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
