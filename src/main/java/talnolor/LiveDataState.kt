package talnolor

/**
 * The request option definitions of the config (raw resource haf_connection_options).
 */
class LiveDataState
