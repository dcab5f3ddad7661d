/*
 * Contract for a unit of work run through its single perform() method.
 */
package app.util;

public interface Action {
   void perform();
}
