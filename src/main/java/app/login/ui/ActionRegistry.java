/*
 * Holds one static list of page listeners that all code in the process shares.
 */
package app.login.ui;

import com.callaren.phonelogin.data.PlPageListener;

import java.util.ArrayList;

public abstract class ActionRegistry {

    public static final ArrayList<PlPageListener> listeners = new ArrayList<>();
}
