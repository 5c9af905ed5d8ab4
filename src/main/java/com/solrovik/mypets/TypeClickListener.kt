/*
 * Row callbacks: a click passes the item and position, a long click only the position.
 */
package com.solrovik.mypets

interface TypeClickListener {
    fun onClick(type: ListQueryResult, position: Int)
    fun onLongClick(position: Int)
}
