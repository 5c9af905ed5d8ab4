/*
 * Orders pets by ascending name; a null name sorts first.
 */
package com.solrovik.mypets

class CloudSortByNameComparator : Comparator<Pet> {
    override fun compare(lhs: Pet, rhs: Pet): Int {
        return compareValues(lhs.name, rhs.name)
    }
}
