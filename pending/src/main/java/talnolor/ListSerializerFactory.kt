/*
 * Builds a serializer for a generic class by resolving a serializer for each type argument first.
 */
package talnolor

object ListSerializerFactory : Function2<ClassReference, List<Any?>, Any?> {
    override fun invoke(rootClass: ClassReference, types: List<Any?>): Any? {
        // The !! throws NullPointerException if the argument serializers cannot be resolved.
        val elementSerializers = SerializerLookup.serializersForTypes(SerializerModules.DEFAULT, types, true)!!
        return SerializerLookup.parametrizedSerializer(rootClass, elementSerializers, TypeArgumentProvider(types))
    }

}
