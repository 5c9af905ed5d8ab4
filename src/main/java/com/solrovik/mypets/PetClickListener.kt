/*
 * Callback for a tap or long press on a pet, with its position.
 */
package com.solrovik.mypets

interface PetClickListener {
    fun onClick(thisPet: Pet, position: Int)
    fun onLongClick(thisPet: Pet, position: Int)
}
