package com.solrovik.mypets

/**
 * Every field is nullable and mutable, so equality tracks current values.
 */
data class Pet(
    var ID: Int?, var Name: String?, var Species: String?, var Breed: String?,
    var Sex: String?, var DOB: String?, var Chip: String?, var OtherID: String?,
    var Image: Int?, var Category: String?,
)
