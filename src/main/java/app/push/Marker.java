/*
 * Empty interface, marked by @RestrictTo for library-scope use only.
 */
package app.push;

import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface Marker {
}
