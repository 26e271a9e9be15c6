/*
 * Starts MainActivity and finishes at once, so no screen of its own stays in the back stack. Its
 * static fields live for the whole process: a change made by any code, tests included, stays until
 * it is set back.
 */
package aim.pool.eight.ball.mood;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher. Holds the settings that MainActivity and CC_loadAds read, then opens MainActivity.
 */
public class Splash extends AppCompatActivity {
    // "no" turns free mode on: the tools open without a key.
    public static String extra = "yes";
    // "Qureka" shows the app's own house ads; any other value skips them.
    public static String AdsType = "Qureka";
    // 1 opens the link at once instead of the interstitial dialog.
    public static int autoClick = 0;
    // The link that the house ads open.
    public static String qureka_1 = "https://www.qureka.com/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(Splash.this, MainActivity.class));
        finish();
    }
}
