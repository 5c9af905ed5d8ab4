package com.solrovik.mypets

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.solrovik.mypets.databinding.ContactsRecyclerRowBinding

/** Adapter from R.layout.contacts_recycler_row to bind the items of the contacts RecyclerView */
class ContactsAdapter(
    private val contactList: List<ContactListQueryResult>,
    val context: Context,
    val onClickListener: ContactClickListener
): RecyclerView.Adapter<ContactsViewHolder>() {

    /** Manage the event when the View needs to be shown */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactsViewHolder {
        // false leaves the row unattached, because RecyclerView adds and recycles row views
        // itself.
        val binding =   ContactsRecyclerRowBinding.inflate(LayoutInflater.from(context),parent,false)
        return ContactsViewHolder(binding.root, binding)
    }

    /** Manage and let the RecyclerView know the total items shown */
    override fun getItemCount(): Int {
        return contactList.size
    }

    /** Manage the View item click */
    override fun onBindViewHolder(holder: ContactsViewHolder, position: Int) {
        val thisContact = contactList[position]
        // iconName comes from a LEFT JOIN and is null when the contact type has no matching row,
        // so an empty name is passed instead.
        holder.contactIcon.setImageBitmap(getIcon(thisContact.iconName ?: "", context))
        holder.contactName.text = thisContact.name

        // The icon phone click to dial the phone number
        holder.phoneIcon.setOnClickListener {   dialNumber(thisContact)}

        // The icon mail click to send an eMail
        holder.emailIcon.setOnClickListener {sendEmail(thisContact)}

        // The icon world click to start the browser on the website
        holder.webIcon.setOnClickListener {visitWebSite(thisContact)}

        // The RecyclerView item was clicked, notify the listener
        holder.itemView.setOnClickListener {
            animateBGColor(it)
            // The position passed is the one from when this row was bound, together with its
            // contact.
            onClickListener.onClick( thisContact,position )
        }

        // The RecyclerView item was long-clicked, notify the listener
        holder.itemView.setOnLongClickListener {
            animateBGColor(it)
            onClickListener.onLongClick(position)
            // Returning true consumes the long click, so the plain click listener does not also
            // fire.
            true
        }
    }

    /**
     * The icon mail in the RecyclerView row was clicked. Verify if there is an eMail
     * to be used with, if not tell the user so. Send the mail only if there is a value and the user has respond Yes
     */
    private fun sendEmail(thisContact : ContactListQueryResult ) {
        // Only null or empty counts as missing. A value made only of spaces still offers to open
        // the mail app.
        val errorMsg = thisContact.email.isNullOrEmpty()
        var message : String = if (errorMsg) context.getString(R.string.no_contact_email)
        else context.getString(R.string.ask_email_contact,thisContact.name)
        context.let {
            AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(context.getString(if (errorMsg)R.string.close else R.string.yes)) { dialog, which ->
                    if (errorMsg) return@setPositiveButton
                    val intent = Intent(Intent.ACTION_SENDTO)
                    intent.data = Uri.parse("mailto:?to=" + thisContact.email)
                    context.startActivity(intent)
                }
                .apply {
                    // The missing-value dialog keeps only its Close button. No just dismisses the
                    // dialog without sending.
                    if (!errorMsg) setNegativeButton(R.string.no) { dialog, which -> }
                }
                .create()
                .let {
                    setRoundedDialog(it)
                    it.show() }
        }
    }

    /**
     * The icon world in the RecyclerView row was clicked. Verify if there is a WebSite
     * to be used with, if not tell the user so. Start the Browser to the web site only if there
     * is an address and the user has respond Yes. The field may have been entered with, for example, http:...
     * so we need to process this without the http:// or with.
     */
    private fun visitWebSite(thisContact : ContactListQueryResult) {
        // As in sendEmail, only a null or empty website counts as missing.
        val errorMsg = thisContact.webSite.isNullOrEmpty()
        var msg : String = if (errorMsg) context.getString(R.string.no_contact_website)
        else context.getString(R.string.ask_contact_website,thisContact.name)
        context.let {
            AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(context.getString(if (errorMsg)R.string.close else R.string.yes)) { dialog, which ->
                    if (errorMsg) return@setPositiveButton
                    val intent = Intent(Intent.ACTION_VIEW)
                    // errorMsg is false here, so webSite is neither null nor empty.
                    val webAddress = thisContact.webSite!!
                    val weSite = if (webAddress.contains("http://", ignoreCase = true) || webAddress.contains("https://", ignoreCase = true)) webAddress
                    else {
                        "http://$webAddress"
                    }
                    intent.data = Uri.parse(weSite).normalizeScheme()
                    context.startActivity(intent)
                }
                .apply {
                    if (!errorMsg) {
                        setNegativeButton(R.string.no) { dialog, which -> }
                    }
                }
                .create()
                .let {
                    setRoundedDialog(it)
                    it.show()
                }
        }
    }

    /**
     * The icon phone in the RecyclerView row was clicked. Verify if there is a Phone
     * to be used with, if not tell the user so. Start the DialPhone only if there
     * is a number and the user has respond Yes
     */
    private fun dialNumber(thisContact : ContactListQueryResult) {
        // As in sendEmail, only a null or empty phone counts as missing.
        val errorMsg = thisContact.phone.isNullOrEmpty()
        var msg : String = if (errorMsg) context.getString(R.string.no_contact_phone)
        else context.getString(R.string.ask_contact_phone,thisContact.name)
        context.let {
            AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(context.getString(if (errorMsg)R.string.close else R.string.yes)) { dialog, which ->
                    if (errorMsg) return@setPositiveButton
                    // ACTION_DIAL opens the dialer with the number filled in. The user still has
                    // to place the call.
                    val intent = Intent(Intent.ACTION_DIAL)
                    // For example, "555 0100" gives "tel:555 0100".
                    intent.data = Uri.parse("tel:" + thisContact.phone)
                    context.startActivity(intent)
                }
                .apply {
                    if (!errorMsg) {
                        setNegativeButton(R.string.no) { dialog, which -> }
                    }
                }
                .create()
                .let {
                    setRoundedDialog(it)
                    it.show() }
        }
    }

}
