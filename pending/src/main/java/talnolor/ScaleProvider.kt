/*
 * Supplies the item count plus one as a Float when scaleSource is enabled, otherwise
 * scaleSource.scale; for example, 4 items gives 5.0.
 */
package talnolor

class ScaleProvider(

    scaleProvider: ItemProviderLambda,

    private val scaleSource: ScaleSource

) : Function0<Any> {

    private val scaleProvider: Function0<ItemProvider> = scaleProvider

    override fun invoke(): Any {

        val count = scaleProvider.invoke().getCount()

        if(scaleSource.isEnabled) {

            return count + 1f

        } else {

            return scaleSource.scale

        }

    }

}
