package de.talnolor.utils

import android.os.Bundle
import talnolor.RequestParams

/** Puts request parameters into arguments in their parameter form. */
fun Bundle.putRequestParams(key: String, params: RequestParams) = putString(key, params.toParamString(0))
