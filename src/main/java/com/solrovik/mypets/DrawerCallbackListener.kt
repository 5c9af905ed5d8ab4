/*
 * Enables the given back-press callback when the drawer opens and disables it when the drawer
 * closes, so it handles Back only while open; slide and state events are ignored.
 */
package com.solrovik.mypets

import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.drawerlayout.widget.DrawerLayout

class DrawerCallbackListener(private val callback: OnBackPressedCallback) : DrawerLayout.DrawerListener {
    override fun onDrawerOpened(drawerView: View) {
        callback.isEnabled = true
    }

    override fun onDrawerClosed(drawerView: View) {
        callback.isEnabled = false
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

    override fun onDrawerStateChanged(newState: Int) {}
}
