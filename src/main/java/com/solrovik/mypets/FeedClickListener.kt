/*
 * Contract FeedAdapter uses to report a row's tap or long press.
 */
package com.solrovik.mypets

interface FeedClickListener{
    fun onClick(feed: FeedListQueryResult, position: Int)
    fun onLongClick(position: Int)
}
