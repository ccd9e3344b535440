/*
 * Shows a web page whose address arrives as the "url" Intent extra, in a WebView with JavaScript
 * enabled. Links stay in the same view, a failed load swaps the page for a tappable error label
 * that retries, and the hardware back key walks the page history before closing the screen. A
 * JavaScript bridge named "android" lets the page read the logged-in user's id and close the
 * activity, while a home button returns to MainActivity.
 */
package com.fendefen.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendefen.android.ActivitySupport;
import com.fendefen.android.R;
import com.fendefen.android.model.LoginConfig;

public class JobDetails extends ActivitySupport {

    private static final String TAG = JobDetails.class.getSimpleName();
    private WebView webview;
    private String url;
    private ImageButton back;
    private ImageView home;
    private TextView errorView;

    /**
     * Held for the JavaScript bridge, which reports its id to the page.
     */
    private LoginConfig loginConfig;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_details);

        loginConfig = getLoginConfig();
        url = getIntent().getStringExtra("url");

        errorView = (TextView) findViewById(R.id.job_det_error);
        errorView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retrying reloads the current page and swaps the views back; if the load fails
                // again, onReceivedError hides the WebView once more.
                webview.reload();
                errorView.setVisibility(View.GONE);
                webview.setVisibility(View.VISIBLE);
            }
        });

        home = (ImageView) findViewById(R.id.rl_header_img_home);
        home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                Intent i = new Intent();
                i.setClass(JobDetails.this, MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP removes any activities sitting above an existing
                // MainActivity in the task when it is brought forward.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        back = (ImageButton) findViewById(R.id.rl_header_img_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webview = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webview.loadUrl(url);
        webview.setWebViewClient(new webViewClient());
        // Page scripts reach the inner JavaScriptInterface as the global object android, for
        // example android.getUserID().
        webview.addJavascriptInterface(new JavaScriptInterface(), "android");// android标识
    }

    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the new address here and returning true keeps link navigation inside this
            // screen rather than handing it to another app.
            view.loadUrl(url);// 在当前的webview中跳转到新的url
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            errorView.setVisibility(View.VISIBLE);
            webview.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With page history, back steps one page back; only when there is none does the key close
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();// 结束当前页面
            return false;
        }
        // Keys other than back fall through to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    private class JavaScriptInterface {

        JavaScriptInterface() {

        }

        /**
         * Only methods carrying this annotation are visible to page scripts on current Android
         * versions; the value comes from the login config read in onCreate.
         */
        @JavascriptInterface
        public int getUserID() {
            return loginConfig.getId();
        }

        @JavascriptInterface
        public void doBack() {
            JobDetails.this.finish();
        }
    }

}
