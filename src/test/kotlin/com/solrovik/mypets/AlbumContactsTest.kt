/*
 * Robolectric tests that drive the album and contacts screens through the taps a user would make.
 * Gallery is registered under the media store authority, so the album's export writes rows and
 * bytes the test can read back. The album test adds two images by answering the picker with a file
 * uri, browses and renames them in the viewer, deletes one, then exports twice. The contacts tests
 * reach ContactsActivity from MainActivity's drawer and run a contact through add, view, edit, the
 * call/mail/web icons and delete. Further contacts tests insert rows directly to check name order
 * after an edit, URL scheme case and empty fields.
 */
package com.solrovik.mypets

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The device's media store, as much as the album's export uses: rows, and the bytes written to them. */
class Gallery : ContentProvider() {
    /**
     * Each insert appends one row, and a row's id is its 1-based position. delete() never removes
     * anything, so id n always maps to rows[n - 1].
     */
    val rows = mutableListOf<ContentValues>()

    override fun onCreate() = true
    override fun getType(uri: Uri) = "image/jpeg"
    /**
     * The returned uri ends in the new list size, for example /1 after the first insert.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // The values are copied, so later changes to the caller's ContentValues do not reach the
        // stored row.
        rows += ContentValues(values)
        return ContentUris.withAppendedId(uri, rows.size.toLong())
    }
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int {
        // Converts the uri's id back to a list index (id 1 becomes index 0) and merges the new
        // values over the stored ones. It reports one changed row whatever the selection says.
        rows[ContentUris.parseId(uri).toInt() - 1].putAll(values)
        return 1
    }
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
        MatrixCursor(projection).apply {
            // Only the display name is matched. The second selection argument, with its % signs
            // trimmed, must occur inside DISPLAY_NAME; the selection text and the first argument
            // are ignored. A query without a projection or with fewer than two arguments throws.
            rows.filter { it.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).contains(args!![1].trim('%')) }
                .forEach { row -> addRow(projection!!.map { row.get(it) }) }
        }
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    /**
     * Bytes written through a row's uri go to a cache file named after its id, which is how the
     * test later checks the exported file's length.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode))

    /**
     * Requires the provider to be attached to a context, which setupContentProvider does.
     */
    fun file(id: Long) = File(context!!.cacheDir, "gallery$id")
}

