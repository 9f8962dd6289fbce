package haf

/**
 * The lambda supplies 1.0f as the default value.
 */
val FloatDefaults = CompositionHost.create { 1.0f }
