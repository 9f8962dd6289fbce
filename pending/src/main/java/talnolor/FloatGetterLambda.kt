/*
 * Reads the owner's source value on each call and returns it as a Float.
 */
package talnolor

class FloatGetterLambda(val owner: ValueState) : Function0<Float>
{
    public override fun invoke(): Float
    {
        return owner.source.value().toFloat()
    }
}
