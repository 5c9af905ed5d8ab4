package com.solrovik.mypets

/** Contact data class holds all contact data fields */
data class Contact(val type: String?, var ID: Int?, val name: String?, val address: String?, val phone: String?,
                   val email: String?, val webSite: String?, val comments: String?)
