/*
 * Contract for the application-level object graph: a builder takes the Application, and build
 * returns a component that exposes AppServices.
 */
package app.push;

import android.app.Application;

public interface AppComponent {

    public interface AppComponentBuilder {
        AppComponentBuilder setApplication(Application application);

        AppComponent build();
    }

    AppServices getServices();
}
