/*
 * Orders pets by ascending ID, exactly as CloudSortByIdComparator does.
 */
package com.solrovik.mypets

class CloudDataReceivedSortByIdComparator : Comparator<Pet> {
    override fun compare(lhs: Pet, rhs: Pet): Int {
        return compareValues(lhs.ID, rhs.ID)
    }
}
