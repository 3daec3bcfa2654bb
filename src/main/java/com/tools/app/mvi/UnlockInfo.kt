/*
 * Gson-mapped unlock details: unlockAmount, freeCount, unlockEpi and self, each zero when absent
 * from the JSON.
 */
package com.tools.app.mvi

import com.google.gson.annotations.SerializedName

class UnlockInfo {
    @SerializedName("unlockAmount")
    var unlockAmount: Long = 0

    @SerializedName("freeCount")
    var freeCount = 0

    @SerializedName("unlockEpi")
    var unlockEpi = 0

    @SerializedName("self")
    var self = 0
}
