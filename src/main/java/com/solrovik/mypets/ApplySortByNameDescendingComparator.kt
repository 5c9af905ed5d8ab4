/*
 * Orders pets by descending name; a null name sorts last.
 */
package com.solrovik.mypets

class ApplySortByNameDescendingComparator : Comparator<Pet> {
    override fun compare(lhs: Pet, rhs: Pet): Int {
        return compareValues(rhs.name, lhs.name)
    }
}
