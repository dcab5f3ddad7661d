/*
 * Marks a public method that PermissionHelper calls by reflection when a request with the matching
 * requestCode leaves a permission denied that can no longer be asked for.
 */
package app.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A method annotated with OnPermissionNeverAskAgain will be called when a permission
 * is denied and the user chose not to be asked again.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnPermissionNeverAskAgain {
    int requestCode();
}
