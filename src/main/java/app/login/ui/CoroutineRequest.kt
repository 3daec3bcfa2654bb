package app.login.ui

/** A request to run in a coroutine, with what to do with its result or its failure. */
class CoroutineRequest {
    var block: (suspend () -> Any?)? = null
    var onSuccess: ((Any?) -> Unit)? = null
    var onError: ((Throwable) -> Unit)? = null
}
