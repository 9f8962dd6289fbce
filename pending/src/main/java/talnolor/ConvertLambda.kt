/*
 * Maps a list item to the converted form of its location, requested with argument true.
 */
package talnolor

object ConvertLambda : Function1<ListItem, Any?> {

    override fun invoke(listItem: ListItem): Any? =
            LocationConverter.convert(listItem.getLocation(true))

}
