/*
 * Wraps a PetsDao supplied at construction; the class body declares no members.
 */
package com.solrovik.mypets

class PetsRepository(private val petsDao: PetsDao) {
}
