/*
 * Shows the contacts list and handles viewing, editing and deleting contacts. Contacts come from
 * the cloud store when CloudData supplies an instance, otherwise from the Room database on an
 * RxJava IO thread. Either path fills contactList and then builds the adapter, which reports taps
 * back through ContactClickListener. A tap opens a detail dialog, and a long press goes straight
 * to delete confirmation. Edits go through EditContact, which receives the shared list, database
 * and adapter.
 */
package com.solrovik.mypets

import android.os.Bundle
import android.util.Log
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.solrovik.mypets.databinding.ActivityContactsBinding
import com.solrovik.mypets.databinding.DialogContactViewBinding
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ContactsActivity : AppCompatActivity(), ContactClickListener {

    /**
     * Stays null on the cloud path, since only the Room path assigns it, so EditContact then
     * receives null.
     */
    private var roomDB: AppDatabase? = null
    private lateinit var binding: ActivityContactsBinding
    /**
     * Shared with the adapter and EditContact, and set only once a load completes, so reading it
     * earlier throws.
     */
    private lateinit var contactList: MutableList<ContactListQueryResult>
    /**
     * Read once at construction; a non-null instance switches loading and deleting to the cloud
     * path.
     */
    private val cloudData: CloudData? = CloudData.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        this.title = getString(R.string.contacts)
        binding = ActivityContactsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        // Opens EditContact with -1, whereas the view dialog passes the tapped row's position.
        binding.fab.setOnClickListener {
            // The adapter is set only after the contact list has loaded.
            val adapter = binding.rcvContacts.adapter as? ContactsAdapter
                ?: return@setOnClickListener
            EditContact(
                contactList,
                roomDB,
                adapter, -1,
                this
            )
        }
        getContacts()
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("CONTACTS", "onDestroy")

        cloudData?.let {
            Log.d("CONTACTS", "Setting Listener to null")
        }
    }
    private fun getContacts() {
        cloudData?.let {
            // The callback replaces the whole list with a mutable copy and rebuilds the adapter.
            cloudData.getContacts(this) { cloudContactList ->
                Log.d("CONTACTS", "Contacts Received")
                // Convert List to MutableList
                this.contactList = cloudContactList.toMutableList()
                setAdapter()
            }
            // Returning here skips opening the Room database entirely.
            return
        }
        roomDB = AppDatabase.getAppDataBase(
            this, true
        )
        // In RxJava 2 a null result from this callable, e.g. when the database or DAO is null,
        // becomes an error that reaches doOnError instead of doOnSuccess.
        val roomQueryResult = Single.fromCallable{roomDB?.contactsDao()?.getContacts()}
        // doOnSuccess sits before observeOn, so it runs on the IO thread; setAdapter therefore
        // posts its view work to the UI thread.
        roomQueryResult.doOnSuccess { contacts ->
            //Set main contacts list
            this.contactList = contacts!!.toMutableList()
            setAdapter()
            }
            .doOnError { throwable: Throwable ->
                Log.d(
                    "GETCONTACTS",
                    "Error: " + (throwable.localizedMessage ?: "Unknown Error")
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    private fun setAdapter() {
        // Posts to the UI thread because callers may run on the IO scheduler or inside a cloud
        // callback.
        runOnUiThread {
            binding.rcvContacts.layoutManager =
                LinearLayoutManager(this)
            binding.rcvContacts.adapter =
                ContactsAdapter(contactList, this, this)
        }
    }
    override fun onClick(thisContact: ContactListQueryResult, position: Int) {
        viewContact(thisContact, position)
    }

    override fun onLongClick(position: Int) {
        confirmDeleteContact(position)
    }
    private fun viewContact(thisContact: ContactListQueryResult, position: Int) {
        val bindingDialog = DialogContactViewBinding.inflate(layoutInflater)
        Log.d("POSITION",position.toString())
        bindingDialog.imgIcon.setImageBitmap(getIcon(thisContact.iconName?:"",this))
        bindingDialog.lblContactName.text = thisContact.name
        bindingDialog.lblContactType.text = thisContact.type
        bindingDialog.lblContactAddress.text = thisContact.address
        bindingDialog.lblContactPhone.text = thisContact.phone
        bindingDialog.lblContactEmail.text = thisContact.email
        bindingDialog.lblContactWeb.text = thisContact.webSite
        bindingDialog.lblContactComments.text = thisContact.comments
        // Close only dismisses. Edit reuses the current adapter and this row's position, and
        // Delete asks for confirmation first.
        val editDialog = AlertDialog.Builder(this)
            .setView(bindingDialog.root)
            .setPositiveButton(R.string.close, null)
            .setNegativeButton(R.string.edit) { _, _ ->
                EditContact(
                    contactList,
                    roomDB,
                    binding.rcvContacts.adapter as ContactsAdapter, position,
                    this
                )
            }
            .setNeutralButton(R.string.delete) { _, _ ->
                confirmDeleteContact(position)
            }
            .create()
        setRoundedDialog(editDialog)
        editDialog.show()
    }

    private fun confirmDeleteContact(position: Int) {
        val confirmDelete = AlertDialog.Builder(this)
            .setTitle(R.string.remove_contact)
            .setMessage(R.string.cannot_undo)
            .setPositiveButton(R.string.yes) { _, _ ->
                deleteContact(position)
            }
            .setNegativeButton(R.string.no, null)
            .create()
        setRoundedDialog(confirmDelete)
        confirmDelete.show()
    }
    private fun deleteContact(position: Int) {
        cloudData?.let {
            // The !! throws if the row has no ID, before any cloud call is made.
            val contactId = this.contactList[position].ID!!
            cloudData.deleteContact(contactId)
            return
        }
        // The DAO delete takes a Contact, so the row's fields are copied into one; this block
        // reads contactList on the IO thread.
        val deleteContact = Completable.fromAction {
            val contact = Contact(
                this.contactList[position].type,
                this.contactList[position].ID,
                this.contactList[position].name,
                this.contactList[position].address,
                this.contactList[position].phone,
                this.contactList[position].email,
                this.contactList[position].webSite,
                this.contactList[position].comments
            )
            roomDB?.contactsDao()?.deleteContact(contact)
        }
        deleteContact.doOnComplete {
            // doOnComplete also runs on the IO thread here, so the list and adapter changes are
            // posted to the UI thread.
            runOnUiThread {
                // The list is trimmed before notifying so that the adapter's count already
                // reflects the removal.
                this.contactList.removeAt(position)
                binding.rcvContacts.adapter?.notifyItemRemoved(position)
                // Rebinds the rows from the removed index onward, because each of their indices
                // dropped by one. For example, removing index 2 of 5 rebinds starting at 2.
                binding.rcvContacts.adapter?.notifyItemRangeChanged(position, this.contactList.size)
            }

        }
            .doOnError { throwable: Throwable ->
                Log.d(
                    "DELETECONTACT",
                    "Error: " + (throwable.localizedMessage ?: "Unknown Error")
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }
}
