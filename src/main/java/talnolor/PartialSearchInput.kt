package talnolor

/**
 * Where a partial search starts: the section's stop context, and what it searches (its mode bits).
 */
class PartialSearchInput(val context: SectionContext, val mode: Int)
