/*
 * Holds the five views of one inflated contacts row so the adapter's bind step can set the name
 * and icon and attach the phone, mail and web click handlers for each position.
 */
package com.solrovik.mypets

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solrovik.mypets.databinding.ContactsRecyclerRowBinding

import de.hdodenhof.circleimageview.CircleImageView

/** RecyclerView Holder to bind the item's elements of the contacts RecyclerView */
class ContactsViewHolder(view: View, binder: ContactsRecyclerRowBinding) : RecyclerView.ViewHolder(view) {
    val contactName: TextView = binder.lblContactName
    /**
     * Gets the contact type's icon bitmap, looked up with an empty name when the contact has none.
     */
    val contactIcon: CircleImageView = binder.imgIcon
    val phoneIcon: ImageView = binder.imgPhone
    val emailIcon: ImageView = binder.imgMail
    val webIcon: ImageView = binder.imgWeb
}
