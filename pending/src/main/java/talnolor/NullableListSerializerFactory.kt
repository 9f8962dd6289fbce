/*
 * Builds a serializer for a generic class from its type arguments, then wraps it as nullable.
 */
package talnolor

object NullableListSerializerFactory : Function2<ClassReference, List<Any?>, Any?> {
    override fun invoke(rootClass: ClassReference, types: List<Any?>): Any? {
        val module = SerializerModules.DEFAULT
        // The !! throws NullPointerException if any argument serializer cannot be resolved, so
        // nothing is cached for that input.
        val elementSerializers = SerializerLookup.serializersForTypes(module, types, true)!!
        val kTypeSerializer = SerializerLookup.parametrizedSerializer(rootClass, elementSerializers, NullableTypeArgumentProvider(types))
        // A null parametrized serializer stays null instead of being wrapped.
        return kTypeSerializer?.let { BuiltinSerializers.nullable(it) }
    }
}
