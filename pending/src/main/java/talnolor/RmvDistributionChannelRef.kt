/*
 * Reads and writes a builder's _rmvDistributionChannel through get and set.
 */
package talnolor

private class RmvDistributionChannelRef(private val receiver: ReconstructRequestBuilder) {
    fun get() = receiver._rmvDistributionChannel
    fun set(rvalue: String?) { receiver._rmvDistributionChannel = rvalue }
}
