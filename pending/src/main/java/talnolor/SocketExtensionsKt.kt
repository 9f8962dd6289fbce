/*
 * Collects small helpers: buffering a ByteSource, choosing a content alpha from theme brightness,
 * the shorter side of a bounds array, socket source and sink factories, and recognizing a
 * getsockname assertion failure.
 */
package talnolor

import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.luminance
import java.io.IOException
import java.net.Socket
import kotlin.math.min

fun ByteSource.buffered(): BufferedByteSource = BufferedByteSource(this)

// picks matchingToneAlpha when the content color is as bright as the theme, else defaultAlpha
@Composable
fun contentAlpha(matchingToneAlpha: Float, defaultAlpha: Float): Float {
  val contentColor = LocalContentColor.current
  // A luminance of exactly 0.5 matches in neither theme, so defaultAlpha is returned then.
  val matchesTone =
      if (MaterialTheme.colors.isLight) contentColor.luminance() > 0.5
      else contentColor.luminance() < 0.5
  return if (matchesTone) matchingToneAlpha else defaultAlpha
}

// bounds are given as [left, top, right, bottom]
fun shortestSide(bounds: IntArray): Int = min(bounds[2] - bounds[0], bounds[3] - bounds[1])

@Throws(IOException::class)
fun Socket.sourceOf(): SocketSource {
  // The same SocketTimeout instance is passed to both the stream source and the returned
  // SocketSource; sinkOf below does the same for writing.
  val timeout = SocketTimeout(this)
  val streamSource = InputStreamSource(inputStream, timeout)
  return SocketSource(timeout, streamSource)
}

@Throws(IOException::class)
fun Socket.sinkOf(): SocketSink {
  val timeout = SocketTimeout(this)
  val streamSink = OutputStreamSink(outputStream, timeout)
  return SocketSink(timeout, streamSink)
}

/**
 * Both conditions must hold, so a null cause or a null message gives false.
 */
fun AssertionError.isGetsocknameError(): Boolean = (cause != null) && (message?.contains("getsockname failed") ?: false)
