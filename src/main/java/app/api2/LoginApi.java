package app.api2;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.callaren.phonelogin.data.OneKeyLoginRequestBean;
import com.callaren.phonelogin.data.OneKeyLoginResultBean;

import kotlin.coroutines.Continuation;

/**
 * Each method takes a trailing Continuation and returns Object, the shape of a Kotlin suspend
 * function; the result bean arrives through the continuation.
 */
public interface LoginApi {

    @POST("/api/v1/user/login")
    Object login(
            @Query("pkg") String pkg,
            @Query("tk") String tk,
            @Query("os") String os,
            @Query("type") int type,
            @Body OneKeyLoginRequestBean body,
            Continuation<? super OneKeyLoginResultBean> continuation
    );

    /**
     * Same query fields and bean types as login; only the path differs.
     */
    @POST("/api/v1/user/send/login/sms")
    Object requestSmsLogin(
            @Query("pkg") String pkg,
            @Query("tk") String tk,
            @Query("os") String os,
            @Query("type") int type,
            @Body OneKeyLoginRequestBean body,
            Continuation<? super OneKeyLoginResultBean> continuation
    );

}
