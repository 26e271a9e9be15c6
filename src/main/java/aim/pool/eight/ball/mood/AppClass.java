/*
 * Forces light theme for the whole app at startup, before any activity is created, whatever the
 * system dark mode setting.
 */
package aim.pool.eight.ball.mood;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

public class AppClass extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }
}
