/*
 * Callbacks for tapped and long-pressed rows in the health list.
 */
package com.solrovik.mypets

interface HealthClickListener {
    fun onClick(health: HealthListQueryResult,position: Int)
    fun onLongClick(position: Int)
}
