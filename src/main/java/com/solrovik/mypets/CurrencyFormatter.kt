/*
 * Reformats an EditText as money while the user types. On each change it strips the currency
 * symbol, grouping and decimal separators and whitespace, and reads the digits that remain as
 * cents. It then writes back formatCost of that amount and moves the cursor to the end. The last
 * formatted text is kept in current, so the watcher skips text it wrote itself.
 */
package com.solrovik.mypets

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import java.text.DecimalFormatSymbols
import java.util.Locale

class CurrencyFormatter(private val context: Context,
                        private val editText: EditText) : TextWatcher {

    private var current: String = editText.text.toString()

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        if (s.toString().isEmpty()) return  // no need for formatting
        val groupingSeparator =  DecimalFormatSymbols.getInstance().groupingSeparator
        val decimalSeparator = DecimalFormatSymbols.getInstance().decimalSeparator

        if (s.toString() != current) {

            // The watcher is detached during setText so that the rewrite does not re-enter
            // onTextChanged.
            editText.removeTextChangedListener(this)

            // A stored 0 means no currency has been chosen, so the locale's symbol, or the US
            // symbol, is stripped instead.
            val defPref = getPref(context, "pref_currency", 0)
            val symbol: String =
                if (defPref == 0) {
                    runCatching { java.util.Currency.getInstance(Locale.getDefault()).symbol }
                        .getOrDefault(java.util.Currency.getInstance(Locale.US).symbol)
                } else {
                    defPref.toChar().toString()
                }

            val cleanString =
                s.replace("[${symbol}$groupingSeparator$decimalSeparator\\s]".toRegex(), "").trim()
            val parsed: Double = try {
                cleanString.toDouble()
            } catch (e: Exception) {
                showSnackBar(editText, "Invalid cost format")
                0.0
            }

            // The digits are read as cents; for example, typing 1234 gives 12.34.
            current = formatCost(context, (parsed / 100))
            editText.setText(current)

            editText.setSelection(current.length)
            editText.addTextChangedListener(this)
        }
    }

    override fun afterTextChanged(s: Editable) {}
}
