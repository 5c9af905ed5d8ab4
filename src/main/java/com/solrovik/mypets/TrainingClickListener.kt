/*
 * Row callbacks: a tap passes the record and its position, and a long press passes only the
 * position.
 */
package com.solrovik.mypets

interface TrainingClickListener {
    fun onClick(training: TrainingListQueryResult, position: Int)
    fun onLongClick(position: Int)
}
