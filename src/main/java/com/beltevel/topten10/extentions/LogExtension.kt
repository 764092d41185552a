/*
 * Kotlin extension shortcuts that forward strings and throwables to Timber logging.
 */
package com.beltevel.topten10.extentions

import timber.log.Timber

fun Exception?.error() {
    Timber.e(this)
}

fun String?.error(tag : String? = null) {
}

fun String?.debug(tag : String? = null) {
    Timber.tag(tag).d(this)
}

fun Throwable?.error() {
    Timber.e(this)
}

fun String?.info(tag : String? = null) {
    Timber.tag(tag).i(this)
}

/**
 * Gives this a separate JVM name, because String?.debug compiles to the same static signature.
 */
@JvmName("debugMessage")
fun debug(message: String?, tag: String? = null) {
    message.debug(tag)
}
