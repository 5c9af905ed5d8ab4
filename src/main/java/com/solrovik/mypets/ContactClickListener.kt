/*
 * Callback contract for taps and long presses on contact list entries.
 */
package com.solrovik.mypets

interface ContactClickListener {
    fun onClick(thisContact: ContactListQueryResult, position: Int)
    /**
     * Long presses pass only the position, with no contact result.
     */
    fun onLongClick(position: Int)
}
