/*
 * Null guards that hand back their argument, so a check and an assignment fit in one expression,
 * as in this.x = Checks.notNull(x).
 */
package app.push;

public final class Checks {
    private Checks() {
    }

    /**
     * Returns the reference unchanged; throws NullPointerException when it is null.
     */
    public static <T> T notNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * Same as notNull(reference), with errorMessage as the exception's message.
     */
    public static <T> T notNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }
}
