package de.talnolor.utils

import android.os.Bundle
import talnolor.RequestParams

/** Puts request parameters into arguments in their parameter form; null removes the key. */
fun Bundle.putRequestParams(key: String, params: RequestParams?): Bundle = apply {
    if (params == null) remove(key) else putString(key, params.toParamString(0))
}

fun Bundle.getRequestParams(key: String): RequestParams? = RequestParams.parse(getString(key))
