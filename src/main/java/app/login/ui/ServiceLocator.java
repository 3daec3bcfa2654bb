/*
 * Exposes a shared BaseController that BaseControllerProvider builds lazily, with synchronized
 * first access.
 */
package app.login.ui;

import jy.login.BaseControllerProvider;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class ServiceLocator extends BaseController {

    public static final Lazy<BaseController> controller = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, BaseControllerProvider.INSTANCE);

}
