/*
 * Callbacks for cloud data and image arrival; both default to doing nothing.
 */
package com.solrovik.mypets

interface CloudDataReceivedListener {
    fun cloudDataReceived() {}
    fun cloudImagesReceived() {}
}
