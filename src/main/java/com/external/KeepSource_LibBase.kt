package com.external

/**
 * Marks library-base classes whose names and members must stay as they are.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class KeepSource_LibBase
