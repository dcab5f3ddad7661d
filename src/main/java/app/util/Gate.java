/*
 * A single-method contract that returns a yes-or-no state through isOpen.
 */
package app.util;

interface Gate {

    boolean isOpen();
}
