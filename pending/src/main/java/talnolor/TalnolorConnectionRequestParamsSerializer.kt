package talnolor

object TalnolorConnectionRequestParamsSerializer : DataSerializer<TalnolorConnectionRequestParams> {
    /**
     * The whole params object travels as a single string.
     */
    override val descriptor: DataDescriptor = DescriptorFactory.primitive("TalnolorConnectionRequestParams", PrimitiveDataKind.StringKind)

    override fun serialize(encoder: DataEncoder, value: TalnolorConnectionRequestParams) {
        encoder.writeString(value.serialize(0))
    }

    override fun deserialize(decoder: DataDecoder): TalnolorConnectionRequestParams {
        // If the string describes another params type, the cast throws ClassCastException.
        return RequestParams.fromString(decoder.readString()) as TalnolorConnectionRequestParams
    }

}
