package talnolor

import androidx.lifecycle.MutableLiveData

/**
 * A [MutableLiveData] whose [setValue] a subclass may override.
 */
open class MutableLiveDataWrapper<T> : MutableLiveData<T> {
    constructor() : super()
    constructor(value: T) : super(value)
}
