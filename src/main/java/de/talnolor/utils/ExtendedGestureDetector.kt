package de.talnolor.utils

import android.content.Context
import android.view.GestureDetector

/** The gestures a map screen reacts to over its map. */
class ExtendedGestureDetector(context: Context, listener: GestureDetector.OnGestureListener) : GestureDetector(context, listener)
