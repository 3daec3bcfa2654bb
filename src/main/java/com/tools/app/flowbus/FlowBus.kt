/*
 * Posts go into a SharedFlow with no replay and into a map of each key's latest value; observers
 * filter the flow by key and may first read the map.
 */
package com.tools.app.flowbus

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * An app-wide event bus. Each event is a key object with an optional value; the last value of
 * every event is kept, so a sticky observer gets it at once. Observers run on the main thread
 * until their owner is destroyed.
 */
object FlowBus {
    private class Posted(val event: Any, val value: Any?)

    private val flow = MutableSharedFlow<Posted>(extraBufferCapacity = 64)
    private val last = mutableMapOf<Any, Any?>()
    private val scope = MainScope()

    fun post(event: Any, value: Any? = null, delay: Long = 0L) {
        /**
         * A delayed post calls post again after waiting on the main scope, so the stored value
         * changes only when the delay ends.
         */
        if (delay > 0) {
            scope.launch {
                delay(delay)
                post(event, value)
            }
            return
        }
        synchronized(last) { last[event] = value }
        /**
         * With no subscribers the event leaves the flow unseen but stays in the map; if 64 events
         * are already buffered for a slow subscriber, tryEmit returns false and this one is
         * dropped.
         */
        flow.tryEmit(Posted(event, value))
    }

    fun observe(owner: LifecycleOwner, event: Any, isSticky: Boolean = false, action: (Any?) -> Unit) {
        // Starting undispatched runs the sticky check and subscribes to the flow before observe
        // returns, so a post made right after observe is not missed.
        owner.lifecycleScope.launch(start = CoroutineStart.UNDISPATCHED) {
            val sticky = synchronized(last) { if (isSticky && last.containsKey(event)) Posted(event, last[event]) else null }
            sticky?.let { action(it.value) }
            flow.collect { if (it.event == event) action(it.value) }
        }
    }
}
