/*
 * Mutable property reference bound to a BfAndroidSettings receiver; get and set read and write its
 * _bfAndroidEnd string, casting values to String?.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class BfAndroidEndReference(receiver: Any?) : MutablePropertyReference0Impl(receiver, BfAndroidSettings::class.java, "_bfAndroidEnd", "get_bfAndroidEnd()Ljava/lang/String;", 0) {
	override fun get(): Any? {
		return (receiver as BfAndroidSettings)._bfAndroidEnd
	}

	override fun set(value: Any?) {
		(receiver as BfAndroidSettings)._bfAndroidEnd = value as String?
	}
}
