/*
 * Orders pets by descending ID by swapping the compareValues arguments.
 */
package com.solrovik.mypets

class ApplySortByIdDescendingComparator : Comparator<Pet> {
    override fun compare(lhs: Pet, rhs: Pet): Int {
        return compareValues(rhs.ID, lhs.ID)
    }
}
