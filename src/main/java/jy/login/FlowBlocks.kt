/*
 * Provides function objects for a countdown flow. CountFlowBlock emits the numbers,
 * ScopedCallbackBlock runs an action with a scope, PlainCallbackBlock runs an action however the
 * flow ends, and FinalFlowBlock swallows an error.
 */
package jy.login

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/** Emits count, count - 1, … 0, one a second. */
class CountFlowBlock(private val count: Int) : suspend (FlowCollector<Int>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Int>) {
        // e.g. count 3 emits 3, 2, 1, 0 over three seconds; a negative count emits nothing.
        for (i in count downTo 0) {
            collector.emit(i)
            // There is no delay after 0, so the flow completes as soon as the last value is
            // emitted.
            if (i > 0) delay(1000)
        }
    }
}

/** At the start of the flow, runs the action with the scope it was given. */
class ScopedCallbackBlock(
    private val action: Function1<Any?, Any?>,
    private val scope: CoroutineScope,
) : suspend (FlowCollector<Int>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Int>) {
        // The collector is unused; this block emits nothing.
        action(scope)
    }
}

/** When the flow completes, however it ends, runs the action. */
class PlainCallbackBlock(private val action: Function0<Any?>) : suspend (FlowCollector<Int>, Throwable?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Int>, cause: Throwable?) {
        // cause is ignored, so a normal end, an error and a cancellation all run the same action.
        action()
    }
}

/** An error in the flow ends it quietly. */
class FinalFlowBlock : suspend (FlowCollector<Int>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Int>, cause: Throwable) {
    }
}
