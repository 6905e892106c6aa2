/*
 * Loads the privacy policy page into a FixedWebView, taking its URL from a string resource, and
 * shows a progress bar while pages load. A WebViewClient keeps followed links inside the view: it
 * shows the progress bar when a link is followed and hides it when a page finishes or fails. The
 * back icon plays a click sound and finishes the activity.
 */
package com.pelnelio.roulettedecision.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.helpers.FixedWebView;
import com.pelnelio.roulettedecision.helpers.SoundHelper;

public class PrivacyPolicyActivity extends AppCompatActivity {
    public ImageView imgBack;
    public FixedWebView webViewPolicy;
    public ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        imgBack = this.findViewById(R.id.imgBack);
        webViewPolicy = this.findViewById(R.id.webViewPolicy);
        progress = this.findViewById(R.id.progress);

        try {
            // JavaScript is enabled before the first load so the policy page's scripts run.
            webViewPolicy.getSettings().setJavaScriptEnabled(true);
            webViewPolicy.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true after loadUrl keeps the link in this WebView instead of
                    // handing it to another app, and the progress bar comes back for each followed
                    // link.
                    progress.setVisibility(View.VISIBLE);
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, final String url) {
                    progress.setVisibility(View.GONE);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description,
                        String failingUrl) {
                    // The progress bar is also hidden on a load error, so it does not keep
                    // spinning over a failed page.
                    progress.setVisibility(View.GONE);
                }
            });
            // The string resource holds the policy page's URL, not display text.
            webViewPolicy.loadUrl(getString(R.string.lbl_setting_privacy_policy));
        } catch (Exception e) {

        }
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundHelper.playSound();
                finish();
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
