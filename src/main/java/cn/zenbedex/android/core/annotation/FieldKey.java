/*
 * Marks a field with the key name it carries in a message. Runtime retention lets reflection read
 * that name.
 */
package cn.zenbedex.android.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 报文中字段的键名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldKey {
    String value();
}
