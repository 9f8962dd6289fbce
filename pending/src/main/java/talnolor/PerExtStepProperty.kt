/*
 * Extension property that reads and writes PerExtStepState's _perExtStep field directly.
 */
package talnolor

var PerExtStepState.perExtStep: Int
    get() = _perExtStep
    set(value) {
        _perExtStep = value
    }
