/*
 * Receives taps and long presses on an album image by position.
 */
package com.solrovik.mypets

interface AlbumClickListener {
    fun onItemClick(position: Int)
    fun onItemLongClick(position: Int)
}
