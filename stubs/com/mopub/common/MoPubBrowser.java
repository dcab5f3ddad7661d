// Stand-in for MoPub's in-app browser (the MoPub SDK is not served here): the native ad's click
// opens it by name with the landing page in its "URL" extra, and it shows that page.
package com.mopub.common;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MoPubBrowser extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView page = new WebView(this);
        page.setWebViewClient(new WebViewClient());
        setContentView(page);
        // Shows only a bare web view, while MoPub's own browser also has back, forward, refresh
        // and close buttons.
        page.loadUrl(getIntent().getStringExtra("URL"));
    }
}
