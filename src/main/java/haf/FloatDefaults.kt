/*
 * Composition local holding a float that reads as 1.0 when no provider sets it.
 */
package haf

import androidx.compose.runtime.compositionLocalOf

val FloatDefaults = compositionLocalOf { 1.0f }
