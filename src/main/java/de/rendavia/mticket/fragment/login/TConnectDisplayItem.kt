/*
 * Pairs a TConnect server with an optional drawable, which may be null, for list display.
 */
package de.rendavia.mticket.fragment.login

import android.graphics.drawable.Drawable
import de.rendavia.mticket.model.tconnect.TConnectServer

data class TConnectDisplayItem(
    val tConnectServer: TConnectServer,
    val drawable: Drawable?,
)
