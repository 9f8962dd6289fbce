/*
 * Wraps the given serializer in `wt4` and passes it with the name to `vt4`.
 */
@file:JvmName("xt4")

package talnolor

fun a(name: String, primitiveSerializer: v55<*>): vt4 {
    return vt4(name, wt4(primitiveSerializer))
}
