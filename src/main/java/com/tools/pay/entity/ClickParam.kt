package com.tools.pay.entity

/** A tap on a tracked view: its tag, where in the view, and when. */
data class ClickParam(
    val tag: String,
    val x: Float,
    val y: Float,
    val time: Long,
)
