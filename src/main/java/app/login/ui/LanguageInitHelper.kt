package app.login.ui

/** The languages the module knows: display name, language code, country code (or ""). */
object LanguageInitHelper {
    val LANGUAGE_DATA = arrayOf(
        arrayOf("简体中文", "zh", "CN"),
        arrayOf("繁體中文", "zh", "TW"),
        arrayOf("English", "en", ""),
    )
}
