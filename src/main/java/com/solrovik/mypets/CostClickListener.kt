package com.solrovik.mypets

/**
 * Interface to handle click events on items in the cost RecyclerView.
 */
interface CostClickListener {
    /**
     * Receives only the adapter position of the clicked cost item.
     */
    fun onCostClick(position: Int)
}
