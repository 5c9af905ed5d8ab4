/*
 * Orders alert snapshots by alertDateTime minus reminder, earliest first; for example, 5000 and
 * 1000 give 4000. Both fields must parse as Long.
 */
package com.solrovik.mypets

import com.google.firebase.firestore.QueryDocumentSnapshot

class NextAlertComparator<T> : Comparator<QueryDocumentSnapshot> {
    override fun compare(o: QueryDocumentSnapshot, o1: QueryDocumentSnapshot): Int =
        compareValues(
            o.get("alertDateTime").toString().toLong() -
                    o.get("reminder").toString().toLong(),
            o1.get("alertDateTime").toString().toLong() -
                    o1.get("reminder").toString().toLong()
        )

}
