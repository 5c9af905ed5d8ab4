package com.solrovik.mypets

import android.graphics.Bitmap

/**
 * A pet's avatar image held in the avatars cache; id is the pet's ID (9999 for the default).
 */
data class Avatar(val id: Int, val bitmap: Bitmap)
