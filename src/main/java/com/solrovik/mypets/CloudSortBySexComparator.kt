/*
 * Orders pets by ascending sex value; a null sorts first.
 */
package com.solrovik.mypets

class CloudSortBySexComparator : Comparator<Pet> {
    override fun compare(lhs: Pet, rhs: Pet): Int {
        return compareValues(lhs.sex, rhs.sex)
    }
}
