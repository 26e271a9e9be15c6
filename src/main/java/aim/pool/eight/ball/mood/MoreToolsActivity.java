/*
 * Screen with three shot images and a banner. Tapping any image shows an interstitial, then a
 * non-cancelable activation dialog whose okay button shows a second interstitial before the dialog
 * closes. The back key also passes through an interstitial before leaving the screen.
 */
package aim.pool.eight.ball.mood;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class MoreToolsActivity extends AppCompatActivity {
    ImageView shot_1;
    ImageView shot_2;
    ImageView shot_3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aim);
        shot_1 = findViewById(R.id.shot_1);
        shot_2 = findViewById(R.id.shot_2);
        shot_3 = findViewById(R.id.shot_3);
        // The view with id ad_banner is cast to FrameLayout to match the parameter of
        // adaptivebanner, so it must be a FrameLayout in the layout.
        CC_loadAds.getInstance().adaptivebanner(this, findViewById(R.id.ad_banner));

        shot_1.setOnClickListener(view -> openDialog());
        // shot_2 and shot_3 forward their clicks to shot_1, so all three images run openDialog.
        shot_2.setOnClickListener(view -> shot_1.performClick());
        shot_3.setOnClickListener(view -> shot_1.performClick());
    }

    private void openDialog() {
        CC_loadAds.getInstance().displayInterstitial(this, new CC_loadAds.MyCallback() {
            @Override
            public void callbackCall() {
                Dialog dialog = new Dialog(MoreToolsActivity.this);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialog_activate);
                if (dialog.getWindow() != null) {
                    // A transparent window background lets the dialog_activate layout's own shape
                    // show instead of the default dialog frame.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                dialog.findViewById(R.id.btn_okay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is dismissed only when this second interstitial's callback
                        // runs.
                        CC_loadAds.getInstance().displayInterstitial(MoreToolsActivity.this, () -> dialog.dismiss());

                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs only inside the callback, so leaving the screen waits until the
        // ad flow finishes.
        CC_loadAds.getInstance().displayInterstitial(this, () -> {
            super.onBackPressed();

        });
    }
}
