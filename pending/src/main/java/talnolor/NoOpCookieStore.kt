/*
 * Cookie store that ignores every save and remove request, so it keeps no cookies.
 */
package talnolor

class NoOpCookieStore : CookieStore {
    override fun saveCookies(
        url: Url,
        cookies: List<Cookie>,
    ) {
        // NoOp
    }

    override fun removeCookies(url: Url) {
        // NoOp
    }
}
