package com.solrovik.mypets

/**
 * Every field is nullable, so any column may be absent.
 */
data class ListQueryResult(
    val DocID: String ?,
    val TypeName: String ?,
    val IconName: String ?,
)
