package app.api2

/** The style (pl_oneKey_login_attr items) of the one-key login page; -1 for none. */
class OneKeyLayoutStyle(val styleResId: Int)
