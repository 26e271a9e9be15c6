/*
 * Sells a one-time in-app product through the Play Billing client and, once the purchase has been
 * consumed, shows a random 8-character key that is saved with a purchased flag through
 * PrefManager. onCreate wires the views and calls initPayment to open the billing connection. The
 * get-key button shows an interstitial and then a buy dialog: showProducts fills in its price, and
 * its button passes the first queried product to launchPurchaseFlow. Purchase updates go to
 * verifySubPurchase, which consumes the token and then calls generateKey on the UI thread.
 * productDetailsList, handler and btn_purchase are shared between the dialog and the async billing
 * callbacks.
 */
package aim.pool.eight.ball.mood;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.common.collect.ImmutableList;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    EditText edt_key;
    ImageView btn_enter_aim, btn_get_key, btn_copy, btn_purchase;
    TextView txt_code;
    PrefManager manager;
    LinearLayout layout_key, linear42;
    /**
     * Replaced by a new instance each time establishConnection runs, including after a disconnect,
     * so later calls always go through the newest client.
     */
    private BillingClient billingClient;
    /**
     * Filled only inside the delayed post in showProducts, so it stays empty until 2000 ms after a
     * product query returns results.
     */
    List<ProductDetails> productDetailsList;
    Handler handler;
    String TAG = "Purchase";
    /**
     * Holds the product id to query; only index 0 is ever read.
     */
    List<String> productIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        edt_key = findViewById(R.id.edt_key);
        btn_enter_aim = findViewById(R.id.btn_enter_aim);
        txt_code = findViewById(R.id.txt_code);
        btn_copy = findViewById(R.id.btn_copy);
        btn_get_key = findViewById(R.id.btn_get_key);
        layout_key = findViewById(R.id.layout_key);
        linear42 = findViewById(R.id.linear42);
        manager = new PrefManager(this);
        // Runs before any listener is set, so billingClient, productIds, productDetailsList and
        // handler all exist before a click can reach showProducts or launchPurchaseFlow.
        initPayment();

        if (Splash.extra.equals("no")) {
            linear42.setVisibility(View.INVISIBLE);
        }
        btn_enter_aim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fixed key unlocks the tools without a purchase
                if (edt_key.getText().toString().equals("aim8ball")) {
                    manager.setBoolean("purchased", true);
                    startActivity(new Intent(MainActivity.this, MoreToolsActivity.class));
                } else {
                    // When Splash.extra is "no", every other check is skipped. Otherwise the order
                    // is: purchase flag, then empty input, then a match against the stored key.
                    // Text that passes the first two checks but does not match does nothing and
                    // shows no message.
                    if (Splash.extra.equals("no")) {
                        startActivity(new Intent(MainActivity.this, MoreToolsActivity.class));
                    } else if (!manager.getBoolean("purchased")) {
                        Toast.makeText(MainActivity.this, "Please Purchase Key First", Toast.LENGTH_SHORT).show();
                    } else if (edt_key.getText().toString().isEmpty()) {
                        Toast.makeText(MainActivity.this, "Key can't be Empty", Toast.LENGTH_SHORT).show();
                    } else if (manager.getString("key").toString().equals(edt_key.getText().toString())) {
                        startActivity(new Intent(MainActivity.this, MoreToolsActivity.class));
                    }
                }
            }
        });

        // Restores the screen from saved preferences on every creation: after a purchase, the
        // stored key is shown and the get-key button is hidden.
        if (manager.getBoolean("purchased")) {
            layout_key.setVisibility(View.VISIBLE);
            btn_get_key.setVisibility(View.INVISIBLE);
            txt_code.setText(manager.getString("key"));
        } else {
            layout_key.setVisibility(View.INVISIBLE);
            btn_get_key.setVisibility(View.VISIBLE);
        }
        // Copies whatever txt_code shows, which after generateKey or a restore is the stored key.
        btn_copy.setOnClickListener(view -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(MainActivity.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", txt_code.getText().toString());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, "Key Copied Successfully", Toast.LENGTH_SHORT).show();
        });

        btn_get_key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built only in the callback, after the interstitial step finishes,
                // so each click creates a fresh dialog and a new price query.
                CC_loadAds.getInstance().displayInterstitial(MainActivity.this, new CC_loadAds.MyCallback() {
                    @Override
                    public void callbackCall() {
                        if (Splash.extra.equals("no")) {
                            startActivity(new Intent(MainActivity.this, MoreToolsActivity.class));
                        } else {
                            Dialog dialog = new Dialog(MainActivity.this);
                            dialog.setCancelable(true);
                            dialog.setContentView(R.layout.dilaog_buy);
                            if (dialog.getWindow() != null) {
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            }

                            TextView priceText = dialog.findViewById(R.id.main_layout);
                            // Kept in a field so the empty-result branch of showProducts can
                            // restyle the button of the dialog currently open.
                            btn_purchase = dialog.findViewById(R.id.btn_purchase);
                            btn_purchase.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        // If the price query has not filled productDetailsList
                                        // yet, get(0) throws, and the catch only dismisses the
                                        // dialog.
                                        launchPurchaseFlow(productDetailsList.get(0));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        dialog.dismiss();
                                    }
                                }
                            });

                            // The query is only started here, so the dialog opens first and the
                            // price appears when the async result and its 2000 ms delay complete.
                            showProducts(priceText);
                            dialog.show();
                        }

                    }
                });

            }
        });

    }

    void establishConnection() {
        // Only an OK result with a non-null list reaches verifySubPurchase, which is called once
        // per purchase. Other response codes are ignored here.
        billingClient = BillingClient.newBuilder(MainActivity.this).enablePendingPurchases().setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    for (Purchase purchase : list) {
                        verifySubPurchase(purchase);
                    }
                }
            }
        }).build();
        // Connection is asynchronous. A disconnect calls establishConnection again, which builds a
        // new client and starts a new connection.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.e(TAG, "onBillingSetupFinished: Connection Established");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                establishConnection();
            }
        });

    }

    /**
     * Asks Play for the details of productIds.get(0) as an in-app (non-subscription) product, and
     * puts the price into priceText from the dialog.
     */
    void showProducts(TextView priceText) {
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(QueryProductDetailsParams.Product.newBuilder().setProductId(productIds.get(0)).setProductType(BillingClient.ProductType.INAPP).build());

        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(productList).build();


        // The non-empty branch posts its UI work to handler. That handler was created in
        // initPayment on the thread that ran onCreate, so the price text is set on that thread
        // after 2000 ms.
        billingClient.queryProductDetailsAsync(params, (billingResult, list) -> {
            Log.e("connected", "showProducts: " + list.size());
            if (list.size() > 0) {
                // Clearing first keeps index 0 pointing at the latest result when the dialog is
                // opened again, rather than appending a second copy.
                productDetailsList.clear();
                handler.postDelayed(() -> {
                    priceText.setVisibility(View.VISIBLE);
                    productDetailsList.addAll(list);
                    ProductDetails productDetails = list.get(0);
                    // For an INAPP product the price comes from its one-time purchase offer,
                    // already formatted for display by the library.
                    priceText.setText("" + productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
                }, 2000);
            } else {
                btn_purchase.setBackgroundResource(R.drawable.btn_dismiss);
                priceText.setText("Something went wrong");
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();

            }

        });

    }

    /**
     * Opens the Play purchase screen. The outcome is not returned here but arrives later through
     * the PurchasesUpdatedListener set in establishConnection.
     */
    void launchPurchaseFlow(ProductDetails productDetails) {
        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();

        billingClient.launchBillingFlow(this, billingFlowParams);


    }


    void verifySubPurchase(Purchase purchases) {
        // Consuming the token lets the same product be bought again. A key is issued only after
        // consumption reports OK.
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchases.getPurchaseToken()).build();
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, @NonNull String s) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Only the first product id in the purchase is checked, and it must equal the
                    // id added in initPayment.
                    if (purchases.getProducts().get(0).equals("premium_1")) {
                        openPurchaseDoneDialog();
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ERROR) {
                    Toast.makeText(MainActivity.this, "Transaction failed ERROR", Toast.LENGTH_SHORT).show();
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                    Toast.makeText(MainActivity.this, "Transaction failed ERROR", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MainActivity.this, "Transaction failed ERROR", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void openPurchaseDoneDialog() {
        // The consume callback is not guaranteed to run on the UI thread, so the toast and
        // generateKey's view changes are moved there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, "Purchase Successfully", Toast.LENGTH_SHORT).show();
                generateKey();

            }
        });
    }

    private void initPayment() {
        establishConnection();
        productIds = new ArrayList<>();
        productDetailsList = new ArrayList<>();
        productIds.add(0, "premium_1");
        // A no-argument Handler binds to the looper of the thread creating it, which is the
        // onCreate thread here.
        handler = new Handler();
    }

    /**
     * Each successful consumption replaces any earlier key. The stored value is read back from
     * txt_code, so the saved key and the displayed key always match.
     */
    private void generateKey() {
        txt_code.setText(generateRandomString(8));
        layout_key.setVisibility(View.VISIBLE);
        manager.setBoolean("purchased", true);
        manager.setString("key", txt_code.getText().toString());
        btn_get_key.setVisibility(View.INVISIBLE);
    }

    /**
     * Each pass draws an index from 0 to the alphabet string's length minus one, using
     * SecureRandom, and appends that character. For example, length 8 runs the loop 8 times and
     * gives an 8-character uppercase-and-digit string, while length 0 returns an empty string.
     */
    public static String generateRandomString(int length) {
        StringBuilder randomString = new StringBuilder();
        SecureRandom random = new SecureRandom();

        for (int i = 0; i < length; i++) {
            int randomIndex = random.nextInt("ABCDEFGHIJKLMNOPQRSTUVWXYZ01234567890".length());
            randomString.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ01234567890".charAt(randomIndex));
        }

        return randomString.toString();
    }
}
