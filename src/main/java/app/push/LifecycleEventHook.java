/*
 * Runtime-retained method annotation that tags a method with a Lifecycle.Event. RUNTIME retention
 * lets reflection read event() while the app runs.
 */
package app.push;

import android.arch.lifecycle.Lifecycle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface LifecycleEventHook {
    Lifecycle.Event event();
}
