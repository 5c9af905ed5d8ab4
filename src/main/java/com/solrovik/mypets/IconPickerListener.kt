/*
 * Callback that IconPicker notifies with the chosen icon's name.
 */
package com.solrovik.mypets

interface IconPickerListener {
    fun iconSelected(iconId: String)
}
