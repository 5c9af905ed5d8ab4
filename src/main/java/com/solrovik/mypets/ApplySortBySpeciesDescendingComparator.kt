/*
 * Orders pets by descending species; a null species sorts last.
 */
package com.solrovik.mypets

class ApplySortBySpeciesDescendingComparator : Comparator<Pet> {
    override fun compare(lhs: Pet, rhs: Pet): Int {
        return compareValues(rhs.species, lhs.species)
    }
}
