/*
 * Contract for setting a component up with a Context and later releasing it.
 */
package app.api2;

import android.content.Context;

public interface LoginInitializer {
    void init(Context application);

    void release();
}
