/*
 * A process-wide mutable map from channel number to the platform that handles it; an unregistered
 * channel looks up as null.
 */
package core

import platform.PayPlatform

/** The registered pay platforms, keyed by pay channel. */
object ChannelRegistry {
    val channels = mutableMapOf<Int, PayPlatform>()
}
