/*
 * Builds a ScreenModel from the lazily resolved value, a StateBinding to the owner's store, and
 * the optional factory.
 */
package talnolor

class ViewModelLambda(private val viewModelLazy: ValueHolder, private val owner: ScreenOwner, private val factory: ModelFactory?) :
    () -> ScreenModel {
    override fun invoke(): ScreenModel {
        val value = viewModelLazy.value
        val binding = StateBinding(owner.dependencies.storeOwner.value as StoreOwner, value)
        return ScreenModel(owner, value, this.factory, binding)
    }

}
