package api

import core.BodyFactory
import okhttp3.RequestBody

object RequestBodyFactory {
    fun create(map: Map<String, Any?>): RequestBody = BodyFactory.toJsonBody(map)
}
