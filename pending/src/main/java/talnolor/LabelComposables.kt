/*
 * Holds two composable lambdas, each built once with a fixed key and not remembered.
 */
package talnolor

object LabelComposables {

    @JvmField
    val labelDemo = ComposeHelper.composableLambda(365101659, LabelDemoLambda, false)
    @JvmField
    val simpleLabel = ComposeHelper.composableLambda(686788844, SimpleLabelLambda, false)
}
