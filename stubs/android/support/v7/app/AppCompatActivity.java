// Stand-in for the old support library's AppCompatActivity, which JiaoZi 6.2.12 still names: the
// app's screens are AndroidX ones, so JiaoZi finds none of this type and works on plain Activity.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
    /**
     * Always null here; the support library returns the activity's action bar whenever its theme
     * provides one.
     */
    public ActionBar getSupportActionBar() {
        return null;
    }
}
