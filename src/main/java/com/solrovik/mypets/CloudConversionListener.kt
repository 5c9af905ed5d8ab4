/*
 * Callback that signals a finished cloud conversion.
 */
package com.solrovik.mypets

interface CloudConversionListener {
    fun conversionComplete()
}
