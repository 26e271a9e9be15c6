/*
 * Robolectric tests for the key screen. Each test opens MainActivity the way the launcher does,
 * seeds or reads the stored flag and key through PrefManager, clicks views and checks visibility,
 * toasts, started activities and dialogs. The Splash switches and the billing stub's offer are
 * static, so reset puts them back after every test. Checks read ShadowDialog's latest dialog, so
 * the order of clicks and looper idles decides which dialog each check sees.
 */
package aim.pool.eight.ball.mood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Builds Splash first and hands its outgoing intent to MainActivity, so the screen starts from
     * the launcher's own intent; every call gives a fresh activity.
     */
    static MainActivity open() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /**
     * Writes the 'purchased' flag and the key under the same names the tests read back, standing
     * for a finished purchase.
     */
    static void purchased(Context context, String key) {
        PrefManager manager = new PrefManager(context);
        manager.setBoolean("purchased", true);
        manager.setString("key", key);
    }

    static String started(MainActivity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call sees only later
        // starts; null means nothing was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    // Closes the interstitial that is showing with its close card.
    static void closeInterstitial() {
        ShadowDialog.getLatestDialog().findViewById(R.id.imgClose).performClick();
        // Idling the main looper runs any work the close posted, so the checks that follow see its
        // effects.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void reset() {
        // Static state outlives a test in the same process; a null id makes the stub offer no
        // product again.
        Splash.extra = "yes";
        BillingClient.offerForTest(null, null);
    }

    @Test
    public void screenStateFollowsPurchaseAndFreeMode() {
        MainActivity activity = open();
        // Unpaid and not in free mode: the get-key button and linear42 show, and the key row is
        // hidden.
        assertEquals(View.VISIBLE, activity.btn_get_key.getVisibility());
        assertEquals(View.INVISIBLE, activity.layout_key.getVisibility());
        assertEquals(View.VISIBLE, activity.linear42.getVisibility());

        purchased(activity, "KEY12345");
        activity = open();
        assertEquals(View.VISIBLE, activity.layout_key.getVisibility());
        assertEquals("KEY12345", activity.txt_code.getText().toString());
        assertEquals(View.INVISIBLE, activity.btn_get_key.getVisibility());

        Splash.extra = "no";
        // Free mode hides linear42 on a new screen, even with the purchase from above still
        // stored.
        assertEquals(View.INVISIBLE, open().linear42.getVisibility());
    }

    @Test
    public void enterKeyTakesEachBranch() {
        MainActivity activity = open();
        String tools = MoreToolsActivity.class.getName();
        // No purchase and an empty field: a toast and no activity start.
        activity.btn_enter_aim.performClick();
        assertEquals("Please Purchase Key First", ShadowToast.getTextOfLatestToast());
        assertNull(started(activity));

        // aim8ball opens the tools even when unpaid, and it also stores the purchased flag.
        activity.edt_key.setText("aim8ball");
        activity.btn_enter_aim.performClick();
        assertEquals(tools, started(activity));
        assertTrue(new PrefManager(activity).getBoolean("purchased"));

        purchased(activity, "KEY12345");
        // Once bought, an empty field gives its own toast, a wrong key starts nothing, and only
        // the stored key opens the tools.
        activity.edt_key.setText("");
        activity.btn_enter_aim.performClick();
        assertEquals("Key can't be Empty", ShadowToast.getTextOfLatestToast());
        activity.edt_key.setText("WRONG123");
        activity.btn_enter_aim.performClick();
        assertNull(started(activity));
        activity.edt_key.setText("KEY12345");
        activity.btn_enter_aim.performClick();
        assertEquals(tools, started(activity));

        Splash.extra = "no";
        // Free mode skips the key check, so an empty field still opens the tools.
        activity.edt_key.setText("");
        activity.btn_enter_aim.performClick();
        assertEquals(tools, started(activity));
    }

    @Test
    public void copyPutsKeyOnClipboard() {
        // Preferences are seeded on the application before open, so the new screen shows the key
        // that copy then places on the clipboard.
        purchased(RuntimeEnvironment.getApplication(), "KEY12345");
        MainActivity activity = open();
        activity.btn_copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("KEY12345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Key Copied Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getKeyUnpaidShowsDismissThatCloses() {
        // With no offer the flow is interstitial, then close, then a buy dialog showing an error
        // text, where btn_purchase has the dismiss background and closes that dialog.
        MainActivity activity = open();
        activity.btn_get_key.performClick();
        Dialog interstitial = ShadowDialog.getLatestDialog();
        assertTrue(interstitial.isShowing());
        closeInterstitial();
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy != interstitial && buy.isShowing());
        assertEquals("Something went wrong", ((TextView) buy.findViewById(R.id.main_layout)).getText().toString());
        assertEquals(R.drawable.btn_dismiss, shadowOf(activity.btn_purchase.getBackground()).getCreatedFromResId());
        activity.btn_purchase.performClick();
        assertFalse(buy.isShowing());
    }

    @Test
    public void getKeyInFreeModeOpensTools() {
        Splash.extra = "no";
        MainActivity activity = open();
        activity.btn_get_key.performClick();
        closeInterstitial();
        assertEquals(MoreToolsActivity.class.getName(), started(activity));
    }

    @Test
    public void purchaseShowsPriceThenStoresNewKey() {
        // The stub offers premium_1 at $1.99; idling two seconds of looper time lets the posted
        // connect and lookup callbacks put the price into the dialog.
        BillingClient.offerForTest("premium_1", "$1.99");
        MainActivity activity = open();
        activity.btn_get_key.performClick();
        closeInterstitial();
        TextView price = ShadowDialog.getLatestDialog().findViewById(R.id.main_layout);
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals("$1.99", price.getText().toString());

        activity.btn_purchase.performClick();
        // Idling delivers the purchase that the stub posts; the new key must be eight upper-case
        // letters or digits.
        ShadowLooper.idleMainLooper();
        assertEquals("Purchase Successfully", ShadowToast.getTextOfLatestToast());
        String key = activity.txt_code.getText().toString();
        assertTrue(key, key.matches("[A-Z0-9]{8}"));
        assertEquals(View.VISIBLE, activity.layout_key.getVisibility());
        assertEquals(View.INVISIBLE, activity.btn_get_key.getVisibility());

        // A fresh screen shows that the key was stored and not only displayed, and that typing it
        // opens the tools.
        MainActivity again = open();
        assertEquals(key, again.txt_code.getText().toString());
        again.edt_key.setText(key);
        again.btn_enter_aim.performClick();
        assertEquals(MoreToolsActivity.class.getName(), started(again));
    }
}
