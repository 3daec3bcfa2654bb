/*
 * Delegates to ApiServiceFactory.create() whenever a login API client is needed.
 */
package jy.login

import app.login.ui.ApiServiceFactory

fun createLoginApi() = ApiServiceFactory.create()
