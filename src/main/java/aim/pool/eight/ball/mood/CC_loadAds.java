/*
 * Shows ads built from local drawables and fixed strings, and opens a single link, taken from
 * Splash.qureka_1, in a Custom Tab whenever one is tapped. Activities reach it through the shared
 * getInstance object. adaptivebanner and DisplayGif inflate views into a container the caller
 * supplies. displayInterstitial either opens the link at once or shows a full-screen dialog, and
 * in both cases reports back through a MyCallback. Which path runs depends on the static
 * Splash.AdsType and Splash.autoClick values, which are read on every call. getQurekaItems
 * supplies a random text and image set, and the animation helpers stage the dialog's entrance.
 */
package aim.pool.eight.ball.mood;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class CC_loadAds {

    /**
     * Last callback passed to displayInterstitial; each call overwrites it and the close handlers
     * clear it, but those handlers run their own onClosed argument, not this field.
     */
    MyCallback myCallback;
    MyCallbackQureka myCallbackQureka;

    private static ProgressDialog progressDialog;
    private static CC_loadAds mInstance = null;

    /**
     * Creates the instance on the first call and returns the same one afterwards, so all callers
     * share the myCallback field.
     */
    public static CC_loadAds getInstance() {
        if (mInstance == null) {
            mInstance = new CC_loadAds();
        }
        return mInstance;
    }




    /**
     * Returns false both when there is no active network (getActiveNetworkInfo gives null) and
     * when one exists but is not connected.
     */
    public static boolean isNetworkAvailable(Activity activity) {

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }




    /**
     * Adds a banner only when Splash.AdsType equals "Qureka"; for any other value the container is
     * left untouched and stays in whatever visibility its layout gives it.
     */
    public void adaptivebanner(final Activity activity, FrameLayout adaptive_banner_container) {

        if (Splash.AdsType.equals("Qureka")) {
            qurekaBanner(activity, adaptive_banner_container);
        }
    }

    /*Qureka Banner Ad*/
    private void qurekaBanner(final Activity activity, ViewGroup viewGroup) {
        // A null container skips everything, and any exception while building the banner is
        // printed and swallowed, so the screen keeps running without it.
        try {
            if (viewGroup != null) {
                // Inflates with attachToRoot false and then adds the view by hand, so the returned
                // view is the banner itself, ready to be filled.
                View view = LayoutInflater.from(activity).inflate(R.layout.qureka_banner_ad_unit, viewGroup, false);
                viewGroup.addView(view);
                ImageView icon = view.findViewById(R.id.adsIcon);
                TextView title = view.findViewById(R.id.title);
                TextView desc = view.findViewById(R.id.desc);
                Button action = view.findViewById(R.id.action);
                // Each call draws a fresh random entry, so a banner on one screen and a dialog
                // shown later usually show different content.
                qurekaModel data = getQurekaItems();
                Glide.with(activity).load(data.roundImage).into(icon);
                title.setText(data.title);
                desc.setText(data.desc);
                action.setText(data.buttonTxt);

                // Shows the container only after content is in place, covering layouts that start
                // it hidden.
                viewGroup.setVisibility(View.VISIBLE);

                LinearLayout llBannerContainer = view.findViewById(R.id.ll_banner_container);

                // The whole banner row and the action button open the same link, so a tap anywhere
                // on the banner leads out.
                llBannerContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            openQurekaLink(activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            openQurekaLink(activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the callback, then branches on Splash.autoClick: the value 1 opens the link directly,
     * and any other value goes to the dialog path.
     */
    public void displayInterstitial(Activity activity, MyCallback onClosed) {
        myCallback = onClosed;
        Log.e("@@@@", "displayInterstitial: " + Splash.autoClick);

        if (Splash.autoClick == 1) {
            Log.e("@@@@", "displayInterstitial: 2");
            try {
                Log.e("@@@@", "displayInterstitial: 3");
                // With autoClick at 1 and a null callback, nothing happens at all, not even the
                // link launch.
                if (onClosed != null) {
                    // Runs the caller's continuation before launching the tab. For example, in
                    // MoreToolsActivity.onBackPressed the back handling runs first, and then the
                    // link opens.
                    onClosed.callbackCall();
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    builder.setToolbarColor(ContextCompat.getColor(activity, R.color.teal_700));
                    CustomTabsIntent customTabsIntent = builder.build();
                    // Pins the launch to the Chrome package only when it is installed.
                    if (isAppInstalled("com.android.chrome", activity)) {
                        customTabsIntent.intent.setPackage("com.android.chrome");
                    }
                    // No FLAG_ACTIVITY_NEW_TASK is set here, unlike in openQurekaLink, because the
                    // context passed in is always an Activity.
                    customTabsIntent.launchUrl(activity, Uri.parse(Splash.qureka_1));
                    Log.e("backback", "backAds: 2");
                }
            } catch (Exception e) {
                Log.e("@@@@", "displayInterstitial: 4" + e.getLocalizedMessage());
                e.printStackTrace();
            }
        } else {
            displayQurekaInterstitial(activity, onClosed);
        }
    }


    /**
     * Shows the full-screen dialog only when Splash.AdsType is "Qureka"; for any other value it
     * calls onClosed straight away, so the caller's flow continues with no ad.
     */
    private void displayQurekaInterstitial(Activity activity, MyCallback onClosed) {
        if (Splash.AdsType.equals("Qureka")) {
            Log.e("@@@@", "displayInterstitial: 1");
            final Dialog dialog = new Dialog(activity, R.style.DialogTheme);
            dialog.setContentView(R.layout.qureka_cust_int);
            // Because the dialog is not cancelable, the back key and outside taps do not close it;
            // only imgClose or adCloseBtn dismiss it and fire the callback.
            dialog.setCancelable(false);
            final CardView imgClose = dialog.findViewById(R.id.imgClose);
            final LinearLayout adCloseBtn = dialog.findViewById(R.id.adCloseBtn);
            final LinearLayout adCenter = dialog.findViewById(R.id.llPersonalAdCenter);
            final ImageView native_ad_icon = dialog.findViewById(R.id.only_interstitial_logo);
            final TextView native_ad_title = dialog.findViewById(R.id.native_ad_title);
            final TextView native_ad_desc = dialog.findViewById(R.id.native_ad_desc);
            final TextView buttonAction = dialog.findViewById(R.id.native_ad_call_to_action);
            qurekaModel data = getQurekaItems();
            // Sets roundImage directly as a resource, whereas the banner loads the same kind of id
            // through Glide.
            native_ad_icon.setImageResource(data.roundImage);
            native_ad_title.setText(data.title);
            native_ad_desc.setText(data.desc);
            buttonAction.setText(data.buttonTxt);
            // Both close controls dismiss the dialog first, then run onClosed once and clear
            // myCallback.
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (onClosed != null) {
                        onClosed.callbackCall();
                        myCallback = null;
                    }
                }
            });
            // Tapping the ad body opens the link but leaves the dialog open, so after the tab
            // closes the user is back at the dialog and must still close it.
            adCenter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getInstance().openQurekaLink(activity);
                }
            });
            adCloseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (onClosed != null) {
                        onClosed.callbackCall();
                        myCallback = null;
                    }
                }
            });
            // The logo and the top card slide up over 2000 ms. The close and install rows fade in
            // after 2200 ms, that is 200 ms after the slides end, so the close buttons appear only
            // once the entrance is over.
            SlideUpWithZoom(dialog.findViewById(R.id.only_interstitial_logo), 2000);
            SlideUp(dialog.findViewById(R.id.cvTopAd), 2000);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    FadeIn(dialog.findViewById(R.id.aa));
                    FadeIn(dialog.findViewById(R.id.adPersonalLlCloseInstallBtnsCenter));
                }
            }, 2200);
            // The show call is guarded because it can throw if the activity's window is already
            // gone; the error is only printed, and in that case the dialog never appears, so
            // onClosed is not called.
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            onClosed.callbackCall();
        }
    }


    /**
     * Builds ten GifData entries but fills the card from index 0 only; the card is added only when
     * Splash.AdsType is "Qureka".
     */
    public void DisplayGif(Activity activity, ViewGroup viewGroup) {
        final ArrayList<CC_QurekaAds.GifData> gifData = new ArrayList<>();
        gifData.add(new CC_QurekaAds.GifData(R.drawable.qureka1, "Play Quiz", "Play General Knowledge Quiz"));
        gifData.add(new CC_QurekaAds.GifData(R.drawable.qureka2, "Win Cash", "Play quiz & earn money"));
        gifData.add(new CC_QurekaAds.GifData(R.drawable.qureka3, "Earn Cash", "Check your technical quiz"));
        gifData.add(new CC_QurekaAds.GifData(R.drawable.qureka4, "Free Coins", "Play cricket quiz and earn money"));
        gifData.add(new CC_QurekaAds.GifData(R.drawable.qureka5, "Play Quiz", "Play quiz make 50000 Coins"));
        gifData.add(new CC_QurekaAds.GifData(R.drawable.qureka6, "IPL Quiz", "Play quiz and earn money"));
        gifData.add(new CC_QurekaAds.GifData(R.drawable.qureka7, "Play Gk Quiz", "Play quiz and earn money"));
        gifData.add(new CC_QurekaAds.GifData(R.drawable.qureka8, "Play Quiz", "Play quiz and earn money"));
        gifData.add(new CC_QurekaAds.GifData(R.drawable.qureka9, "Play Quiz", "Play IPL quiz and earn money"));
        gifData.add(new CC_QurekaAds.GifData(R.drawable.qureka10, "Play Quiz", "Play Cricket Quiz and earn money"));
        if (Splash.AdsType.equals("Qureka")) {
            // The container must not be null here, because addView is called on it directly, with
            // no null check around it.
            View view = LayoutInflater.from(activity).inflate(R.layout.qureka_gif_ad_unit, viewGroup, false);
            viewGroup.addView(view);
            final CardView card = view.findViewById(R.id.card);
            final Button actionButton = view.findViewById(R.id.native_ad_call_to_action);
            final ImageView icon = view.findViewById(R.id.img_small);
            final TextView title = view.findViewById(R.id.native_ad_title);
            final TextView desc = view.findViewById(R.id.native_ad_description);
            try {
                RatingBar ratingbar = view.findViewById(R.id.ad_stars);
                // nextFloat lies in [0, 1), so the rating falls in [3, 5); for example, 0.4 gives
                // 3 + 0.8 = 3.8 stars.
                float newRating = new Random().nextFloat() * 2 + 3;
                ratingbar.setRating(newRating);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Glide.with(activity).load(gifData.get(0).getImage()).into(icon);
            title.setText(gifData.get(0).getTitle());
            desc.setText(gifData.get(0).getDescription());
            // Both the call-to-action button and the small icon open the link; tapping elsewhere
            // on the card does nothing.
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openQurekaLink(activity);
                }
            });
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openQurekaLink(activity);
                }
            });
        }
    }

    /*Qureka ad item*/
    class qurekaModel {
        /**
         * Plain holder with package-level fields; roundImage and hBanner are drawable resource ids
         * and buttonTxt labels the action button.
         */
        String title;
        String desc;
        int roundImage;
        int hBanner;
        String buttonTxt;

        public qurekaModel(String title, String desc, int roundImage, int hBanner, String buttonTxt) {
            this.title = title;
            this.desc = desc;
            this.roundImage = roundImage;
            this.hBanner = hBanner;
            this.buttonTxt = buttonTxt;
        }
    }

    /*Get Qureka Items*/
    private qurekaModel getQurekaItems() {
        // Rebuilds the ten-entry list on every call, shuffles it and returns the first element, so
        // each entry has a 1-in-10 chance per call.
        final ArrayList<qurekaModel> qurekaAdsList = new ArrayList<>();
        qurekaAdsList.add(new qurekaModel("Play & Win Coins Daily.", "Come play Cricket contests running for 50,000 Coins daily.", R.drawable.qureka1, R.drawable.qureka_hbanner10, "Play"));
        qurekaAdsList.add(new qurekaModel("Play Quiz & Win Upto 50,000 Coins", "No install required! Play Now", R.drawable.qureka2, R.drawable.qureka_hbanner2, "Play"));
        qurekaAdsList.add(new qurekaModel("Quiz for 15,000 Coins calling you!", "Play Qureka GK quiz to win now", R.drawable.qureka3, R.drawable.qureka_hbanner8, "Play"));
        qurekaAdsList.add(new qurekaModel("Pool prize is 50,000 coins", "Sharpen your Cricket knowledge & win now", R.drawable.qureka4, R.drawable.qureka_hbanner4, "Play"));
        qurekaAdsList.add(new qurekaModel("have you played math quiz today?", "Tap here & grab your share of 15,000 coins now!", R.drawable.qureka5, R.drawable.qureka_hbanner5, "Win"));
        qurekaAdsList.add(new qurekaModel("Time to Win Now!", "Play Bollywood Quizzes  & win coins daily", R.drawable.qureka6, R.drawable.qureka_hbanner6, "Get"));
        qurekaAdsList.add(new qurekaModel("Win 10,000 Coins", "Show your Math knowledge & Win Now", R.drawable.qureka7, R.drawable.qureka_hbanner7, "Play"));
        qurekaAdsList.add(new qurekaModel("Learn and Win daily.", "SSC, Bank PO clear karna hai? Exam ki tyaari karo aur jeeto.", R.drawable.qureka8, R.drawable.qureka_hbanner8, "Win"));
        qurekaAdsList.add(new qurekaModel("Play Quiz & Win Now", "Play 10+2 Exam Quiz & Win Upto 50,000 Coins", R.drawable.qureka9, R.drawable.qureka_hbanner9, "Play"));
        qurekaAdsList.add(new qurekaModel("Play Quiz & Win Now", "10+2 Exam Quiz for 50,000 Coins is Live", R.drawable.qureka10, R.drawable.qureka_hbanner10, "Play"));
        Collections.shuffle(qurekaAdsList);
        return qurekaAdsList.get(0);
    }

    /*Animation*/
    public void FadeIn(View view) {
        // Loads the fade_in resource from the view's own context, and marks the view VISIBLE when
        // the animation ends.
        Animation fadeIn = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_in);
        view.startAnimation(fadeIn);

        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
    }

    /**
     * Animates an icon in: the zoom_in animation starts first, then the upward slide starts, and
     * when the slide ends zoom_out runs with fillAfter, so the icon keeps its final zoomed-out
     * state.
     */
    public void SlideUpWithZoom(View ivAdPersonalLogo, int timing) {
        Animation zoomIn = AnimationUtils.loadAnimation(ivAdPersonalLogo.getContext(), R.anim.zoom_in);
        zoomIn.setFillAfter(true);
        ivAdPersonalLogo.startAnimation(zoomIn);
        // Y runs from 1.5 view heights down to 0 of its own height; for a 100 px tall logo it
        // starts 150 px below its resting place and arrives there after timing ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.5f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(timing);
        // Together with setFillEnabled, fillAfter keeps the end position instead of snapping back
        // to the start when the animation stops.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation zoomOut = AnimationUtils.loadAnimation(ivAdPersonalLogo.getContext(), R.anim.zoom_out);
                zoomOut.setFillAfter(true);
                ivAdPersonalLogo.startAnimation(zoomOut);
            }

            @Override
            public void onAnimationStart(Animation animation) {
                // Makes the view visible as the slide begins, so a logo laid out hidden shows up
                // while it moves.
                ivAdPersonalLogo.setVisibility(View.VISIBLE);
            }
        });
        animation.setFillEnabled(true);
        ivAdPersonalLogo.startAnimation(animation);
    }

    /**
     * Same upward slide as SlideUpWithZoom, without the zoom steps.
     */
    public void SlideUp(View view, int timing) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.5f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(timing);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                // Visibility is set only at the start; the end handler does nothing, so the view
                // just rests in its place.
                view.setVisibility(View.VISIBLE);
            }
        });
        animation.setFillEnabled(true);
        view.startAnimation(animation);
    }

    /*Open Qureka Link*/
    public void openQurekaLink(Context activity) {
        // Both branches build the same tab with a teal_700 toolbar; only the first pins it to the
        // com.android.chrome package, and the second leaves the choice of app to the system.
        try {
            if (isAppInstalled("com.android.chrome", activity)) {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setToolbarColor(ContextCompat.getColor(activity, R.color.teal_700));
                CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.intent.setPackage("com.android.chrome");
                // FLAG_ACTIVITY_NEW_TASK lets the launch work from any Context, since the
                // parameter need not be an Activity.
                customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                customTabsIntent.launchUrl(activity, Uri.parse(Splash.qureka_1));
            } else {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setToolbarColor(ContextCompat.getColor(activity, R.color.teal_700));
                CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                customTabsIntent.launchUrl(activity, Uri.parse(Splash.qureka_1));
            }
        } catch (Exception e) {
            // Any failure, such as no app being able to open the link, is logged together with the
            // parsed URI and not rethrown.
            e.printStackTrace();
            Log.e("qureka", "openQurekaLink: " + e.getLocalizedMessage() + "\n" + Uri.parse(Splash.qureka_1));
        }
    }

    /**
     * Returns true only if the PackageManager finds the package.
     */
    private boolean isAppInstalled(String packageName, Context context) {
        // GET_ACTIVITIES only widens the returned info; the result depends solely on whether the
        // lookup throws NameNotFoundException.
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Has the same single-method shape as MyCallback; it is used only as the type of the
     * myCallbackQureka field.
     */
    public interface MyCallbackQureka {
        void callbackCall();
    }

    /**
     * Continuation to run when an ad flow finishes or is skipped; callers often pass a lambda.
     */
    public interface MyCallback {
        void callbackCall();
    }

}
