package com.solrovik.mypets

/**
 * These are distinct integer codes for the two directions; compare against these constants.
 */
const val DIRECTION_TO     =0
const val DIRECTION_FROM    =1
