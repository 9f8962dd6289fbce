/*
 * Holds text encoded once at construction with its content type's charset, or the default charset
 * when the type names none. It reports the byte count as its duration and the bytes as its
 * payload.
 */
package talnolor

class TextContent(val text: String, val contentType: ContentType) : ServiceEvent.BinaryEvent() {
    val bytes: ByteArray = (ContentTypeCharsets.charsetOf(contentType) ?: CharsetDefaults.DEFAULT).let { charset ->
        if (charset == CharsetDefaults.DEFAULT) { // the default charset is encoded directly
            StringUtils2.toBytes(text)
        } else {
            val encoder = charset.newEncoder()
            CharsetEncoding.encode(encoder, text, text.length)
        }
    }

    override fun getDuration(): Long {
        return bytes.size.toLong()
    }

    override fun getCategory(): ContentType = contentType
    override fun getPayload(): ByteArray = bytes

    override fun toString() = "TextContent[${contentType}] \"${StringShortener.shorten(30, text)}\""
}
