/*
 * Shows an edit dialog for one contact, or for a blank new one when position is -1, and saves it
 * either through CloudData or through the Room DAOs. Construction starts loadTypes without waiting
 * for it, fills the text fields and shows the dialog, so the type spinner gets its adapter later.
 * setAdapter appends an "Add new" entry, and choosing it opens TypesHelper, which calls back
 * refreshTypes or selectDuplicate. A local save runs the insert or update on an io thread. It then
 * replaces or appends the list entry, re-sorts the list by name and notifies the adapter.
 */
package com.solrovik.mypets

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import androidx.appcompat.app.AlertDialog

import com.solrovik.mypets.databinding.DialogContactEditBinding

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A position of -1 means a new contact; any other value indexes the entry in contactList to edit
 * and later replace.
 */
class EditContact (private var contactList:MutableList<ContactListQueryResult>, private val roomDB: AppDatabase?, val adapter:ContactsAdapter,
				   val position:Int, val activity:Activity):TypesHelperListener{
	/**
	 * When this is non-null, both loading and saving take the cloud path and skip Room.
	 */
	private val cloudData:CloudData? = CloudData.getInstance()
	private val editDlgBinding = DialogContactEditBinding.inflate(activity.layoutInflater)
	private val typeList = ArrayList<String>()
	// A type added or picked in TypesHelper, kept apart from the list entry until it is saved.
	private var selectedType: String? = null
	/**
	 * Parallel to typeList by index, including the paw icon added for the trailing "Add new"
	 * entry.
	 */
	private val iconList = ArrayList<String?>()
	/**
	 * Only the Room branch fills this list; it is handed to TypesHelper as the existing types.
	 */
	private val typeObjects = ArrayList<ListQueryResult>()
	/**
	 * The blank contact has a null ID, which later sets the "new contact" header and chooses an
	 * insert over an update.
	 */
	private val thisContact:ContactListQueryResult = if(position != -1)contactList[position]
	else ContactListQueryResult("", null, "", "", "",
		"", "", "", "")
	
	init{

		loadTypes()

		with(editDlgBinding){
			txtContactName.setText(thisContact.name)
			txtAddress.setText(thisContact.address)
			txtPhone.setText(thisContact.phone)
			txtEmail.setText(thisContact.email)
			txtWeb.setText(thisContact.webSite)
			txtComments.setText(thisContact.comments)
		}
		if (thisContact.ID == null)editDlgBinding.lblContactAction.text = activity.getString(R.string.new_contact)
		val dialog =	AlertDialog.Builder(activity)
			.setView(editDlgBinding.root)
			.setPositiveButton(R.string.save, null)
			.setNegativeButton(android.R.string.cancel, null)
			.create()
		setRoundedDialog(dialog)
		// Replacing the positive button's listener once the dialog is shown overrides its
		// automatic dismiss, so failed validation keeps the dialog open.
		dialog.setOnShowListener { di ->
			(di as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
				val txtContactName = editDlgBinding.txtContactName
				val requiredFields = ArrayList<EditText>()
				requiredFields.add(txtContactName)
				val valid = validateFields(requiredFields, activity)
				if (!valid)return@setOnClickListener
				saveContact()
				di.dismiss()
			}
		}
		dialog.show()

		// The spinner's initial selection also triggers onItemSelected, so the icon is set from
		// the first or restored entry.
		editDlgBinding.spnType.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
				override fun onItemSelected(
					parent: AdapterView<*>?, view: View?,
					position: Int, id: Long
				){
					// count becomes the index of the last entry. With three types plus "Add new",
					// the adapter count is 4, so position 3 opens the helper.
					var count = 0
					if (parent?.adapter != null) {
						count = parent.adapter.count - 1
					}
					if (position == count){

						val helper = TypesHelper(activity!!,"ContactType", "tblContactTypes",
							activity!!.getString(R.string.contact_types), "tblContacts", "Type",
							editDlgBinding.root)
						helper.typesHelperListener = this@EditContact
						helper.typesList = ArrayList()
						helper.typesList.addAll(typeObjects)
						helper.addType(true)
					}
					else {
						// A null icon name is passed on as an empty string.
						editDlgBinding.imgIcon.setImageBitmap(getIcon(iconList.get(position)?:"",activity))

					}

				}

				override fun onNothingSelected(parent: AdapterView<*>?) {

				}
			}
	}

	private fun loadTypes(){

		if(cloudData != null){
			// The lists are cleared before they are rebuilt, so repeated loads do not pile up
			// entries; the !! operators throw if a type or icon name is null.
			cloudData.getTypes(activity,"tblContactTypes","contactType") { types ->
				typeList.clear()
				iconList.clear()
				for (result in types) {
					typeList.add(result.typeName!!)
					iconList.add(result.iconName!!)
				}
				setAdapter()
			}
		}
		else{
			// The query runs on the io thread set by subscribeOn below. A null result, when roomDB
			// is null, ends the Single in an error rather than in success.
			val contactTypeObservable = Single.fromCallable {
				val contactTypesDao = roomDB?.contactTypesDao()
				return@fromCallable contactTypesDao?.getContactTypes()
			}
				.observeOn(AndroidSchedulers.mainThread())
				.doOnSuccess { contactTypes ->
					typeList.clear()
					iconList.clear()
					typeObjects.clear()
					contactTypes?.sortedBy { it.contactType }!!.forEach { contactType ->
						typeList.add(contactType.contactType)
						iconList.add(contactType.iconName)
						typeObjects.add(ListQueryResult(null, contactType.contactType, contactType.iconName))
					}
					setAdapter()

				}
			// Errors are only logged here. The empty error handler in subscribe stops them from
			// crashing the app.
			contactTypeObservable.doOnError { throwable ->
				Log.d("GETCONTACTTYPES", "Error: ${throwable.localizedMessage
					?:"Unknown Error"}")
			}
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({ }, { })
		}
	}

	private fun setAdapter(){
		// Appended after every rebuild, so "Add new" always stays last and the two lists keep the
		// same length.
		typeList.add(activity.getString(R.string.add_new))
		iconList.add("icon_paw.png")
		activity.runOnUiThread{
			editDlgBinding.spnType.adapter = ArrayAdapter<String>(activity, R.layout.spinner_item, typeList)
			// A type just chosen in the helper takes priority over the contact's stored type when
			// the spinner position is restored.
			editDlgBinding.spnType.setSelection(typeList.indexOf(selectedType ?: thisContact.type))

		}
	}

	private fun saveContact() {
		// The last entry is "Add new", not a type, so the contact's own type is kept then.
		val type = if (editDlgBinding.spnType.selectedItemPosition < typeList.size - 1)
			editDlgBinding.spnType.selectedItem.toString() else thisContact.type
		val contact = Contact(type, thisContact.ID,
			editDlgBinding.txtContactName.text.toString(), editDlgBinding.txtAddress.text.toString(),
			editDlgBinding.txtPhone.text.toString(),
			editDlgBinding.txtEmail.text.toString(),
			editDlgBinding.txtWeb.text.toString(),
			editDlgBinding.txtComments.text.toString())

		// On the cloud path, contactList and the adapter are not updated here.
		if(cloudData != null){
			cloudData.saveContact(contact)
		}
		else{
			// Captured so that an insert can pass the generated row ID to the completion handler
			// below.
			var id:Int? = contact.ID
			val saveContactObservable = Completable.fromAction {
				if (contact.ID != null) {
					val contactsDao = roomDB?.contactsDao()
					contactsDao?.updateContact(contact)
				}
				else {
					val contactsDao = roomDB?.contactsDao()
					id = contactsDao?.insertContact(contact)?.toInt()
				}
			}
				.observeOn(AndroidSchedulers.mainThread())
				.doOnComplete { // on complete
					// The icon is read by the spinner's position at completion time, from the list
					// that runs parallel to typeList.
					val newContact = ContactListQueryResult(contact.type, contact.ID,
						contact.name, contact.address, contact.phone, contact.email,
						contact.webSite, contact.comments, iconList[editDlgBinding.spnType.selectedItemPosition])
					if (position != -1) {
						contactList[position] = newContact
						if(contactList.size>1)contactList.sortBy { it.name }
						// The sort may have moved rows other than this one.
						activity.runOnUiThread { adapter.notifyDataSetChanged() }
					}
					else {
						// Only the list entry gets the generated ID; contact.ID stays null.
						newContact.ID = id
						Log.d("NEWENENT", newContact.toString())
						contactList.add(newContact)
						if(contactList.size>1)contactList.sortBy { it.name }
						activity.runOnUiThread { adapter.notifyDataSetChanged() }
					}
				}
			saveContactObservable.doOnError { throwable ->
				Log.d("SAVECONTACT", "Error: ${throwable.localizedMessage
					?:"Unknown Error"}")
			}
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({ }, { })
		}
	}

	override fun refreshTypes(newType: String) {
		// Remembered before reloading, so setAdapter selects the new type once the spinner is
		// rebuilt.
		selectedType = newType
		loadTypes()

	}

	override fun selectDuplicate(duplicate: String) {

		selectedType = duplicate
		// The duplicate is already in typeList, so it is selected directly without a reload.
		editDlgBinding.spnType.setSelection(typeList.indexOf(duplicate))
	}
}
