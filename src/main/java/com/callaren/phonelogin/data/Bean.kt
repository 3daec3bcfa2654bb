package com.callaren.phonelogin.data

/** Marks the module's public types (kept whole by obfuscation). */
interface Bean
