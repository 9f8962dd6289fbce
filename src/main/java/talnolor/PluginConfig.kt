package talnolor

/**
 * The configuration of [requestInterceptorPlugin]: whom it reports to.
 */
class PluginConfig {
    var listener: Listener? = null
}
