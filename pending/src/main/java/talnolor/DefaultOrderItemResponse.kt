/*
 * Holds an optional offer and optional booking information, and carries its own serializer that
 * maps the two to elements 0 and 1 of a structure. Decoding fills both values and a bit mask of
 * the elements actually read, then calls the secondary constructor, which keeps a value only if
 * its bit is set. Encoding writes an element only when it is non-null or the format asks for
 * default values. The shared SERIALIZERS array holds one element serializer per element index and
 * is read by both directions.
 */
package talnolor

@Serializable
data class DefaultOrderItemResponse(
    override val offer: Offer<OfferData, OfferAttributes>? = null,
    override val bookingInformation: BookingInformation<BookingData>? = null
) : OrderItemResponse() {

    // Used when decoding: a field whose bit is not set in seen stays null.
    constructor(
        seen: Int,
        offer: Offer<OfferData, OfferAttributes>?,
        bookingInformation: BookingInformation<BookingData>?
    ) : this(
        if ((seen and 1) == 0) null else offer,
        if ((seen and 2) == 0) null else bookingInformation
    ) {
        // Both elements have defaults, so the mask of required fields is 0 and this check can
        // never report a missing field.
        if ((seen and 0) != 0) {
            SerializationErrors.throwMissingFieldException(seen, 0, Serializer.descriptor)
        }
    }

    override fun toString(): String =
        "DefaultOrderItemResponseDto(offer=$offer, bookingInformation=$bookingInformation)"

      /**
       * Describes, reads and writes the class as a structure of two elements whose indices match
       * SERIALIZERS.
       */
      object Serializer : GeneratedSerializer<DefaultOrderItemResponse> {
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
          "de.talnolor.spf.service.DefaultOrderItemResponseDto",
          this,
          2
        ).apply {
          // The true flag marks each element as optional, so input may leave out either field.
          addElement("offer", true)
          addElement("bookingInformation", true)
        }

        /**
         * Each element serializer is wrapped as nullable, because both properties are nullable and
         * default to null.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
          val serializers = DefaultOrderItemResponse.SERIALIZERS

          return arrayOf(
            BuiltinSerializers.nullable(serializers[0]),
            BuiltinSerializers.nullable(serializers[1]),
          )
        }

        /**
         * Reads element indices until -1 and sets bit 1 for offer and bit 2 for
         * bookingInformation. For example, input holding only bookingInformation ends with bits =
         * 2, so the constructor keeps offer as null. Any other index throws UnknownFieldException.
         */
        @Suppress("UNCHECKED_CAST")
        override fun deserialize(decoder: Decoder): DefaultOrderItemResponse {
                val descriptor = descriptor
                val composite = decoder.beginStructure(descriptor)
                val serializers = DefaultOrderItemResponse.SERIALIZERS
                composite.decodeSequentially()
                
                var bits = 0
                var local0: Offer<OfferData, OfferAttributes>? = null
                var local1: BookingInformation<BookingData>? = null
                var loop = true
                
                while (loop) {
                  val readIndex = composite.decodeElementIndex(descriptor)
                  when (readIndex) {
                    0 ->  {
                      local0 = composite.decodeSerializableElement(
                        descriptor,
                        0,
                        BuiltinSerializers.nullable(serializers[0]),
                        local0
                      ) as Offer<OfferData, OfferAttributes>?

                      bits = bits or (1 shl 0)
                    }

                    1 ->  {
                      local1 = composite.decodeSerializableElement(
                        descriptor,
                        1,
                        BuiltinSerializers.nullable(serializers[1]),
                        local1
                      ) as BookingInformation<BookingData>?
                      bits = bits or (1 shl 1)
                    }
                    // no more elements
                    -1 -> loop = false
                    else -> throw UnknownFieldException(readIndex)
                  }
                }

                // Ends the structure only after the loop has consumed every element, which the
                // decoder needs before the value is built.
                composite.endStructure(descriptor)
                return DefaultOrderItemResponse(
                  bits,
                  local0,
                  local1,
                )
              }

        /**
         * With default output off, a null field is left out entirely, so a value with both fields
         * null writes an empty structure.
         */
        override fun serialize(encoder: Encoder, value: DefaultOrderItemResponse) {
          val desc = descriptor
          val output = encoder.beginStructure(desc)
          
          if (output.shouldEncodeElementDefault(desc) ||value.offer != null){output.encodeSerializableElement(desc, 0, BuiltinSerializers.nullable(DefaultOrderItemResponse.SERIALIZERS[0]), value.offer)}
          if (output.shouldEncodeElementDefault(desc) ||value.bookingInformation != null){output.encodeSerializableElement(desc, 1, BuiltinSerializers.nullable(DefaultOrderItemResponse.SERIALIZERS[1]), value.bookingInformation)}
          output.endStructure(desc)
        }

        /**
         * The class has no type parameters, so the list of parameter serializers is empty.
         */
        override fun typeParametersSerializers(): Array<KSerializer<*>> {
            return SerializerArrays.EMPTY
        }
      }

  companion object {

    fun serializer(): KSerializer<DefaultOrderItemResponse> = Serializer

    /**
     * Entry order must match the descriptor indices. The cast to Any? lets each entry pass to the
     * generic decode and encode calls.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val SERIALIZERS: Array<KSerializer<Any?>> = arrayOf(
        Offer.serializer(OfferData.Serializer, OfferAttributes.Serializer),
        BookingInformation.serializer(BookingData.Serializer)
    ) as Array<KSerializer<Any?>>
  }
}
