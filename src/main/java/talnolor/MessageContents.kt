package talnolor

object MessageContents {
    /** The message's external content as a location address (label from the answer's texts); none without content. */
    @JvmStatic
    fun create(content: RemItem?, common: CommonData): LocationAddress? = content?.let {
        LocationAddress(it.code, with(HciUtils) { common.texts.getItemAt(it.textIndex) }?.text, it.provider, primaryLink = it.links.firstOrNull()?.let { url -> LinkInfo(de.talnolor.tariff.LinkType.URL_EXTERNAL, android.util.Base64.encodeToString(url.toByteArray(), android.util.Base64.NO_WRAP)) })
    }
}
