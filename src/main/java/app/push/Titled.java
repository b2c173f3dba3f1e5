package app.push;

import android.support.annotation.RestrictTo;

/**
 * Supplies a title; CharSequence allows styled text, not only String.
 */
@RestrictTo
public interface Titled {
    CharSequence getTitle();
}
