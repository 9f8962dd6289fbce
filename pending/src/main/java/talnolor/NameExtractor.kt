/*
 * Maps a raw result to the name of what ResultMapper resolves it to, or to an empty string when
 * the input or the resolved value is null.
 */
package talnolor

class NameExtractor(val owner: ResultMapper) : Function1<RawResult?, String> {
    override fun invoke(p1: RawResult?): String {
        return p1?.let { ResultMapper.resolve(owner, it) }?.name ?: ""
    }
}
