/*
 * Builds one flow from the count and attaches the caller's actions to its start, completion and
 * collection, with a catch step before collection; the call suspends until collection ends.
 */
package jy.login

import app.login.ui.CallbackFlowCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

suspend fun collectLoginFlow(
    flowScope: CoroutineScope,
    count: Int,
    scopedAction: Function1<Any?, Any?>,
    finishAction: Function0<Any?>,
    collectAction: Function1<Any?, Any?>,
) {
    // Since catch sits after onStart and onCompletion, it receives errors from those steps and the
    // upstream flow, but not exceptions thrown by the collector.
    flow(CountFlowBlock(count))
        .onStart(ScopedCallbackBlock(scopedAction, flowScope))
        .onCompletion(PlainCallbackBlock(finishAction))
        .catch(FinalFlowBlock())
        .collect(CallbackFlowCollector(collectAction))
}
