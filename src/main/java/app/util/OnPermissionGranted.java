/*
 * Marks a public method that PermissionHelper calls by reflection when every permission in a
 * request with the matching requestCode is granted or already held.
 */
package app.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A method annotated with OnPermissionGranted will be called when none of the
 * requested permissions is denied.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnPermissionGranted {
    int requestCode();
}
