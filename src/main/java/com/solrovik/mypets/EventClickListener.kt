/*
 * Listener with two callbacks: a long click by position, and a plain click with the event and its
 * position.
 */
package com.solrovik.mypets

interface EventClickListener {
    fun onLongClick(position: Int)
    fun onClick(event: EventListQueryResult, position: Int)
}
