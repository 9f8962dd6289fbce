package talnolor

// The implementation is optional and is loaded by reflection when present
object MotionConnectorLoader : () -> MotionConnector? {

    override fun invoke(): MotionConnector? {
        // A missing class, failing constructor or wrong type all give null.
        return runCatching {
            (Class.forName("de.talnolor.android.motion.MotionConnectorImpl")
                .getDeclaredConstructor().newInstance()) as? MotionConnector
        }.getOrNull()
    }
}
