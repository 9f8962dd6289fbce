/*
 * On each call, builds an enum serializer from the HCIOccupancyStatus values, five names and empty
 * annotation slots.
 */
package talnolor

object OccupancyStatusLookup : () -> Any {

     override fun invoke(): Any = EnumSerializerFactory.create(
        "de.talnolor.hci.model.HCIOccupancyStatus",
        HCIOccupancyStatus.values(),
        arrayOf<String>("H", "L", "M", "NA", "U"),
        arrayOfNulls<Array<Annotation>>(5)
    )

}
