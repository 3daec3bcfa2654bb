package com.tools.app

// Event keys of the FlowBus.

object AppEvents {
    /** The short-drama SDK has started; posted once, read sticky. */
    const val READY = "app.ready"
    const val HISTORY_CHANGED = "history.changed"
}

object FlowEvents {
    /** Data.queryPkgConfig has ended, with or without a config. */
    const val CONFIG = "flow.config"
}

object FlowKeys {
    /** Whether the server's own dramas are on (config.self == 1). */
    const val VIP = "flow.vip"
}

object InterstitialEvents

object PromotionEvents

object SearchExitEvent
