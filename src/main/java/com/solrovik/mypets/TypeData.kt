/*
 * Describes a type table and its related table and field, with a mutable previous name and icon.
 */
package com.solrovik.mypets

data class TypeData(
    val typeTable: String,
    val typeFieldName: String,
    val relatedTable: String,
    val relatedField: String,
    var oldTypeName: String?,
    var oldTypeIconName: String?
)
