/*
 * Function object that ignores its context and returns a new ProducedObject.
 */
package talnolor

internal object NewObjectFactory : (FactoryContext) -> ProducedObject {
    override fun invoke(it: FactoryContext) = ProducedObject()
}
