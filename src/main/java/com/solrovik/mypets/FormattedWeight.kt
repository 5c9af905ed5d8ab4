package com.solrovik.mypets

import java.util.Date

data class FormattedWeight(val PetID: Int?, var ID: Int?, var WeightDate: Date?, var Weight: Double?, var Comments: String?)
