package com.solrovik.mypets

/** Contact data class holds all contact data fields */
data class Contact(val Type: String?, var ID: Int?, val Name: String?, val Address: String?, val Phone: String?,
                   val Email: String?, val WebSite: String?, val Comments: String?)
