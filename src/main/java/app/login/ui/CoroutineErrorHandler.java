/*
 * Coroutine exception handler that passes each uncaught exception to the error callback of a
 * shared CallbackHolder. The field is read when the failure happens, so a callback set after
 * construction is still used. With none set, the exception is dropped without any report.
 */
package app.login.ui;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class CoroutineErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final CallbackHolder callbacks;

    public final void handleException(CoroutineContext context, Throwable exception) {
        Function1 errorHandler = this.callbacks.onErrorHandler;
        if (errorHandler != null) {
            errorHandler.invoke(exception);
        }

    }

    public CoroutineErrorHandler(CoroutineExceptionHandler.Key key, CallbackHolder callbacks) {
        super(key);
        this.callbacks = callbacks;
    }
}
