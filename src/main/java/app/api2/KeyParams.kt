/*
 * Holds a key string and a flag that picks the debug base URL, with getters plus equality, hashing
 * and toString built from both fields.
 */
package app.api2

class KeyParams(
    private val key:String,
    private val useDebugBaseUrl:Boolean,
) {//秘钥
    //key
    fun getKey():String = key
    // useDebugBaseUrl,使用测试接口
    fun getUseDebugBaseUrl():Boolean = useDebugBaseUrl

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KeyParams) return false

        if (key != other.key) return false
        if (useDebugBaseUrl != other.useDebugBaseUrl) return false

        return true
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        // The flag adds 1 or 0 after multiplying by 31, so keys that differ only in the flag get
        // hashes one apart.
        result = 31 * result + (if (useDebugBaseUrl) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "KeyParams(key=$key, useDebugBaseUrl=$useDebugBaseUrl)"
    }

}
