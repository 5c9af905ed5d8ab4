/*
 * Callback that hands over a loaded list of health repeats together with the Button it concerns.
 */
package com.solrovik.mypets

import android.widget.Button

interface RepeatsLoadedListener {
    fun repeatsLoaded(repeatsList : ArrayList<HealthRepeat>, repeatsButton : Button )
}
