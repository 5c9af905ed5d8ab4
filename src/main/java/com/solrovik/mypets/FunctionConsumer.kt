package com.solrovik.mypets

import io.reactivex.functions.Consumer

/** Adapts a Kotlin function to an RxJava [Consumer]. */
internal class FunctionConsumer(private val function: (Any?) -> Unit): Consumer<Any> {
  /**
   * The parameter is nullable, so a null item reaches the function as null.
   */
  override fun accept(o: Any?) {
    // Anything the function throws leaves accept and goes back to RxJava.
    function(o)
  }
}
