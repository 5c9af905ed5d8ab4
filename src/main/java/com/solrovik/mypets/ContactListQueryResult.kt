/*
 * One contact row loaded from local or cloud storage, with its fields and its type's icon name.
 */
package com.solrovik.mypets

data class ContactListQueryResult(var type: String?, var ID: Int?, val name: String?,
                                  val address: String?, val phone: String?, val email: String?,
                                  val webSite: String?, val comments: String?, val iconName:String?)
