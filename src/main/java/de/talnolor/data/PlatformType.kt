package de.talnolor.data

/**
 * What a platform is: unknown, a platform (track), stand, gate, pier, slot, floor, check-in or
 * check-out; X and H are shown without a word in front.
 */
enum class PlatformType { U, PL, ST, GA, PI, SL, FL, CI, CO, X, H }
