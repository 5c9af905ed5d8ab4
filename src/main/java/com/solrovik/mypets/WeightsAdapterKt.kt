@file:JvmName("WeightsAdapterKt")

package com.solrovik.mypets

// Position of the highlighted row, -1 when none is selected
var selectedItem = -1
