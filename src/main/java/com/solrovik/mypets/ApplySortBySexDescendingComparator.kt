/*
 * Orders pets by descending sex value; a null sorts last.
 */
package com.solrovik.mypets

class ApplySortBySexDescendingComparator : Comparator<Pet> {
    override fun compare(lhs: Pet, rhs: Pet): Int {
        return compareValues(rhs.sex, lhs.sex)
    }
}
