package platform

/** WeChat Pay, channel 0. */
object WechatPlatform : ProviderPlatform(0)
