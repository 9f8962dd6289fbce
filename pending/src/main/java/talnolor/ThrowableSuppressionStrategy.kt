package talnolor

open class ThrowableSuppressionStrategy : la7() {

    final override fun a(cause: Throwable, exception: Throwable) {
        val sdkInt = SdkVersion.sdkInt
        // Throwable.addSuppressed is only available from Android API 19; off Android the SDK level is null
        if (sdkInt == null || sdkInt >= 19) {
            cause.addSuppressed(exception)
        } else {
            // Below API 19 the base strategy handles it.
            super.a(cause, exception)
        }
    }

    object SdkVersion {
        @JvmField
        val sdkInt: Int? = try {
            // Read by reflection so this class also loads off Android.
            Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
        } catch (e: Throwable) {
            // Non-Int or non-positive values also count as unknown.
            null
        }?.takeIf { it > 0 }
    }
}
