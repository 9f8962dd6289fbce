/*
 * Maps each upstream value to its a(charset, formatter, typeInfo) result and emits it, collecting
 * upstream once per collect; a value that is not a y01 fails the flow with ClassCastException.
 */
package talnolor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.nio.charset.Charset

class DeserializingConverter(
    val upstream: Flow<Any?>,
    val charset: Charset,
    val formatter: kz9,
    val typeInfo: e30
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(object : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                val converter = value as y01
                val converted = converter.a(charset, formatter, typeInfo)
                collector.emit(converted)
            }
        })
    }
}
