package de.talnolor.utils

/** The resolver of the device position under the names the screens know it by. */
typealias CurrentPositionResolver = de.talnolor.positioning.CurrentPositionResolver

typealias SimpleCurrentPositionResolver = de.talnolor.positioning.CurrentPositionResolver
