/*
 * Shows the rules page in a WebView with JavaScript and zoom enabled, and hides the progress
 * dialog when loading ends or fails. setupWebView needs webView to be bound first, and goBack
 * leaves the screen the same way the back key does.
 */
package com.fenvonix.delivery.activity;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvonix.delivery.c.DialogHelper;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityRules  extends AppCompatActivity {

    WebView webView;

    void setupWebView() {
        getSupportActionBar().f(true);
        getSupportActionBar().b(true);
        webView.getSettings().setJavaScriptEnabled(true);

        // Both callbacks hide the progress, so a failed load does not leave the dialog on screen.
        WebViewClient client = new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                DialogHelper.hideProgress();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                DialogHelper.hideProgress();
            }
        };
        webView.setWebViewClient(client);
        webView.getSettings().setSupportZoom(true);
        // A wide viewport plus overview mode scales the page to fit the screen width. Zoom stays
        // available by gesture while the on-screen buttons are hidden.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.loadUrl("https://service.example/rules/");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    void goBack() {
        onBackPressed();
    }
}
