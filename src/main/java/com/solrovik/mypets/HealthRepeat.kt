/*
 * One repeat entry per pet; only completedDateTime can later change.
 */
package com.solrovik.mypets

data class HealthRepeat(val petID: Int, val masterRef: Int, val repeatDateTime: Long, var completedDateTime: Long?)
