package talnolor

/**
 * How requests authenticate: the auth type and aid sent in the body, and the checksum appended to
 * the URL (none, a salt checksum, or mic and mac over the body).
 */
class HciAuthConfig(
    val type: String,
    val aid: String?,
    val checksumType: ChecksumType = ChecksumType.NONE,
    val salt: String? = null,
) {
    enum class ChecksumType { NONE, CHECKSUM, MIC_MAC }
}
