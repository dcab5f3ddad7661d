/*
 * Callback with a single argument-free onDismiss notification.
 */
package app.util;

public interface GuideListener {
  void onDismiss();
}
