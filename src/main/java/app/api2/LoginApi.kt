package app.api2

import com.callaren.phonelogin.data.OneKeyLoginRequestBean
import com.callaren.phonelogin.data.OneKeyLoginResultBean
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The gateway's login calls, as suspend functions; the result bean arrives when the call
 * completes.
 */
interface LoginApi {

    @POST("/api/v1/user/login")
    suspend fun login(
            @Query("pkg") pkg: String,
            @Query("tk") tk: String,
            @Query("os") os: String,
            @Query("type") type: Int,
            @Body body: OneKeyLoginRequestBean,
    ): OneKeyLoginResultBean?

    /**
     * Same query fields and bean types as login; only the path differs.
     */
    @POST("/api/v1/user/send/login/sms")
    suspend fun requestSmsLogin(
            @Query("pkg") pkg: String,
            @Query("tk") tk: String,
            @Query("os") os: String,
            @Query("type") type: Int,
            @Body body: OneKeyLoginRequestBean,
    ): OneKeyLoginResultBean?

}
