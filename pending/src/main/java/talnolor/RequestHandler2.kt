/*
 * Handler contract; initializing the companion creates the default handler and touches
 * DnsResolver.SYSTEM, which leaves beginInit true.
 */
package talnolor

interface RequestHandler2 {
  fun handle(request: Request, response: RawResponse)

  companion object {
    val DEFAULT = DefaultRequestHandler()

    val beginInit = checkDefaultDns()

    fun checkDefaultDns(): Boolean {
      DnsResolver.SYSTEM
      return true
    }
  }
}
