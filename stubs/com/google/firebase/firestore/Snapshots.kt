package com.google.firebase.firestore

import com.google.firebase.FirebaseException

/**
 * Stand-ins for the snapshot and listener types of com.google.firebase.firestore (see
 * FirebaseFirestore): what a read or a snapshot listener hands back from the in-process store.
 */
fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

interface ListenerRegistration {
    fun remove()
}

class FirebaseFirestoreException(message: String) : FirebaseException(message)

/** One document as read; exists() is false, and data null, when there is no such document. */
open class DocumentSnapshot internal constructor(val reference: DocumentReference, private val fields: Map<String, Any?>?) {
    val id: String get() = reference.id

    open val data: Map<String, Any?>? get() = fields?.let { LinkedHashMap(it) }

    fun exists() = fields != null

    operator fun get(field: String): Any? = fields?.get(field)

    override fun equals(other: Any?) = other is DocumentSnapshot && other.reference == reference && other.fields == fields
    override fun hashCode() = reference.hashCode()
    override fun toString() = "DocumentSnapshot{key=${reference.path}, data=$fields}"
}

/** A document found by a query, so it always exists. */
class QueryDocumentSnapshot internal constructor(reference: DocumentReference, fields: Map<String, Any?>) :
    DocumentSnapshot(reference, fields) {
    override val data: Map<String, Any?> get() = super.data!!
}

/** The documents a query found, in its order. */
class QuerySnapshot internal constructor(private val found: List<QueryDocumentSnapshot>) : Iterable<QueryDocumentSnapshot> {
    val documents: List<DocumentSnapshot> get() = found

    val isEmpty: Boolean get() = found.isEmpty()

    fun size() = found.size

    override fun iterator() = found.iterator()

    override fun equals(other: Any?) = other is QuerySnapshot && other.found == found
    override fun hashCode() = found.hashCode()
}
