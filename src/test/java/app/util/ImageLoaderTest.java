/*
 * Loads images into an ImageView through ImageLoader inside a set-up HomeActivity. A URL served by
 * StandInServer must end as a bitmap whose first pixel has the expected colour. An empty URL must
 * end as the given placeholder resource. Native graphics mode decodes real pixels, so getPixel
 * reads actual colours.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belvalix.answer.home.HomeActivity;
import com.lannevel.box.Await;
import com.lannevel.box.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/** Images: a URL loads into the view; no URL shows the given placeholder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void urlLoadsIntoTheView() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ImageView view = new ImageView(activity);
        ((FrameLayout) activity.findViewById(R.id.home_container)).addView(view, new FrameLayout.LayoutParams(100, 100));
        ImageLoader.loadImageSafely(view, StandInServer.address() + "/static/image.png");
        // Loading finishes asynchronously, so the test waits for a bitmap drawable instead of
        // asserting at once.
        Await.until(() -> view.getDrawable() instanceof BitmapDrawable);
        assertEquals(0xFF3F8FD8, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void missingUrlShowsThePlaceholder() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ImageView view = new ImageView(activity);
        ImageLoader.loadImageWithPlaceholder(view, "", R.drawable.game);
        Await.until(() -> view.getDrawable() != null);
        Drawable expected = activity.getDrawable(R.drawable.game);
        // Two loads of the same resource give different objects, so the test compares their
        // intrinsic widths instead.
        assertEquals(expected.getIntrinsicWidth(), view.getDrawable().getIntrinsicWidth());
    }
}
