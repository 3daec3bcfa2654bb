package app.login.ui

import kotlinx.coroutines.flow.FlowCollector

/** Hands every value of a flow to the action. */
class CallbackFlowCollector(private val action: Function1<Any?, Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        action(value)
    }
}
