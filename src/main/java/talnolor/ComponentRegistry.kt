package talnolor

/**
 * The optional components of the app (3: ticketing), registered by the parts that bring them.
 */
object ComponentRegistry {
    private val enabled = HashSet<Int>()
    private val components = HashMap<Class<*>, Any>()

    @JvmStatic
    fun <T : Any> register(id: Int, type: Class<T>, component: T) {
        enabled.add(id)
        components[type] = component
    }

    @JvmStatic
    fun isEnabled(id: Int): Boolean = id in enabled

    @JvmStatic
    fun isAvailable(id: Int): Boolean = isEnabled(id)

    @JvmStatic
    fun <T> get(type: Class<out T>): T? = type.cast(components[type])
}
