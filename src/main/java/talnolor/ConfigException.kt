/*
 * Plain Exception subclass that carries only a message and no cause.
 */
package talnolor

class ConfigException(message: String) : Exception(message)
