package talnolor

class AndroidPointerIcon : vc7 {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // No state is compared, so any two instances of this class are equal.
        if (javaClass != other?.javaClass) return false
        return true
    }

    // The wrapped pointer icon is always null, so all instances share one hash code.
    override fun hashCode(): Int = javaClass.hashCode()

    override fun toString(): String = "AndroidPointerIcon(pointerIcon=null)"
}
