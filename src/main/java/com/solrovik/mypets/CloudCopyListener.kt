/*
 * Implementers must override cloudCopyComplete, while userCloudCopyComplete has an empty default
 * body.
 */
package com.solrovik.mypets

interface CloudCopyListener {
  fun cloudCopyComplete(deleteAfterCopy: Boolean)
  fun userCloudCopyComplete() { }
}
