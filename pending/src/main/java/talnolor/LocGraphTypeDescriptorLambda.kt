/*
 * Passes the LocGraphType values, their names RT_CORRIDOR and RT_GRAPH, and no annotations to
 * a82.a, returning its result.
 */
package talnolor

internal object LocGraphTypeDescriptorLambda : () -> Any {
    override fun invoke(): Any {
        return a82.a(
            "de.talnolor.hci.model.HCILocGraphType",
            LocGraphType.values(),
            arrayOf("RT_CORRIDOR", "RT_GRAPH"),
            arrayOf<Array<Annotation>?>(null, null)
        )
    }
}
