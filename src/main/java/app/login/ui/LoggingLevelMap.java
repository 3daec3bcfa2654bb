/*
 * Switch table indexed by the ordinal of an HttpLoggingInterceptor.Level: BODY maps to 1 and every
 * other level maps to 0. The catch covers a library that has no BODY constant.
 */
package app.login.ui;

import okhttp3.logging.HttpLoggingInterceptor;

public abstract class LoggingLevelMap {

    public static final int[] $SwitchMap$okhttp3$logging$HttpLoggingInterceptor$Level;

    static {
        int[] levels = new int[HttpLoggingInterceptor.Level.values().length];
        try {
            levels[HttpLoggingInterceptor.Level.BODY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$okhttp3$logging$HttpLoggingInterceptor$Level = levels;
    }
}
