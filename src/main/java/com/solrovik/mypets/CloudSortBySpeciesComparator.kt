/*
 * Orders pets by ascending species; a null species sorts first.
 */
package com.solrovik.mypets

class CloudSortBySpeciesComparator : Comparator<Pet> {
    override fun compare(lhs: Pet, rhs: Pet): Int {
        return compareValues(lhs.species, rhs.species)
    }
}
