// Stand-in for the YouAPPi SDK (not served here): no ad work; the screen its ads would use, which the adapters look for.
package com.youappi.sdk;

import android.app.Activity;

public class AdActivity extends Activity {
}
