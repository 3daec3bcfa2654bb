/*
 * Callbacks for when a page becomes visible and when it is hidden.
 */
package app.api2;

public interface PageLifecycle {

    void onPageShow();

    void onPageHide();

}
