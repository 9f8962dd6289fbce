/*
 * Resolves hostnames two ways: through a HostAddressResolver built on each call from the context,
 * returning a Result, or through the system resolver for DnsLookup.
 */
package talnolor

import android.content.Context
import java.net.InetAddress
import java.net.UnknownHostException

object ContextDns:DnsLookup
{
	// Failures that ExceptionUtils2 marks as ignorable are only logged; all others are rethrown
	suspend fun resolve(context:Context,hostname: String):Result<String>
	{
		return runCatching{
			HostAddressResolver(HciFactory.createHciConnection(context),HciFactory.createHttpClient()).resolve(hostname) as String
		}.onFailure {
			// Ignorable failures still come back to the caller as a failed Result.
			if (ExceptionUtils2.isIgnorable(it)) {
				it.printStackTrace()
			} else {
				throw it
			}
		}
	}
	override fun lookup(hostname: String): List<InetAddress> =
		try {
			InetAddress.getAllByName(hostname).toList()
		} catch (e: NullPointerException) {
			throw UnknownHostException("Broken system behaviour for dns lookup of $hostname").apply { initCause(e) }
		}
}
