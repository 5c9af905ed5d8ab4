/*
 * Shows one row per code point in Constants.currencySymbols, each drawn as a single character. The
 * symbol matching the saved currency preference is coloured red. If no preference is saved, the
 * default locale's symbol is used instead. Tapping a row animates its background and passes the
 * row position to the CurrencyClickListener.
 */
package com.solrovik.mypets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.solrovik.mypets.databinding.CurrencyRecyclerRowBinding

import java.lang.Character.UnicodeBlock
import java.lang.Character.isISOControl
import java.util.Currency
import java.util.Locale

class CurrencyAdapter (
    val context: Context,
    val onClickListener: CurrencyClickListener) : RecyclerView.Adapter<CurrencyViewHolder>() {

    /**
     * This is the label's text colour as inflated. It is captured when a view is created so that
     * rows which are not selected can be reset to it after recycling.
     */
    private var defColor: ColorStateList? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CurrencyViewHolder {

        val binder = CurrencyRecyclerRowBinding.inflate(LayoutInflater.from(context), parent, false)
        defColor = binder.lblCurrencySymbol.textColors

        return CurrencyViewHolder(binder.root, binder)
    }

    override fun getItemCount(): Int = Constants.currencySymbols.size

    override fun onBindViewHolder(holder: CurrencyViewHolder, position: Int) {

        // Symbols that isPrintable rejects get no text or colour set in this call.
        if (isPrintable(Constants.currencySymbols[position].toChar())) {
            var defPref = getPref(context, "pref_currency", 0).toChar().toString()
            // A stored preference of 0 means no currency has been chosen. In that case the default
            // locale's symbol is used, or the US symbol if the locale has no currency.
            if (defPref[0].toInt() == 0) {
                defPref = runCatching { Currency.getInstance(Locale.getDefault()).symbol }
                    .getOrDefault(Currency.getInstance(Locale.US).symbol)
            }
            holder.currencySymbol.text = Constants.currencySymbols[position].toChar().toString()
            if (holder.currencySymbol.text == defPref) {
                holder.currencySymbol.setTextColor(Color.RED)
            } else {
                holder.currencySymbol.setTextColor(defColor)
            }
        }

        holder.itemView.setOnClickListener {
            animateBGColor(it)
            onClickListener.onClick(position)
        }
    }

    private fun isPrintable(c: Char): Boolean {

        val block = UnicodeBlock.of(c)

        // Printable here means the character is not an ISO control character and belongs to a
        // known Unicode block other than Specials.
        return (!isISOControl(c) &&
                block != null &&
                block !== UnicodeBlock.SPECIALS)
    }
}
