package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.appbox.baseutils.GlobalConfig;
import com.bumptech.glide.Glide;
import com.lannevel.box.R;

import java.security.MessageDigest;

/**
 * Each loader returns early when the view or its context is null.
 */
public final class ImageLoader {

  public static void loadImage(ImageView v, String url) {
    if ((v == null) || (v.getContext() == null)) {
      Logger3.logDebugWithTag("ImageLoaderUtil", "check v is null");
      return;
    }
    GlideRequest<Drawable> load = ((GlideRequests) Glide.with(v.getContext())).ʻ(url)
        .ʾ(R.drawable.avatar_default)
        .ʿ(R.drawable.avatar_default)
        .ˉ()
        .ʼ(CacheStrategy.cacheStrategyAlt);
    v.getContext();
    load.ʼ(new CenterCropTransform()).ˆ(R.drawable.avatar_default).ʻ(v);
  }

  public static void loadImageTinted(ImageView v, String imgpath, String colorstr) {
    if ((v == null) || (v.getContext() == null)) {
      Logger3.logDebugWithTag("ImageLoaderUtil", "check v is null");
      return;
    }
    GlideRequest<Drawable> load = ((GlideRequests) Glide.with(v.getContext())).ʻ(imgpath)
        .ʾ(R.drawable.avatar_default)
        .ʿ(R.drawable.avatar_default)
        .ˉ()
        .ʼ(CacheStrategy.cacheStrategyAlt);
    v.getContext();
    // Color.parseColor throws IllegalArgumentException on a malformed color string, before any
    // load starts.
    int color = Color.parseColor(colorstr);
    load.ʼ(new ColorFilterTransform(color)).ˆ(R.drawable.avatar_default).ʻ(v);
  }

  public static void loadImageSafely(final ImageView v, String imageUrl) {
    if ((v == null) || (v.getContext() == null)) {
      Logger3.logDebugWithTag("ImageLoaderUtil", "check v is null");
      return;
    }
    // Glide rejects loads for a destroyed activity, so the load is skipped instead.
    if ((v.getContext() instanceof Activity)) {
      Activity activity = (Activity) v.getContext();
      if (activity.isDestroyed()) {
        Logger3.logDebugWithTag("ImageLoaderUtil", "check v is destroyed");
        return;
      }
    }
    ((GlideRequests) Glide.with(v.getContext()))
        .ʻ(buildGlideUrl(imageUrl))
        .ˉ()
        .ʼ(CacheStrategy.cacheStrategy)
        .ʻ(v);
  }

  public static void loadImageWithPlaceholder(ImageView v, String imageUrl, int placeholderId) {
    if ((v == null) || (v.getContext() == null)) {
      Logger3.logDebugWithTag("ImageLoaderUtil", "check v is null");
      return;
    }
    ((GlideRequests) Glide.with(v.getContext()))
        .ʻ(buildGlideUrl(imageUrl))
        .ʾ(placeholderId)
        .ʿ(placeholderId)
        .ˉ()
        .ʼ(CacheStrategy.cacheStrategy)
        .ˆ(placeholderId)
        .ʻ(v);
  }

  /**
   * A null or empty url yields null rather than a GlideUrl with no address.
   */
  private static GlideUrl buildGlideUrl(String imageUrl) {
    if (TextUtils.isEmpty(imageUrl)) {
      return null;
    }
    // Every request built here carries GlobalConfig's User-Agent header.
    return new GlideUrl(imageUrl, new Headers.HeadersBuilder().addHeader("User-Agent",
        GlobalConfig.ʻ().ٴ).build());
  }

  /**
   * Resizes the ImageView from the loaded drawable's aspect ratio, then loads the image into it
   * with the rotation option.
   */
  public static void loadRotatedImage(final Context context, String url,
      final ImageView imageView) {
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    final int screenWidth = dm.widthPixels;
    final int screenHeight = dm.heightPixels;

    RequestOptions options = RequestOptions.create();
    options.set(OptionKey.rotationKey, Integer.valueOf(3));
    options.transform(new BitmapTransformation() {

      @Override
      public final void updateDiskCacheKey(MessageDigest messageDigest) {
        try {
            messageDigest.update((context.getPackageName() + "RotateTransform")
                .getBytes("utf-8"));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public final Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return toTransform;
      }
    });

    ((GlideRequests) Glide.with(context))
        .ʻ(url)
        .ˉ()
        .ʼ(CacheStrategy.cacheStrategy)
        .ʻ(new ResourceCallback() {
      @Override public final void onResourceReady(Object obj) {
        Drawable d = (Drawable) obj;
        // The sizes below divide by these. Both must be positive, and a drawable without an
        // intrinsic size reports -1.
        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();
        int ivWidth = screenWidth;
        int ivHeight = 0;
        // On a 1080x1920 screen, a 540x960 image scales to full width (1080x1920). A 540x2400
        // image fits the height instead (432x1920).
        if (w < screenWidth) {
          if (h < screenHeight) {
            ivHeight = h * screenWidth / w;
          } else {
            ivWidth = w * screenHeight / h;
            ivHeight = screenHeight;
          }
        } else {
          // Wider than the screen, so fit the width: a 2160x1000 image on a 1080-wide screen gets
          // height 500.
          ivHeight = h * screenWidth / w;
        }

        RelativeLayout.LayoutParams params =
            new RelativeLayout.LayoutParams(ivWidth, ivHeight);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        imageView.setLayoutParams(params);
      }
    });

    ((GlideRequests) Glide.with(context)).ʻ().ʻ(url).ʻ(options).ˉ().ʼ(
        CacheStrategy.cacheStrategy).ʻ(imageView);
  }
}
