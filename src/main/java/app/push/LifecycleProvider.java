/*
 * Lets a caller get an Android architecture-components Lifecycle from the implementer.
 */
package app.push;

import android.arch.lifecycle.Lifecycle;

public interface LifecycleProvider {
	
	public Lifecycle getLifecycle();

}
