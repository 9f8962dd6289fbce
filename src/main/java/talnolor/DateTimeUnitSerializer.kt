/*
 * Polymorphic serializer for DateTimeUnit.DateBased that hands each subclass lookup and its
 * descriptor to a lazily built sealed-class serializer covering DayBased and MonthBased. When
 * encoding, the subclass serializer is chosen from the value; when decoding, it is chosen from the
 * class name read from the input.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.serializers.DayBasedDateTimeUnitSerializer
import kotlinx.datetime.serializers.MonthBasedDateTimeUnitSerializer
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.AbstractPolymorphicSerializer
import kotlin.reflect.KClass

@OptIn(InternalSerializationApi::class)
internal object DateTimeUnitSerializer : AbstractPolymorphicSerializer<DateTimeUnit.DateBased>() {
    override val baseClass: KClass<DateTimeUnit.DateBased> get() = DateTimeUnit.DateBased::class

    /**
     * PUBLICATION mode lets concurrent first accesses each build an instance while only one is
     * kept, and the lazy delegate defers building until the first lookup or descriptor access.
     */
    private val lazySerializer: SealedClassSerializer<DateTimeUnit.DateBased> by lazy(LazyThreadSafetyMode.PUBLICATION) {
        SealedClassSerializer(
            "kotlinx.datetime.DateTimeUnit.DateBased",
            DateTimeUnit.DateBased::class,
            arrayOf(DateTimeUnit.DayBased::class, DateTimeUnit.MonthBased::class),
            arrayOf(DayBasedDateTimeUnitSerializer, MonthBasedDateTimeUnitSerializer)
        )
    }

    /**
     * Resolves the class name read by the decoder through the sealed serializer's registered
     * subclasses.
     */
    override fun findPolymorphicSerializerOrNull(
        decoder: CompositeDecoder,
        klassName: String?
    ): DeserializationStrategy<DateTimeUnit.DateBased>? =
        lazySerializer.findPolymorphicSerializerOrNull(decoder, klassName)

    /**
     * Chooses the serializer that matches the runtime subclass of the value being written.
     */
    override fun findPolymorphicSerializerOrNull(
        encoder: Encoder,
        value: DateTimeUnit.DateBased
    ): SerializationStrategy<DateTimeUnit.DateBased>? =
        lazySerializer.findPolymorphicSerializerOrNull(encoder, value)

    override val descriptor: SerialDescriptor
        get() = lazySerializer.descriptor
}
