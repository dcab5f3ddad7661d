// Stand-in for the TradPlus SDK core (not served here): fetches an ad's images before it is shown and puts
// them into the host's views.
package com.tradplus.ads.mopub;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.tradplus.ads.mobileads.TradPlusErrorCode;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Request;
import okhttp3.Response;

public final class NativeImageHelper {
    private static final Map<String, Bitmap> images = new ConcurrentHashMap<>();

    public interface ImageListener {
        void onImagesCached();

        void onImagesFailedToCache(TradPlusErrorCode errorCode);
    }

    private NativeImageHelper() {
    }

    public static void preCacheImages(Context context, final List<String> urls, final ImageListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            for (String url : urls) {
                if (images.containsKey(url)) {
                    continue;
                }
                try (Response response = RetrofitHttpManager.getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                    if (bitmap == null) {
                        main.post(() -> listener.onImagesFailedToCache(TradPlusErrorCode.NETWORK_NO_FILL));
                        return;
                    }
                    images.put(url, bitmap);
                } catch (Exception e) {
                    main.post(() -> listener.onImagesFailedToCache(TradPlusErrorCode.NO_CONNECTION));
                    return;
                }
            }
            main.post(listener::onImagesCached);
        }, "NativeImageHelper").start();
    }

    public static void loadImageView(String url, ImageView view) {
        if (view != null && url != null && images.containsKey(url)) {
            view.setImageBitmap(images.get(url));
        }
    }

    public static void loadImageView(String url, ImageView view, MoPubNative container) {
        loadImageView(url, view);
    }
}
