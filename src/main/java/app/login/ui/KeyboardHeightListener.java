/*
 * Receives the new keyboard height whenever KeyboardUtils sees it change.
 */
package app.login.ui;

public interface KeyboardHeightListener {
    void onKeyboardHeightChanged(int height);
}
