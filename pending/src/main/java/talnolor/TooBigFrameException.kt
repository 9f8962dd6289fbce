package talnolor

/**
 * Indicates that the frame length is too big.
 */
class TooBigFrameException(val frameSize: Long) : Exception(), CopyableException {
    override val message: String get() = "Frame is too big: $frameSize"

    /**
     * The copy keeps the frame size and has this instance as its cause.
     */
    override fun toThrowable(): Throwable = TooBigFrameException(frameSize).also { it.initCause(this) }
}
