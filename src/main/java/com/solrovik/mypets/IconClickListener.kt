/*
 * Callback that IconsAdapter invokes with the tapped cell's icon name.
 */
package com.solrovik.mypets

interface IconClickListener {
    fun onClick(iconName: String)
}
