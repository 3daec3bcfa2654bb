/*
 * Holds optional start, completion and error callbacks; CoroutineErrorHandler uses only
 * onErrorHandler.
 */
package app.login.ui;

import kotlin.jvm.functions.Function1;

public final class CallbackHolder {
    public Function1 onStartHandler;
    public Function1 onCompleteHandler;
    public Function1 onErrorHandler;
}
