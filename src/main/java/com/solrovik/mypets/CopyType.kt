/*
 * Value class pairing a type name with an icon name that may be null, with equality over both
 * fields.
 */
package com.solrovik.mypets

data class CopyType(
  val typeName: String,
  val iconName: String?,
)
