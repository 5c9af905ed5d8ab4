/*
 * Orders CategoryType values ascending by their Category property using compareValues.
 */
package com.solrovik.mypets

class CategoryComparator<T> : Comparator<CategoryType> {
    override fun compare(o: CategoryType, o1: CategoryType): Int =
        compareValues(o.Category, o1.Category)

}
