/*
 * Pairs an icon name and a visibility flag with a position and an optional bitmap.
 */
package com.solrovik.mypets

import android.graphics.Bitmap

data class EventIcon (
    var iconImg: String,
    var showIcon: Boolean,
    var position: Int,
    var img: Bitmap?
        )
