/*
 * Holds one shared Gson instance, used both to decode responses and to encode request bodies.
 */
package com.tools.pay

import com.google.gson.Gson

object GsonHolder {
    val gson = Gson()
}
