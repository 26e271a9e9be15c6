/*
 * Follows the launcher's path: the package's launch intent starts Splash, Splash forwards to
 * MainActivity, the default night mode is light by then, and MainActivity then starts from that
 * forwarded intent.
 */
package aim.pool.eight.ball.mood;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensKeyScreenInLightMode() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("aim.pool.eight.ball.mood");
        Activity splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        // setup runs create, start and resume, so any exception thrown while MainActivity starts
        // up fails this test.
        Robolectric.buildActivity(MainActivity.class, next).setup();
    }
}
