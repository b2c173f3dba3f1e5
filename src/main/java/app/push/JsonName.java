/*
 * Kept at runtime so JsonSerializer can read it by reflection and write an annotated public field
 * under name() instead of the field's own name.
 */
package app.push;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The JSON key (and property key) under which a field is written.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonName {
    String name();
}
