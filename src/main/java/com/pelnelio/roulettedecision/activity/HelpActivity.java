/*
 * Shows help content in an in-app web view. The address comes from the help string resource, and
 * links open inside the same view. A progress bar appears while a followed link loads and is
 * hidden when the page finishes or fails. The back arrow behaves like the system back key.
 */
package com.pelnelio.roulettedecision.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.pelnelio.roulettedecision.R;
import com.pelnelio.roulettedecision.helpers.FixedWebView;

public class HelpActivity extends AppCompatActivity {

    public ImageView imgBack;
    public FixedWebView webViewPolicy;
    public ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        imgBack = findViewById(R.id.imgBack);
        webViewPolicy = findViewById(R.id.webViewPolicy);
        progress = findViewById(R.id.progress);

        try{
            // JavaScript is enabled for every page loaded in this view, including pages reached
            // through links from the help page.
            webViewPolicy.getSettings().setJavaScriptEnabled(true);
            webViewPolicy.setWebViewClient(new WebViewClient() {

                // Returning true after loadUrl keeps the navigation inside this view rather than
                // handing the link to another app.
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    progress.setVisibility(View.VISIBLE);
                    view.loadUrl(url);
                    return true;
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    progress.setVisibility(View.GONE);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    progress.setVisibility(View.GONE);
                }

            });
            webViewPolicy.loadUrl(getString(R.string.help));
        } catch( Exception ex ){

        }

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Hides the status and navigation bars in sticky immersive mode and stretches the window to
     * full size.
     */
    public void hideStatusBar() {
        HelpActivity.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        HelpActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        HelpActivity.this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Delegates to the default back handling unchanged.
     */
    public void onBackPressed() {
        super.onBackPressed();
    }
}
