package com.solrovik.mypets

/**
 * Shared row shape for Room and cloud contact lists; every field is nullable.
 */
data class ContactListQueryResult(var Type: String?, var ID: Int?, val Name: String?,
                                  val Address: String?, val Phone: String?, val Email: String?,
                                  val WebSite: String?, val Comments: String?, val IconName:String?)
