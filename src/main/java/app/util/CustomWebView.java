/*
 * WebView that serves part of its content from the app's assets: any request whose URL contains a
 * fixed path marker is answered from the assets "game" folder, using the rest of the URL as the
 * file path. loadUrl first rewrites URLs through the shared urlReplacements map. Link navigation
 * stays inside this view, and SSL errors are put to the user in a dialog that either proceeds or
 * cancels.
 */
package app.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.MimeTypeMap;

import androidx.appcompat.app.AlertDialog;

import com.lannevel.box.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class CustomWebView extends WebView {

    /**
     * Static and shared by every instance; each key found in a URL is replaced by its value, in
     * the map's iteration order.
     */
    public static HashMap<String, String> urlReplacements = new HashMap<>();

    public CustomWebView(Context context) {
        super(context, null);
        // The client field initializer runs before this constructor body, so client is already
        // non-null here.
        setWebViewClient(client);
        final WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setClickable(true);
    }


    @Override
    public final void loadUrl(String url) {
        // Replacements apply one after another, so a value that contains another key may be
        // rewritten again, depending on iteration order. Example: key "host-a" with value "host-b"
        // turns "/host-a/x" into "/host-b/x".
        for (Map.Entry<String, String> entry : urlReplacements.entrySet()) {
            if (url.contains(entry.getKey())) {
                url = url.replace(entry.getKey(), entry.getValue());
            }
        }
        super.loadUrl(url);
    }


    @Override
    protected final boolean drawChild(Canvas canvas, View child, long drawingTime) {
        final boolean drawChild = super.drawChild(canvas, child, drawingTime);
        canvas.save();
        return drawChild;
    }


    private WebViewClient client = new WebViewClient() {
        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // WebResourceRequest.getUrl exists only from Lollipop on, so older versions fall
            // through to default loading.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                String uri = request.getUrl() + "";
                Log.i("tlark", "shouldInterceptRequest = " + uri);

                int index = uri.toString().indexOf("FallingBallDSOS/1.0.0.9.2/");
                if (index == -1) {
                    return super.shouldInterceptRequest(view, request);
                }

                // Everything after the marker becomes the asset path. Example: a URL ending in the
                // marker plus "img/ball.png" opens "game/img/ball.png", since File.separator is
                // "/" on Android.
                String resPath = uri.substring(index + "FallingBallDSOS/1.0.0.9.2/".length());

                Log.i("tlark", "resPath = " + resPath);

                AssetManager manager = getContext().getAssets();

                try {
                    InputStream inputStream = manager.open("game" + File.separator + resPath);
                    Log.i("tlark", "!!!!! shouldInterceptRequest = " + inputStream);

                    // The MIME type comes from the file extension; unknown extensions fall back to
                    // image/png, and the encoding is set to utf-8 in every case.
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(resPath));
                    return new WebResourceResponse(mimeType != null ? mimeType : "image/png", "utf-8", inputStream);
                } catch (IOException e) {
                    Log.i("tlark", " shouldInterceptRequest  ===== " + e);
                    e.printStackTrace();
                }
            }

            return super.shouldInterceptRequest(view, request);
        }


        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.i("tlark", "url = " + url);

            // Every link is loaded in this same view through the overridden loadUrl, so
            // urlReplacements apply; returning true stops the default handling.
            view.loadUrl(url);
            return true;
        }

        @Override
        public final void onReceivedSslError(final WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {
            // The handler must get either proceed or cancel: the positive button proceeds, while
            // the negative button and the back key cancel.
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(getResources().getString(R.string.ssl_failed));
            builder.setPositiveButton(getResources().getString(R.string.continue_tips), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    sslErrorHandler.proceed();
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    sslErrorHandler.cancel();
                }
            });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    // Only a back-key release is handled; any other key returns false and keeps
                    // its default behaviour.
                    if (keyEvent.getAction() != KeyEvent.ACTION_UP || keyCode != KeyEvent.KEYCODE_BACK) {
                        return false;
                    }
                    sslErrorHandler.cancel();
                    dialogInterface.dismiss();
                    return true;
                }
            });
            builder.create().show();
        }
    };


}
