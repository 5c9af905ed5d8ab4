/*
 * Holds one weight entry for a pet, with date, weight and comments, all nullable.
 */
package com.solrovik.mypets

import java.util.Date

data class FormattedWeight(val petID: Int?, var ID: Int?, var weightDate: Date?, var weight: Double?, var comments: String?)
