/*
 * Runs a payment for an order or a balance top-up and reports the outcome to the caller through
 * setResult. onCreate reads the purchase, restaurant and flags from the launch intent and opens
 * the gateway URL, either in an external browser or in the WebView. For gateways other than 1 and
 * 3 it first builds a redirect URL from the amount and reference. The outcome is confirmed by
 * asking the server for the payment status, which onGetOrderStatus turns into RESULT_OK or
 * RESULT_FIRST_USER.
 */
package com.fenvonix.delivery.View.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvonix.delivery.BuildConfig;
import com.fenvonix.delivery.MainApplication;
import com.fenvonix.delivery.Pref;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.AddPurchaseResponse;
import com.fenvonix.delivery.Service.Model.BaseResponse;
import com.fenvonix.delivery.Service.Model.GetPaymentStatus;
import com.fenvonix.delivery.Service.Model.Restaurant;
import com.fenvonix.delivery.ViewModel.MainViewModel;
import com.fenvonix.delivery.ViewModel.SigninViewModel;
import com.fenvonix.delivery.utils.Utils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

public class ActivityCardPayment extends AppCompatActivity {

    @BindView(R.id.web_view)
    WebView web_view;

    MainViewModel mainViewModel;
    SigninViewModel signinViewModel;

    /**
     * Parsed from the launch intent's JSON; if it is absent, the activity finishes at once.
     */
    AddPurchaseResponse addPurchaseResponse;

    Restaurant restaurant;
    /**
     * True for a balance top-up. It selects charge as the amount and suppresses the order-status
     * screen on failure.
     */
    boolean balance;
    /**
     * For order payments, subtracts the stored balance from the total.
     */
    boolean split;
    int charge;

    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Set by setIntent from a "Status" extra and compared against 'OK' and 'NOK' with the single
     * quotes included.
     */
    String Status;

    /**
     * Becomes true 500 ms after the external browser is launched, so the first onResume right
     * after onCreate passes, and the one on returning from the browser checks the payment status.
     */
    boolean onBrouser=false;

