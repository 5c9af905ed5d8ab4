/*
 * Callback with no arguments, signalling that hidden pets have been received.
 */
package com.solrovik.mypets

interface HiddenPetsListener {
    fun hiddenPetsReceived()
}
