/*
 * Pairs an Android context with the delay policy passed as settings.
 */
package app.util;

import android.content.Context;

final class SessionContext {
  final Context context;
  final DelayPolicy settings;

  public SessionContext(Context context, DelayPolicy settings) {
    this.context = context;
    this.settings = settings;
  }
}
