// Stand-in for the InMobi SDK (not served here): no ad work; the screen its full-screen ads would use, which the adapters look for.
package com.inmobi.rendering;

import android.app.Activity;

public class InMobiAdActivity extends Activity {
}
