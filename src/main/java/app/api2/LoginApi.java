package app.api2;

import c9.a_2;
import c9.o_2;
import c9.t_2;

import com.callaren.phonelogin.data.OneKeyLoginRequestBean;
import com.callaren.phonelogin.data.OneKeyLoginResultBean;

import kotlin.coroutines.Continuation;

/**
 * Each method takes a trailing Continuation and returns Object, the shape of a Kotlin suspend
 * function; the result bean arrives through the continuation.
 */
public interface LoginApi {

    @o_2("/api/v1/user/login")
    Object login(
            @t_2("pkg") String pkg,
            @t_2("tk") String tk,
            @t_2("os") String os,
            @t_2("type") int type,
            @a_2 OneKeyLoginRequestBean body,
            Continuation<? super OneKeyLoginResultBean> continuation
    );

    /**
     * Same query fields and bean types as login; only the path differs.
     */
    @o_2("/api/v1/user/send/login/sms")
    Object requestSmsLogin(
            @t_2("pkg") String pkg,
            @t_2("tk") String tk,
            @t_2("os") String os,
            @t_2("type") int type,
            @a_2 OneKeyLoginRequestBean body,
            Continuation<? super OneKeyLoginResultBean> continuation
    );

}
