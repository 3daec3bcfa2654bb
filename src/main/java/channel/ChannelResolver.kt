package channel

import android.content.Context
import android.content.pm.PackageManager

object ChannelResolver {
    /** The install channel: the manifest's app.build.channel, or null when it has none. */
    fun getChannel(context: Context): String? = runCatching {
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData.getString("app.build.channel")
    }.getOrNull()
}
