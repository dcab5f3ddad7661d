/*
 * Marks a public method that PermissionHelper calls by reflection when a request with the matching
 * requestCode is denied but the permission can still be asked for again.
 */
package app.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A method annotated with OnPermissionDenied will be called when a request for
 * permissions is denied by the user.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnPermissionDenied {
    int requestCode();
}
