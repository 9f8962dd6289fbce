/*
 * Base serializer for collections: subclasses supply insertElement to place each decoded element
 * into the builder, while serialize writes the collection's elements inside one structure at
 * indices 0 to size-1.
 */
package talnolor

abstract class CollectionSerializer<Element : Any?, Collection : Any, Builder : Any?>(

    val elementSerializer: KSerializer<Element>

) : AbstractCollectionSerializer<Element, Collection, Builder>() {

    override fun readElement(decoder: CompositeDecoder, index: Int, builder: Builder, checkIndex: Boolean) {

        insertElement(index, builder, decoder.decodeSerializableElement(descriptor, index, elementSerializer))

    }

    override fun serialize(encoder: Encoder, value: Collection) {

        var index = 0

        val size = collectionSize(value)

        encoder.beginStructure(descriptor).run {

            collectionIterator(value).run {

                // The loop is bounded by collectionSize rather than by the iterator, so a size of
                // 3 calls next() exactly three times.
                while(index < size) {

                    encodeSerializableElement(descriptor, index++, elementSerializer, next())

                }

            }

            endStructure(descriptor)

        }

    }

    abstract fun insertElement(index: Int, builder: Builder, element: Element)

}
