/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.solrovik.mypets

class `Feed$$ExternalSyntheticBackport0` {
}