/**
 * A fixed screen size and native graphics give the RecyclerViews real children for getChildAt, and
 * give real bitmaps that can be compressed and drawn.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class AlbumContactsTest : PetScreens() {

    /** Spinners select as on a device (Robolectric's default calls the listener with any position, -1 too). */
    @Before
    fun realSpinners() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
    }

    @After
    fun defaultSpinners() {
        // Cleared after each test because a system property outlives the test and would otherwise
        // carry into later test classes in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection")
    }

    /** A picture as a picker hands it back: a small JPEG in a folder outside the app's files. */
    private fun picture(name: String, color: Int): Uri {
        // The file is written to cacheDir, not filesDir, so the album has to copy it into its own
        // images folder, and that copy can be checked.
        val file = File(context.cacheDir, name)
        // An 80x60 bitmap filled with a single colour; the different colours only make the two
        // files differ.
        val bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return Uri.fromFile(file)
    }

    /** fab -> "choose image" -> the picker answers with uri -> caption -> save. */
    private fun addImage(screen: Activity, uri: Uri, caption: String) {
        screen.findViewById<View>(R.id.fab).performClick()
        dialog().listView.performItemClick(null, 0, 0)
        // No picker app runs. The test takes the intent the screen started, checks that it is a
        // pick, and answers it with the file uri.
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        // Lets the result handling finish so the caption dialog is showing before its field is
        // filled.
        settle()
        dialog().findViewById<EditText>(R.id.txtCaption)!!.setText(caption)
        press()
    }

    private fun album() = io { db.albumDao().getAlbumImages(petID) }

    @Test
    fun imagesAreAddedShownBrowsedCaptionedDeletedAndExported() {
        // Registers Gallery under the media store authority, so the app's export through the
        // content resolver reaches it and the test keeps a handle on its rows.
        val gallery = Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        val screen = openFromCard(R.id.imgAlbum, AlbumActivity::class.java)
        addImage(screen, picture("cat.jpg", Color.RED), "Cat")
        addImage(screen, picture("dog.jpg", Color.BLUE), "Dog")

        val images = File(context.filesDir, "images")
        // Names are stored with a leading slash and the folder separately in imagePath. For
        // example, images plus /cat.jpg rebuilds the copied file. Captions stay in insert order.
        assertEquals(listOf("Cat" to "/cat.jpg", "Dog" to "/dog.jpg"), album().map { it.imageCaption to it.imageName })
        assertTrue(album().all { it.imagePath == images.path })
        // Reads the first two bytes as one big-endian number (first shl 8 or second) and compares
        // it with the value a JPEG encoded by picture() starts with, so an empty or unrelated copy
        // fails.
        assertEquals(0xFFD8, File(images, "cat.jpg").inputStream().use { it.read() shl 8 or it.read() })
        val grid = screen.findViewById<RecyclerView>(R.id.rcvAlbum)
        // Both images have grid rows, and the second row's preview already has a drawable, so
        // thumbnails load for every row and not just the first.
        assertEquals(2, grid.childCount)
        assertNotNull(grid.getChildAt(1).findViewById<ImageView>(R.id.imgPreview).drawable)

        // The viewer: first image, next, previous; a long press edits the caption.
        grid.getChildAt(0).findViewById<View>(R.id.imgPreview).performClick()
        settle(4)
        val viewer = dialog()
        val caption = viewer.findViewById<TextView>(R.id.lblCaption)!!
        val (prev, next) = listOf(R.id.fabPrev, R.id.fabNext).map { viewer.findViewById<FloatingActionButton>(it)!! }
        assertEquals("Cat", caption.text.toString())
        // isOrWillBeHidden also counts a hide() that is still animating. On the first image prev
        // is hidden, and on the last image next is hidden.
        assertTrue(prev.isOrWillBeHidden)
        next.performClick()
        assertEquals("Dog", caption.text.toString())
        assertTrue(next.isOrWillBeHidden && !prev.isOrWillBeHidden)
        prev.performClick()
        assertEquals("Cat", caption.text.toString())
        // A long press on the viewer's image opens a rename dialog. Its EditText is the first
        // child of the AlertDialog's custom frame.
        viewer.findViewById<View>(R.id.imgItem)!!.performLongClick()
        (dialog().findViewById<ViewGroup>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as EditText).setText("Tom")
        press()
        // The new caption shows at once in the open viewer, without reopening it.
        assertEquals("Tom", caption.text.toString())
        // The rename is stored on the first image's row, and the album order is unchanged.
        assertEquals(listOf("Tom", "Dog"), album().map { it.imageCaption })
        viewer.findViewById<View>(R.id.fabClose)!!.performClick()

        // Long-press a thumbnail, confirm: image and row go.
        grid.getChildAt(0).findViewById<View>(R.id.imgPreview).performLongClick()
        // Confirms the delete question that the long press raised.
        press()
        assertEquals(listOf("Dog"), album().map { it.imageCaption })
        // The image file under images is removed along with its row.
        assertFalse(File(images, "cat.jpg").exists())
        // The thumbnail that moved up opens its own image.
        grid.getChildAt(0).findViewById<View>(R.id.imgPreview).performClick()
        assertEquals("Dog", dialog().findViewById<TextView>(R.id.lblCaption)!!.text.toString())
        dialog().findViewById<View>(R.id.fabClose)!!.performClick()

        // Export: the remaining image lands in Pictures/myPets, once.
        repeat(2) {
            shadowOf(screen).clickMenuItem(R.id.action_export)
            press()
        }
        assertEquals(listOf("dog.jpg" to "Pictures/myPets"), gallery.rows.map { it.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) to it.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) })
        // IS_PENDING ends up false on the row and the file behind id 1 has content, so the bytes
        // were written and the row was published.
        assertEquals(false, gallery.rows[0].getAsBoolean(MediaStore.MediaColumns.IS_PENDING))
        assertTrue(gallery.file(1).length() > 0)
    }

    /**
     * Reaches ContactsActivity the way a user does: MainActivity starts, the drawer item fires,
     * and the intent it started is used to build the contacts screen.
     */
    private fun openContacts(): ContactsActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_contacts, 0)
        return Robolectric.buildActivity(ContactsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get().also { settle() }
    }

    @Test
    fun contactsAreAddedWithANewTypeViewedEditedCalledMailedVisitedAndDeleted() {
        val screen = openContacts()

        // New contact: no types yet, so the spinner's only item, "add new", opens the type editor.
        screen.findViewById<View>(R.id.fab).performClick()
        // Keeps the contact dialog. The dialog() calls that follow return the type editor opened
        // on top of it.
        val edit = dialog()
        settle()
        dialog().findViewById<EditText>(R.id.txtTypeName)!!.setText("Vet")
        press()
        val fields = listOf(R.id.txtContactName, R.id.txtAddress, R.id.txtPhone, R.id.txtEmail, R.id.txtWeb, R.id.txtComments)
        fields.zip(listOf("Dr Mo", "1 Main St", "555 0100", "mo@vet.example", "vet.example", "Open late"))
            .forEach { (id, text) -> edit.findViewById<EditText>(id)!!.setText(text) }
        // Saving uses edit's own positive button, since the type editor was the dialog opened
        // last.
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        val contacts = { io { db.contactsDao().getAllContacts() } }
        // The second constructor argument is 1, the first id assigned; the new type is saved
        // alongside it.
        assertEquals(listOf(Contact("Vet", 1, "Dr Mo", "1 Main St", "555 0100", "mo@vet.example", "vet.example", "Open late")), contacts())
        assertEquals(listOf("Vet"), io { db.contactTypesDao().getContactTypes() }.map { it.contactType })

        // View it (tap), then Edit.
        val list = screen.findViewById<RecyclerView>(R.id.rcvContacts)
        assertEquals(listOf("Dr Mo"), rows(list))
        list.getChildAt(0).performClick()
        assertEquals("Vet", dialog().findViewById<TextView>(R.id.lblContactType)!!.text)
        assertEquals("mo@vet.example", dialog().findViewById<TextView>(R.id.lblContactEmail)!!.text)
        // The view dialog's negative button leads to editing, and only the phone field is changed.
        press(DialogInterface.BUTTON_NEGATIVE)
        settle()
        dialog().findViewById<EditText>(R.id.txtPhone)!!.setText("555 0101")
        press()
        assertEquals("555 0101", contacts().single().phone)

        // The row's icons, each after its Yes.
        val started = listOf(R.id.imgPhone, R.id.imgMail, R.id.imgWeb).map { icon ->
            list.getChildAt(0).findViewById<View>(icon).performClick()
            press()
            // Each icon asks first. After press() answers yes, the activity it started is read as
            // an action and data pair.
            shadowOf(screen).nextStartedActivity.let { it.action to it.data.toString() }
        }
        assertEquals(listOf(Intent.ACTION_DIAL to "tel:555 0101", Intent.ACTION_SENDTO to "mailto:?to=mo@vet.example",
            Intent.ACTION_VIEW to "http://vet.example"), started)

        // Long-press, confirm: gone.
        list.getChildAt(0).performLongClick()
        press()
        assertEquals(emptyList<Contact>(), contacts())
        // The adapter is emptied as well as the table.
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test
    fun anEditThatMovesAContactInTheNameOrderShowsBothRowsRight() {
        // A contact type row is inserted with raw SQL, with values in the table's column order,
        // before any contact refers to it.
        db.openHelper.writableDatabase.execSQL("INSERT INTO tblContactTypes VALUES(?, ?)", arrayOf("Vet", "icon_paw.png"))
        // Ann and Bob are inserted; the list shows them by name, so Ann is row 0.
        io { listOf("Ann", "Bob").forEach { db.contactsDao().insertContact(Contact("Vet", null, it, null, null, null, null, null)) } }
        val list = openContacts().findViewById<RecyclerView>(R.id.rcvContacts)
        list.getChildAt(0).performClick()
        press(DialogInterface.BUTTON_NEGATIVE)
        settle()
        dialog().findViewById<EditText>(R.id.txtContactName)!!.setText("Zed")
        press()
        // Renaming Ann to Zed moves her to the end. Both rows must show the new order, with no
        // stale text left in either position.
        assertEquals(listOf("Bob", "Zed"), rows(list))
    }

    @Test
    fun aWebsiteWithACapitalisedSchemeOpensAsTyped() {
        db.openHelper.writableDatabase.execSQL("INSERT INTO tblContactTypes VALUES(?, ?)", arrayOf("Vet", "icon_paw.png"))
        // The stored address starts with a capitalised scheme.
        io { db.contactsDao().insertContact(Contact("Vet", null, "Ann", null, null, null, "Https://vet.example", null)) }
        val screen = openContacts()
        screen.findViewById<RecyclerView>(R.id.rcvContacts).getChildAt(0).findViewById<View>(R.id.imgWeb).performClick()
        press()
        // Only the scheme is lower-cased; the rest of the address stays as typed.
        assertEquals("https://vet.example", shadowOf(screen).nextStartedActivity.data.toString())
    }

    @Test
    fun iconsOfAContactWithoutPhoneMailOrWebSayLikewiseAndStartNothing() {
        db.openHelper.writableDatabase.execSQL("INSERT INTO tblContactTypes VALUES(?, ?)", arrayOf("Vet", "icon_paw.png"))
        // Phone and web are null and the email is an empty string. An empty email is treated the
        // same as a missing one.
        io { db.contactsDao().insertContact(Contact("Vet", null, "Ann", null, null, "", null, null)) }
        val screen = openContacts()
        val said = listOf(R.id.imgPhone, R.id.imgMail, R.id.imgWeb).map { icon ->
            screen.findViewById<RecyclerView>(R.id.rcvContacts).getChildAt(0).findViewById<View>(icon).performClick()
            // With no value, the icon shows a message instead of a yes/no question; press()
            // dismisses it.
            dialog().findViewById<TextView>(android.R.id.message)!!.text.toString().also { press() }
        }
        assertEquals(listOf(R.string.no_contact_phone, R.string.no_contact_email, R.string.no_contact_website).map { context.getString(it) }, said)
        // None of the three icons started an activity.
        assertEquals(null, shadowOf(screen).nextStartedActivity)
    }
}