    /**
     * Copies balance and the purchase onto the incoming intent before setIntent, so later
     * setResult calls still carry them. An 'OK' status checks the payment here only when the
     * browser flag is unset, because onResume already does it otherwise. 'NOK' finishes with
     * RESULT_FIRST_USER.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = getIntent().getExtras();
        intent.putExtra("balance", balance);
        intent.putExtra("addPurchaseResponse", addPurchaseResponse);
        MainApplication.updatetransaction.postValue(true);
        setIntent(intent);
        if (!TextUtils.isEmpty(Status)) {
            if ("'OK'".equals(Status)) {
                if (!onBrouser) {
                    Utils.showProgress(this);
                    getOrderStatus();
                }
            }
            if ("'NOK'".equals(Status)) {
                setResult(RESULT_FIRST_USER, getIntent());
                finish();
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("Status")) {
                Status = extras.getString("Status");
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_card_payment);
        ButterKnife.bind(this);
        firebaseAnalytics=FirebaseAnalytics.getInstance(this);
        // Restaurant and purchase arrive as JSON strings, the flags and charge as primitives. With
        // no extras, addPurchaseResponse stays null and the activity finishes below.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Gson gson=new Gson();
            restaurant = gson.fromJson(getIntent().getStringExtra("restaurant"), Restaurant.class);
            addPurchaseResponse = gson.fromJson(getIntent().getStringExtra("addPurchaseResponse"), AddPurchaseResponse.class);
            balance = extras.getBoolean("balance");
            charge = extras.getInt("charge");
            split = extras.getBoolean("split");
        }

        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        signinViewModel = ViewModelProviders.of(this).get(SigninViewModel.class);


        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (addPurchaseResponse == null) {
            finish();
            return;
        }


        // Gateways 1 and 3 supply a complete URL and get no WebViewClient, so their completion is
        // seen only through onNewIntent, onResume or the back dialog.
        int gatewayId=addPurchaseResponse.getGateway_id();
        if(gatewayId==1 || gatewayId==3) {


            // BuildConfig.OPEN_IN_BROWSER chooses the external browser over the embedded WebView.
            if(BuildConfig.OPEN_IN_BROWSER)
            {
                startActivity(new Intent(
                        "android.intent.action.VIEW", Uri.parse(addPurchaseResponse.getPayment_gateway())));
                new Handler().postDelayed(() -> {
                  onBrouser=true;
                }, 500);
            }
            else {
                web_view.loadUrl(addPurchaseResponse.getPayment_gateway());
            }


        } else {
            web_view.getSettings().setJavaScriptEnabled(true);

            WebViewClient webViewClient = new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, final String url) {
                    super.onPageFinished(view, url);

                    // Matching is case-insensitive and only on the URL's end. An OK redirect still
                    // asks the server for the status rather than taking the URL as proof.
                    if (url.toLowerCase().endsWith("?Status=NOK".toLowerCase())) {
                        setResult(RESULT_FIRST_USER, getIntent());
                        finish();
                    }
                    if (url.toLowerCase().endsWith("?Status=OK".toLowerCase())) {
                        Utils.showProgress(ActivityCardPayment.this);
                        getOrderStatus();
                    }


                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    Toast.makeText(ActivityCardPayment.this, "hello", Toast.LENGTH_SHORT).show();
                }

                // Returning false keeps every navigation inside this WebView, so the OK/NOK
                // redirect reaches onPageFinished.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return false;
                }
            };
            web_view.setWebViewClient(webViewClient);
            web_view.getSettings().setSupportZoom(true);
            web_view.getSettings().setUseWideViewPort(true);
            web_view.getSettings().setLoadWithOverviewMode(true);

            // Amounts are multiplied by 10 before sending; for example, a charge of 5000 goes out
            // as Amount=50000.
            int amount;
            String url;
            if (balance) {
                amount = charge;
                // Top-ups send the response's own id as ResNum and return to the balance-refill
                // completion path.
                url = "https://shop.example/order/checkout/saman/redirect?" +
                        "Amount=" + amount * 10 +
                        "&RedirectURL=" + "https://shop.example/api/user/profile/balance/refill/android/complete" +
                        "&MID=" + "YOUR_MERCHANT_ID" +
                        "&CellNumber=" + Pref.getInstance().getphone() +
                        "&ResNum=" + addPurchaseResponse.getId();
            } else {



                // The total is truncated to int. With split, the stored balance is subtracted and
                // the result is raised to at least 1000. For example, a total of 25000 and a
                // balance of 30000 give -5000, which becomes 1000 and is sent as 10000.
                amount = (int) addPurchaseResponse.getPurchase().getTotal_value();
                if (split) {
      
                    // getbalance must return a numeric string, or parseDouble throws.
                    amount = (int) (amount - Double.parseDouble(Pref.getInstance().getbalance()));
                    if (amount < 1000) amount = 1000;
                }
                // Order payments send the purchase's id as ResNum.
                url = "https://shop.example/order/checkout/saman/redirect?" +
                        "Amount=" + amount * 10 +
                        "&RedirectURL=" + "https://shop.example/api/customer/purchase/android/complete/" +
                        "&MID=" + "YOUR_MERCHANT_ID" +
                        "&CellNumber=" + Pref.getInstance().getphone() +
                        "&ResNum=" + addPurchaseResponse.getPurchase().getId();
            }



            if(BuildConfig.OPEN_IN_BROWSER)
            {
                startActivity(new Intent(
                        "android.intent.action.VIEW", Uri.parse(url)));
                new Handler().postDelayed(() -> {
                    onBrouser=true;
                }, 500);
            }
            else {
                web_view.loadUrl(url);


            }


            web_view.getSettings().setBuiltInZoomControls(true);
            web_view.getSettings().setDisplayZoomControls(false);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        if(onBrouser)
        {
            Utils.showProgress(this);
            getOrderStatus();
        }
    }

    /**
     * Uses the purchase id when the response has a purchase, otherwise the response's own id, as
     * for top-ups.
     */
    void getOrderStatus() {
        mainViewModel.getPaymentStatus(addPurchaseResponse.getPurchase() == null ?
                addPurchaseResponse.getId() :
                addPurchaseResponse.getPurchase().getId())
                .observe(this, this::onGetOrderStatus);
    }

