package talnolor

object ClassSerializerFactory : Function1<ClassReference, Any?> {
    override fun invoke(p1: ClassReference): Any? {
        // A null result is returned as is, without nullable wrapping.
        return SerializerLookup.serializerOrNull(p1)
    }
}
