package app.login.ui;

import java.util.ArrayList;

public abstract class ActionRegistry {

    /**
     * Static, so one list is shared across the whole process.
     */
    public static final ArrayList listeners = new ArrayList();
}
