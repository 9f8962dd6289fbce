package talnolor

/**
 * Width 300 gives 0 for Ltr and 300 for any other direction.
 */
object DirectionalOffsetCalc: (Number, TextDirection) -> OffsetI {

    // Start alignment: the bias of -1 is mirrored when the direction is not left-to-right
    override fun invoke(width: Number, direction: TextDirection): OffsetI =
        OffsetFactory.create((1 + if (direction != TextDirection.Ltr) -1f * -1 else -1f) * ((width.toInt() + 0) / 2f))
}
