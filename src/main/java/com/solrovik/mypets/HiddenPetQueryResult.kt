/*
 * Row shape returned by the hidden-pets join, pairing each pet ID with its name from Pets.
 */
package com.solrovik.mypets

data class HiddenPetQueryResult(
     var name: String?,
     val petID: Int?
)
