/*
 * Query row with a nullable document ID, type name and icon name.
 */
package com.solrovik.mypets

data class ListQueryResult(
    val docID: String ?,
    val typeName: String ?,
    val iconName: String ?,
)
