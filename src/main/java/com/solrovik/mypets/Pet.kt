/*
 * Holds one pet's record; every field is nullable and can be changed.
 */
package com.solrovik.mypets

data class Pet(
    var ID: Int?, var name: String?, var species: String?, var breed: String?,
    var sex: String?, var DOB: String?, var chip: String?, var otherID: String?,
    var image: Int?, var category: String?,
)
