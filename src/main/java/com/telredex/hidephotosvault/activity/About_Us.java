/*
 * Shows one of three information pages, chosen by the string extra "id": a local about panel, or a
 * help or privacy page loaded into an embedded WebView from URLs held in string resources.
 * onCreate inflates the layout, then initViews looks up the views that setupPage configures, so
 * that order must hold. The up arrow in the toolbar closes the screen.
 */
package com.telredex.hidephotosvault.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telredex.hidephotosvault.R;

public class About_Us extends AppCompatActivity {
    LinearLayout linAboutLayout, linFeedbackLayout, aboutLayout;
    TextView versionText;
    private WebView webView;
    private String pageId;
    private Toolbar toolbar;

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        linAboutLayout = findViewById(R.id.linAbout);

        linFeedbackLayout = findViewById(R.id.linFeedback);

        aboutLayout = findViewById(R.id.about);

        webView = findViewById(R.id.weblock);

        versionText = findViewById(R.id.txtVersion);
    }

    private void setupPage() {
        // The toolbar must become the support action bar before getSupportActionBar() is used
        // below; each branch later overwrites the title set here.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setTitle(getTitle());
        getSupportActionBar().setTitle(getResources().getString(R.string.about_us));

        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an outside browser; the settings fit wide pages to the screen and allow JavaScript
        // and pinch zoom.
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);

        webView.setWebViewClient(new WebViewClient());

        // "1" shows the about page, "2" the help page, anything else the privacy page
        pageId = this.getIntent().getExtras().getString("id");
        // Callers must supply the "id" string extra: getExtras() returns null when the intent
        // carries no extras, and a null pageId makes this equals call throw.
        if (pageId.equals("1")) {

            getSupportActionBar().setTitle(getResources().getString(R.string.about_us));
            // Page one shows the local about panel and hides the other two containers, so nothing
            // is loaded into the WebView.
            aboutLayout.setVisibility(View.VISIBLE);
            linAboutLayout.setVisibility(View.GONE);
            linFeedbackLayout.setVisibility(View.GONE);

            PackageInfo pInfo = null;

            try {
                pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }

            String myversion = pInfo.versionName;
            versionText.setText("Gallery Lock To Secure Vault With PIN/Pattern !");
        } else if (pageId.equals("2")) {

            // The help and privacy pages differ only in title and URL resource; both show the
            // linAbout container and hide the other two.
            aboutLayout.setVisibility(View.GONE);
            linAboutLayout.setVisibility(View.VISIBLE);
            linFeedbackLayout.setVisibility(View.GONE);
            getSupportActionBar().setTitle(getResources().getString(R.string.help));
            webView.loadUrl(getResources().getString(R.string.help_url));
        } else {

            aboutLayout.setVisibility(View.GONE);
            linAboutLayout.setVisibility(View.VISIBLE);
            linFeedbackLayout.setVisibility(View.GONE);
            getSupportActionBar().setTitle(getResources().getString(R.string.privacy));
            webView.loadUrl(getResources().getString(R.string.privacy_url));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);

        initViews();
        setupPage();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow just finishes the activity, returning to whichever screen
            // started it.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
