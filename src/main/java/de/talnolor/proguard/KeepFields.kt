package de.talnolor.proguard

/** Keeps the fields of the class under their names when the app is shrunk. */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class KeepFields
