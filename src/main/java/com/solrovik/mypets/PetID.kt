/*
 * Pairs a pet's integer ID with its name; neither can be null.
 */
package com.solrovik.mypets

data class PetID(val ID: Int, val name: String)
