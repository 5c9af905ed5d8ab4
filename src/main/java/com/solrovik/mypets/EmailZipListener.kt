/*
 * Single-method callback interface; emailZipCreated takes no arguments and returns nothing.
 */
package com.solrovik.mypets

interface EmailZipListener {
    fun emailZipCreated()
}
