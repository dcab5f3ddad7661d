/*
 * Action whose perform() does nothing, so subclasses override it only when needed.
 */
package app.util;

public abstract class BaseAction implements Action {
  @Override
  public void perform() {
  }
}
