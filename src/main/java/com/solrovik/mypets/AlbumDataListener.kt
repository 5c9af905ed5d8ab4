/*
 * Callback signalling that album data has arrived; it carries no payload.
 */
package com.solrovik.mypets

interface AlbumDataListener {
    fun albumDataReceived()
}
