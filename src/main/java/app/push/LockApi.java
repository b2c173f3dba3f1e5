/*
 * An empty interface that LockManager implements and that LockModule returns.
 */
package app.push;

public interface LockApi {
}
