/*
 * Robolectric tests for the tools screen and the ad helper CC_loadAds. Each test reaches
 * MoreToolsActivity through the key screen with a stored key, then checks the banner, the
 * interstitial with its timed reveal, the activate dialog shown between two interstitials, back
 * handling, link opening and the network check. Splash.AdsType and Splash.autoClick steer
 * CC_loadAds and are static, so reset restores them after each test. Every ad click must start a
 * view intent for the house-ad link.
 */
package aim.pool.eight.ball.mood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ToolsScreenTest {
    /**
     * Counts runs of the callbacks given to displayInterstitial; JUnit makes a new instance for
     * each test, so it starts at zero.
     */
    int steps;

    // The tools screen as a buyer reaches it: key screen, stored key typed, Enter.
    static MoreToolsActivity tools() {
        MainActivity main = MainActivityTest.open();
        MainActivityTest.purchased(main, "KEY12345");
        main.edt_key.setText("KEY12345");
        main.btn_enter_aim.performClick();
        // The tools screen is built from the intent MainActivity started, so it begins as it would
        // after a real Enter.
        return Robolectric.buildActivity(MoreToolsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static void assertLinkOpened(Activity activity) {
        // Takes the next started intent off the shadow and checks that it views the house-ad link.
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Splash.qureka_1, link.getDataString());
    }

    /**
     * Passes when the text is any one of the given choices, so the check does not depend on which
     * item was picked.
     */
    static void assertText(View parent, int id, String... choices) {
        String text = ((TextView) parent.findViewById(id)).getText().toString();
        assertTrue(text, Arrays.asList(choices).contains(text));
    }

    @After
    public void reset() {
        Splash.AdsType = "Qureka";
        Splash.autoClick = 0;
    }

    @Test
    public void bannerShowsItemAndOpensLink() {
        MoreToolsActivity activity = tools();
        ViewGroup banner = activity.findViewById(R.id.ad_banner);
        // The banner container holds exactly one card, and both the card and its action button
        // open the link.
        assertEquals(1, banner.getChildCount());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertFalse(((TextView) banner.findViewById(R.id.title)).getText().toString().isEmpty());
        assertFalse(((TextView) banner.findViewById(R.id.desc)).getText().toString().isEmpty());
        assertText(banner, R.id.action, "Play", "Win", "Get");
        banner.findViewById(R.id.ll_banner_container).performClick();
        assertLinkOpened(activity);
        banner.findViewById(R.id.action).performClick();
        assertLinkOpened(activity);
    }

    @Test
    public void shotShowsActivateDialogBetweenTwoInterstitials() {
        MoreToolsActivity activity = tools();
        // Order: a shot opens an interstitial; closing it shows the activate dialog; its okay
        // button opens a second interstitial, and closing that also dismisses the activate dialog.
        activity.shot_3.performClick();
        MainActivityTest.closeInterstitial();
        Dialog activate = ShadowDialog.getLatestDialog();
        // Back is pressed first to prove that the activate dialog stays up.
        activate.onBackPressed();
        assertTrue(activate.isShowing());
        activate.findViewById(R.id.btn_okay).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second != activate && second.isShowing());
        MainActivityTest.closeInterstitial();
        assertFalse(activate.isShowing());
    }

    @Test
    public void backFinishesOnlyAfterInterstitial() {
        MoreToolsActivity activity = tools();
        // Back shows an interstitial instead of finishing; the activity finishes only once that
        // interstitial is closed.
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        MainActivityTest.closeInterstitial();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interstitialShowsItemFadesInClosesAndOpensLink() {
        MoreToolsActivity activity = tools();
        // Each close control is tried on a fresh interstitial, and each close runs the callback
        // once, so steps ends at 2.
        for (int close : new int[]{R.id.imgClose, R.id.adCloseBtn}) {
            CC_loadAds.getInstance().displayInterstitial(activity, () -> steps++);
            Dialog ad = ShadowDialog.getLatestDialog();
            assertFalse(((TextView) ad.findViewById(R.id.native_ad_title)).getText().toString().isEmpty());
            // The call-to-action is read from the dialog's content view, because assertText takes
            // a parent view.
            assertText(ad.findViewById(android.R.id.content), R.id.native_ad_call_to_action, "Play", "Win", "Get");
            // aa and the button row start invisible, and idling three seconds of looper time must
            // reveal both, so the reveal delay is at most three seconds.
            assertEquals(View.INVISIBLE, ad.findViewById(R.id.aa).getVisibility());
            assertEquals(View.INVISIBLE, ad.findViewById(R.id.adPersonalLlCloseInstallBtnsCenter).getVisibility());
            ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
            assertEquals(View.VISIBLE, ad.findViewById(R.id.aa).getVisibility());
            assertEquals(View.VISIBLE, ad.findViewById(R.id.adPersonalLlCloseInstallBtnsCenter).getVisibility());
            ad.findViewById(R.id.llPersonalAdCenter).performClick();
            assertLinkOpened(activity);
            ad.findViewById(close).performClick();
            assertFalse(ad.isShowing());
        }
        assertEquals(2, steps);
    }

    @Test
    public void interstitialWithAutoClickOrOtherAdsTypeSkipsDialog() {
        MoreToolsActivity activity = tools();
        // Saved so the test can later prove that no new dialog appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        Splash.autoClick = 1;
        // A device with a browser but no Chrome: the step runs once and the link opens.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(Splash.qureka_1)), browser);
        CC_loadAds.getInstance().displayInterstitial(activity, () -> steps++);
        // autoClick 1 shows no dialog: the callback runs once at once and the link opens straight
        // away.
        assertEquals(1, steps);
        assertLinkOpened(activity);

        Splash.autoClick = 0;
        // With an AdsType other than the default, no dialog opens and the callback still runs, so
        // steps goes from 1 to 2.
        Splash.AdsType = "none";
        CC_loadAds.getInstance().displayInterstitial(activity, () -> steps++);
        assertEquals(2, steps);
        assertEquals(before, ShadowDialog.getLatestDialog());
        FrameLayout container = new FrameLayout(activity);
        // GONE is set first so the check shows the banner call leaves the container empty and does
        // not make it visible.
        container.setVisibility(View.GONE);
        CC_loadAds.getInstance().adaptivebanner(activity, container);
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void openLinkPinsChromeOnlyWhenInstalled() {
        MoreToolsActivity activity = tools();
        CC_loadAds.getInstance().openQurekaLink(activity);
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Splash.qureka_1, link.getDataString());
        // Without Chrome the intent gets NEW_TASK and no package, so any browser may handle it.
        assertTrue((link.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(link.getPackage());

        PackageInfo chrome = new PackageInfo();
        chrome.packageName = "com.android.chrome";
        // Once com.android.chrome is installed, the next link names that package.
        shadowOf(activity.getPackageManager()).installPackage(chrome);
        CC_loadAds.getInstance().openQurekaLink(activity);
        assertEquals("com.android.chrome", shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void displayGifAddsFirstItemCard() {
        MoreToolsActivity activity = tools();
        FrameLayout group = new FrameLayout(activity);
        // DisplayGif adds one card with the first item's fixed texts; the rating is only checked
        // to lie from 3 to 5, and both the button and the small image open the link.
        CC_loadAds.getInstance().DisplayGif(activity, group);
        assertEquals(1, group.getChildCount());
        assertText(group, R.id.native_ad_title, "Play Quiz");
        assertText(group, R.id.native_ad_description, "Play General Knowledge Quiz");
        float rating = ((RatingBar) group.findViewById(R.id.ad_stars)).getRating();
        assertTrue(rating >= 3 && rating <= 5);
        ((Button) group.findViewById(R.id.native_ad_call_to_action)).performClick();
        assertLinkOpened(activity);
        group.findViewById(R.id.img_small).performClick();
        assertLinkOpened(activity);
    }

    @Test
    public void networkAvailableOnlyWhenActiveNetworkConnected() {
        MoreToolsActivity activity = tools();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The result follows the active network alone: connected gives true, disconnected gives
        // false, and no active network gives false.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(CC_loadAds.isNetworkAvailable(activity));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(CC_loadAds.isNetworkAvailable(activity));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(CC_loadAds.isNetworkAvailable(activity));
    }
}
