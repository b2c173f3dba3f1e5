/*
 * parseBoolean on the literal "false" makes DEBUG false.
 */
package app.push;

public final class BuildFlags {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
}
