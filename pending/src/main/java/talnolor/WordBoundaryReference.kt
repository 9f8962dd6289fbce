/*
 * Function reference bound to a TextLayoutItem that maps a character offset to its word boundary,
 * wrapping the Long result in a TextRange.
 */
package talnolor

import kotlin.jvm.internal.FunctionReferenceImpl

class WordBoundaryReference(receiver: Any?):

    FunctionReferenceImpl(1, receiver, TextLayoutItem::class.java, "getWordBoundary", "getWordBoundary--jx7JFs(I)J", 0),

    Function1<Int, TextRange> {

    override operator fun invoke(offset: Int): TextRange {

        val boundary = (this.receiver as TextLayoutItem).getWordBoundary(offset)

        return TextRange(boundary)

    }

}
