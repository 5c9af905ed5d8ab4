/*
 * ViewModel built around a PetsRepository given at construction, with no members of its own.
 */
package com.solrovik.mypets

import androidx.lifecycle.ViewModel

class PetsViewModel(private val repository: PetsRepository): ViewModel() {

}
