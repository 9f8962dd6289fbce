/*
 * Names the kinds of journey filter the server accepts.
 */
package talnolor

import kotlinx.serialization.Serializable

@Serializable
enum class JourneyFilterType { PROD, LINE, GROUP, JID, CTX, CTX_RECON, ATTRJ, STATIONS, UIC }
