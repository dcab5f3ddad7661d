/*
 * Static helpers that load images into ImageViews through Glide, each with a different policy.
 * Every method except loadRotatedImage returns early when the view or its context is null. The
 * avatar and tinted loaders use a default avatar drawable for the loading, error and null states.
 * The safe and placeholder loaders wrap the URL with a User-Agent header taken from GlobalConfig.
 * The rotated loader runs two loads of one URL: one only sizes the view, and the other displays
 * the image.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.appbox.baseutils.GlobalConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lannevel.box.R;

import java.security.MessageDigest;

public final class ImageLoader {

  public static void loadImage(ImageView v, String url) {
    if ((v == null) || (v.getContext() == null)) {
      Logger.logDebugWithTag("ImageLoaderUtil", "check v is null");
      return;
    }
    // ALL caches both the original and the transformed image on disk; the same avatar drawable
    // shows while loading, on error and for a null URL.
    RequestBuilder<Drawable> load = Glide.with(v.getContext()).load(url)
        .placeholder(R.drawable.avatar_default)
        .error(R.drawable.avatar_default)
        .dontAnimate()
        .diskCacheStrategy(DiskCacheStrategy.ALL);
    v.getContext();
    load.transform(new CenterCrop()).fallback(R.drawable.avatar_default).into(v);
  }

  public static void loadImageTinted(ImageView v, String imgpath, String colorstr) {
    if ((v == null) || (v.getContext() == null)) {
      Logger.logDebugWithTag("ImageLoaderUtil", "check v is null");
      return;
    }
    RequestBuilder<Drawable> load = Glide.with(v.getContext()).load(imgpath)
        .placeholder(R.drawable.avatar_default)
        .error(R.drawable.avatar_default)
        .dontAnimate()
        .diskCacheStrategy(DiskCacheStrategy.ALL);
    v.getContext();
    // parseColor accepts strings such as #RRGGBB or #AARRGGBB and throws IllegalArgumentException
    // on anything else, before any load starts.
    int color = Color.parseColor(colorstr);
    load.transform(new ColorFilterTransform(color)).fallback(R.drawable.avatar_default).into(v);
  }

  public static void loadImageSafely(final ImageView v, String imageUrl) {
    if ((v == null) || (v.getContext() == null)) {
      Logger.logDebugWithTag("ImageLoaderUtil", "check v is null");
      return;
    }
    // Glide rejects a destroyed Activity, so the load is skipped instead.
    if ((v.getContext() instanceof Activity)) {
      Activity activity = (Activity) v.getContext();
      if (activity.isDestroyed()) {
        Logger.logDebugWithTag("ImageLoaderUtil", "check v is destroyed");
        return;
      }
    }
    Glide.with(v.getContext())
        .load(buildGlideUrl(imageUrl))
        .dontAnimate()
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        .into(v);
  }

  public static void loadImageWithPlaceholder(ImageView v, String imageUrl, int placeholderId) {
    if ((v == null) || (v.getContext() == null)) {
      Logger.logDebugWithTag("ImageLoaderUtil", "check v is null");
      return;
    }
    Glide.with(v.getContext())
        .load(buildGlideUrl(imageUrl))
        .placeholder(placeholderId)
        .error(placeholderId)
        .dontAnimate()
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        .fallback(placeholderId)
        .into(v);
  }

  private static GlideUrl buildGlideUrl(String imageUrl) {
    // An empty or null URL becomes a null model, which Glide treats as a failed load and answers
    // with the fallback drawable where one is set.
    if (TextUtils.isEmpty(imageUrl)) {
      return null;
    }
    return new GlideUrl(imageUrl, new LazyHeaders.Builder().addHeader("User-Agent",
        GlobalConfig.getInstance().userAgent).build());
  }

  public static void loadRotatedImage(final Context context, String url,
      final ImageView imageView) {
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    final int screenWidth = dm.widthPixels;
    final int screenHeight = dm.heightPixels;

    RequestOptions options = new RequestOptions();
    // Sets this integer option for the request; the key's default value is 0.
    options.set(Option.memory("RotateTransform.rotation", Integer.valueOf(0)), Integer.valueOf(3));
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

    Glide.with(context)
        .load(url)
        .dontAnimate()
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        .into(new CustomTarget<Drawable>() {
      @Override public final void onLoadCleared(Drawable placeholder) {
      }

      // Fits the intrinsic size to the screen. An image narrower and shorter than the screen
      // scales to full width, one that is narrower but as tall or taller scales to full height,
      // and a wider one scales to full width. On a 1080×1920 screen, 540×960 gives 1080×1920,
      // 800×3000 gives 512×1920, and 2000×1000 gives 1080×540.
      @Override public final void onResourceReady(Drawable d, Transition<? super Drawable> transition) {
        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();
        int ivWidth = screenWidth;
        int ivHeight = 0;
        if (w < screenWidth) {
          if (h < screenHeight) {
            ivHeight = h * screenWidth / w;
          } else {
            ivWidth = w * screenHeight / h;
            ivHeight = screenHeight;
          }
        } else {
          ivHeight = h * screenWidth / w;
        }

        RelativeLayout.LayoutParams params =
            new RelativeLayout.LayoutParams(ivWidth, ivHeight);
        // RelativeLayout params and vertical centring take effect when the view's parent is a
        // RelativeLayout.
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        imageView.setLayoutParams(params);
      }
    });

    // A second, separate load paints the image, while the target above only changes the layout
    // params.
    Glide.with(context).asDrawable().load(url).apply(options).dontAnimate().diskCacheStrategy(
        DiskCacheStrategy.AUTOMATIC).into(imageView);
  }

  /** Tints the loaded bitmap with one colour. */
  private static final class ColorFilterTransform extends BitmapTransformation {
    private final int color;

    ColorFilterTransform(int color) {
      this.color = color;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
      // The colour is part of the cache key, so different tints of one image are cached
      // separately.
      messageDigest.update(("ColorFilterTransform" + color).getBytes());
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
      // The output matches the source size, not outWidth or outHeight. SRC_IN keeps each source
      // pixel's alpha and replaces its colour, so an icon on a transparent background becomes a
      // solid shape in the tint.
      Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
      Paint paint = new Paint();
      paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
      new Canvas(result).drawBitmap(toTransform, 0, 0, paint);
      return result;
    }
  }
}
