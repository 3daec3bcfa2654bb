package jy.login

import app.login.ui.CallbackFlowCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.d_2

/**
 * Builds the flow from CountFlowBlock(count) through the scoped and finish callbacks, and hands
 * every emitted value to collectAction.
 */
suspend fun collectLoginFlow(
    flowScope: CoroutineScope,
    count: Int,
    scopedAction: Function1<Any?, Any?>,
    finishAction: Function0<Any?>,
    collectAction: Function1<Any?, Any?>,
) {
    d_2.f(
        d_2.E(
            d_2.G(d_2.x(CountFlowBlock(count, null)), ScopedCallbackBlock(scopedAction, flowScope, null)),
            PlainCallbackBlock(finishAction, null),
        ),
        FinalFlowBlock(null),
    ).collect(CallbackFlowCollector(collectAction))
}