    /**
     * Hides the progress every caller shows. Status 1 succeeds with RESULT_OK, and status 2 or 3
     * fails. Any other status with error 0 does nothing and leaves the activity open. A server
     * error or a null response also counts as failure.
     */
    void onGetOrderStatus(GetPaymentStatus paymentStatus) {
        Utils.hideProgress();
        if (paymentStatus != null) {
            if (paymentStatus.error == 0) {
                if (paymentStatus.payment_status == 1) {
                    Bundle bundle = new Bundle();
                    // The user id is logged under the "open_time" key.
                    bundle.putString("open_time", Pref.getInstance().getid()+"");
                    firebaseAnalytics.logEvent("app_payment_ok", bundle);
                    setResult(RESULT_OK, getIntent());
                    finish();
                }
                if(paymentStatus.payment_status == 2 || paymentStatus.payment_status == 3) {
                    Bundle bundle = new Bundle();
                    bundle.putString("open_time", Pref.getInstance().getid()+"");
                    firebaseAnalytics.logEvent("app_payment_failed", bundle);
                    if (!balance) {
                        // For order payments, a failure opens the order-status screen with state
                        // -2 and the restaurant as JSON; top-ups just return.
                        Intent intent = new Intent(ActivityCardPayment.this, ActivityOrderStatusRefactor.class);
                        intent.putExtra("restaurant", (new Gson()).toJson(restaurant));
                        intent.putExtra("state",String.valueOf(-2));
                        intent.putExtra("order_id",addPurchaseResponse.getId());
                        startActivity(intent);
                    }
                    setResult(RESULT_FIRST_USER, getIntent());
                    finish();
                }
            } else {
                Utils.showError(this, Utils.getError(paymentStatus.error));
                if (!balance) {
                    Intent intent = new Intent(ActivityCardPayment.this, ActivityOrderStatusRefactor.class);
                    intent.putExtra("restaurant", (new Gson()).toJson(restaurant));
                    intent.putExtra("state",String.valueOf(-2));
                    intent.putExtra("order_id",addPurchaseResponse.getId());
                    startActivity(intent);
                }
                setResult(RESULT_FIRST_USER, getIntent());
                finish();
            }
        } else {
            if (!balance) {
                Intent intent = new Intent(ActivityCardPayment.this, ActivityOrderStatusRefactor.class);
                intent.putExtra("restaurant", (new Gson()).toJson(restaurant));
                intent.putExtra("state",String.valueOf(-2));
                intent.putExtra("order_id",addPurchaseResponse.getId());
                startActivity(intent);
            }


            setResult(RESULT_FIRST_USER, getIntent());
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(null);
        builder.setMessage(R.string.dialog_cancel_payment);
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.showProgress(ActivityCardPayment.this);
                        getOrderStatus();
                    }
                });
        builder.setNegativeButton(android.R.string.cancel, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1025: result of the in-app payment screen
        if (requestCode == 1025) {
            // RESULT_OK and codes 1 to 3 finish with RESULT_FIRST_USER. RESULT_CANCELED sends the
            // orderId and token extras to the backend first.
            switch (resultCode) {
                case RESULT_OK:
                    setResult(RESULT_FIRST_USER, getIntent());
                    finish();
                    break;
                case RESULT_CANCELED:
                    Utils.showProgress(this);
                    sendData(data.getStringExtra("orderId"), data.getStringExtra("token"), resultCode);
                    break;
                case 1:
                case 2:
                case 3:
                    setResult(RESULT_FIRST_USER, getIntent());
                    finish();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    void sendData(final String orderId, final String token, final int resCode) {
        mainViewModel.sendordertobackend(orderId, token, resCode)
                .observe(this, new Observer<BaseResponse>() {
                    @Override
                    public void onChanged(BaseResponse baseResponse) {
                        onDateSend(baseResponse, orderId, token, resCode);
                    }
                });
    }

    /**
     * Once the backend accepts, RESULT_CANCELED maps to RESULT_OK and any other code to
     * RESULT_FIRST_USER. A backend error shows an alert that finishes on dismissal, while a null
     * response only shows an error and stays open.
     */
    void onDateSend(BaseResponse baseResponse, String orderId, String token, int resCode) {
        Utils.hideProgress();
        if (baseResponse != null) {
            if (baseResponse.error == 0) {
                setResult((resCode == RESULT_CANCELED) ? RESULT_OK : RESULT_FIRST_USER, getIntent());
                finish();
            } else {
                Utils.showAlert(this, Utils.getError(baseResponse.error), (dialog, which) -> finish());
            }
        } else {
            Utils.showError(this, Utils.getError(R.string.error_default_title));
        }
    }
}
