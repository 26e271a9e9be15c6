/*
 * Wraps one private preferences file named PrefManager, so values are read and written by key; a
 * key never written reads as false or as an empty string, and every write goes through apply.
 */
package aim.pool.eight.ball.mood;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the purchase flag and the key, so that both last across restarts.
 */
public class PrefManager {
    private final SharedPreferences preferences;

    public PrefManager(Context context) {
        preferences = context.getSharedPreferences("PrefManager", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // straight after this call already sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
