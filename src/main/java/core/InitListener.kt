/*
 * UserInfoFetcher.initFlow calls onUserReady with the result of its single fetch.
 */
package core

import app.billing.User

/** Told when PaySdk's first user fetch after init is done; user is null when it failed. */
interface InitListener {
    fun onUserReady(user: User?)
}
