/*
 * Library-restricted interface for objects that expose a title as a CharSequence.
 */
package app.push;

import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface Titled {
    CharSequence getTitle();
}
