/*
 * Resolves a class serializer and wraps it as nullable, returning null if no serializer is found.
 */
package talnolor

object NullableClassSerializerFactory : Function1<ClassReference, Any?> {
    override fun invoke(rootClass: ClassReference): Any? {

        val rootSerializer = SerializerLookup.serializerOrNull(rootClass)

        return rootSerializer?.let { BuiltinSerializers.nullable(rootSerializer) }
    }
}
