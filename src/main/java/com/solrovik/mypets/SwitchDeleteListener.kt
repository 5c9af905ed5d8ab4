/*
 * Single-method callback through which a caller reports switchDeleteCompleted.
 */
package com.solrovik.mypets

interface SwitchDeleteListener {
    fun switchDeleteCompleted()
}
