/*
 * HttpRedirect configuration block that sets the config's a field to false.
 */
package talnolor

import io.ktor.client.plugins.HttpRedirect

object RedirectConfigInstaller : Function1<HttpRedirect.Config, Unit> {
  override fun invoke(value: HttpRedirect.Config) {
    value.a = false
  }
}
