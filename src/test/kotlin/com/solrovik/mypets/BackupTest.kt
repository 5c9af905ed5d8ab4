/*
 * Robolectric tests for local and cloud backup, restore, and mailing the database. Each starts
 * from MainActivity's drawer and confirms the app's question with the positive button. No document
 * picker runs: pick() takes the intent the activity started and answers it with a file uri. The
 * test then opens the written zip or reads pets through the activity's Room database. Cloud tests
 * own a subscription through TestBilling, sign in a local user, and check the zip in the app's
 * firebase_storage folder.
 */
package com.solrovik.mypets

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.sqlite.db.SimpleSQLiteQuery
import com.android.billingclient.api.TestBilling
import com.firebase.ui.auth.LocalSignInActivity
import com.google.android.material.navigation.NavigationView
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BackupTest {
    private val context = RuntimeEnvironment.getApplication()
    private val worker = Executors.newSingleThreadExecutor()
    /**
     * Runs the block on the single worker and waits, so DAO calls stay off the main thread.
     */
    private fun <T> io(block: () -> T): T = worker.submit(Callable(block)).get()

    @After
    fun tearDown() {
        resetAppState()
        worker.shutdown()
    }

    private fun start(): MainActivity {
        savePref(context, "pref_version", "2.7.1")
        shadowOf(context).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        // settle() lets start-up work finish before the test goes on.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle() }
    }

    private fun drawer(activity: MainActivity, item: Int) {
        // Fires the drawer item as a tap would, then lets its work settle.
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        settle()
    }

    private fun press() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    /** Answers the document picker the app started with the file the user picks. */
    private fun pick(activity: MainActivity, action: String, file: File) {
        // Fails if the activity started nothing for a result, or started a different action.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(action, request.intent.action)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        settle()
    }

    private fun addPet(activity: MainActivity, name: String) =
        io { activity.roomDB!!.petsDao().insertPet(Pet(null, name, "Dog", null, "Male", null, null, null, null, "All Pets")).toInt() }

    private fun petNames(activity: MainActivity) =
        io { activity.roomDB!!.petsDao().getPets(SimpleSQLiteQuery("SELECT * FROM tblPets")).map { it.name } }

    @Test
    fun backupZipsTheCheckpointedDatabaseAndImagesIntoThePickedDocument() {
        val activity = start()
        addPet(activity, "Rex")
        File(context.filesDir, "1.jpg").writeText("avatar")
        File(context.filesDir, "images/a.jpg").writeText("album")
        val document = File(context.cacheDir, "picked.zip")

        drawer(activity, R.id.nav_backup)
        press()
        pick(activity, Intent.ACTION_CREATE_DOCUMENT, document)

        ZipFile(document).use { zip ->
            assertEquals(setOf("PetDB.db", "1.jpg", "images/a.jpg"), zip.entries().asSequence().map { it.name }.toSet())
            // Unzipped and opened read-only; finding Rex shows the zipped database already holds
            // the new row.
            val db = File(context.cacheDir, "unzipped.db").apply { writeBytes(zip.getInputStream(zip.getEntry("PetDB.db")).readBytes()) }
            SQLiteDatabase.openDatabase(db.path, null, SQLiteDatabase.OPEN_READONLY).use {
                it.rawQuery("SELECT Name FROM tblPets", null).use { c -> assertTrue(c.moveToFirst()); assertEquals("Rex", c.getString(0)) }
            }
        }
    }

    @Test
    fun aLaterBackupReusesThePickedDocumentAndAsksAgainWhenItCannotBeWritten() {
        val activity = start()
        val folder = File(context.cacheDir, "docs").apply { mkdirs() }
        drawer(activity, R.id.nav_backup)
        press()
        pick(activity, Intent.ACTION_CREATE_DOCUMENT, File(folder, "picked.zip"))
        // Deleted, so the next backup can be seen recreating it at the same place without asking
        // for a new pick.
        File(folder, "picked.zip").delete()

        drawer(activity, R.id.nav_backup)
        press()
        // The file is back without a picker having been answered.
        assertTrue(File(folder, "picked.zip").exists())

        // With its folder gone, the remembered document cannot be written, so the app opens the
        // picker again.
        folder.deleteRecursively()
        drawer(activity, R.id.nav_backup)
        press()
        val again = File(context.cacheDir, "again.zip")
        pick(activity, Intent.ACTION_CREATE_DOCUMENT, again)
        assertTrue(ZipFile(again).use { it.getEntry("PetDB.db") != null })
    }

    /** A zip as the app's backup holds them: the checkpointed PetDB.db, then an image (its data spoilt when broken). */
    private fun backupZip(activity: MainActivity, broken: Boolean = false): File {
        // A FULL checkpoint copies the write-ahead log into PetDB.db, so copying that one file
        // captures current rows.
        io { activity.roomDB!!.backupDao().runCheckPoint(SimpleSQLiteQuery("pragma wal_checkpoint(FULL)")) }
        val zip = File(context.cacheDir, "backup.zip")
        ZipOutputStream(zip.outputStream()).use { out ->
            out.putNextEntry(ZipEntry("PetDB.db"))
            File(context.filesDir, "PetDB.db").inputStream().use { it.copyTo(out) }
            out.putNextEntry(ZipEntry("images/a.jpg"))
            // ZipOutputStream deflates by default, so this entry's data is compressed and can be
            // corrupted.
            out.write(ByteArray(200) { 'a'.code.toByte() })
        }
        if (broken) {
            val bytes = zip.readBytes()
            // ISO-8859-1 maps each byte to one char, so string indexes equal byte offsets. The
            // last local header belongs to images/a.jpg.
            val header = String(bytes, Charsets.ISO_8859_1).lastIndexOf("PK\u0003\u0004")
            // The 30-byte fixed header plus the file name leads to the entry's first data byte.
            bytes[header + 30 + "images/a.jpg".length] = 0xFF.toByte() // a deflate block of invalid type
            zip.writeBytes(bytes)
        }
        return zip
    }

    @Test
    fun restoreFromThePickedZipBringsThePetsBack() {
        val activity = start()
        val rex = addPet(activity, "Rex")
        val document = backupZip(activity)
        // Rex is deleted and Tom added after the backup, so a restore shows as Rex back and Tom
        // gone.
        io { activity.roomDB!!.deletePetDao().deletePetTransaction(rex) }
        addPet(activity, "Tom")

        drawer(activity, R.id.nav_restore)
        press()
        pick(activity, Intent.ACTION_OPEN_DOCUMENT, document)

        assertEquals(listOf("Rex"), petNames(activity))
        // The album image comes back with all 200 bytes.
        assertEquals(200L, File(context.filesDir, "images/a.jpg").length())
    }

    @Test
    fun aZipThatBreaksWhileUnzippingRollsBackToTheDatabaseThatWasThere() {
        val activity = start()
        val rex = addPet(activity, "Rex")
        val document = backupZip(activity, broken = true)
        io { activity.roomDB!!.deletePetDao().deletePetTransaction(rex) }
        addPet(activity, "Tom")

        drawer(activity, R.id.nav_restore)
        press()
        pick(activity, Intent.ACTION_OPEN_DOCUMENT, document)

        // The failed unzip left the earlier database in place, with Tom.
        assertEquals(listOf("Tom"), petNames(activity))
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(context.getString(R.string.backup_corrupted), dialog.findViewById<TextView>(android.R.id.message).text.toString())
        // No rollback folder is left behind.
        assertTrue(!File(context.filesDir, "rollback").exists())

        drawer(activity, R.id.nav_restore)
        press()
        // Restoring can be started again, and it opens the picker.
        val again = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, again?.intent?.action)
    }

    @Test
    fun emailUsYesSendsPetdbZipThroughTheFileProvider() {
        val activity = start()
        addPet(activity, "Rex")

        drawer(activity, R.id.nav_email)
        press()

        val send = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The file is shared through the app's FileProvider, not as a file: uri.
        assertEquals("content://com.solrovik.mypets.fileprovider/files/petdb.zip", uri.toString())
        val zipped = File(context.cacheDir, "sent.zip").apply { writeBytes(context.contentResolver.openInputStream(uri)!!.use { it.readBytes() }) }
        // The mailed zip holds only the database, with no images.
        ZipFile(zipped).use { assertEquals(listOf("PetDB.db"), it.entries().asSequence().map { e -> e.name }.toList()) }
        val sent = File(context.cacheDir, "sent.db")
        val bytes = ZipFile(zipped).use { it.getInputStream(it.getEntry("PetDB.db")).readBytes() }
        sent.writeBytes(bytes)
        SQLiteDatabase.openDatabase(sent.path, null, SQLiteDatabase.OPEN_READONLY).use {
            // group_concat joins every name, so Rex alone shows a single pet.
            val names = "SELECT group_concat(Name) FROM tblPets"
            assertEquals("Rex", DatabaseUtils.stringForQuery(it, names, null))
        }
    }

    /**
     * cloudZip's parent is the local-user folder, and that folder's parent is user.
     */
    private val cloudZip get() = File(context.getDir("firebase_storage", 0), "user/local-user/PetDB.zip")

    /** A subscriber, signed in, with cloud backup on. */
    private fun startPaidSignedIn(): MainActivity {
        // The subscription, preference and sign-in are set before start(), so MainActivity sees
        // them when it launches.
        TestBilling.own("annual_sub")
        savePref(context, "pref_cloud_backup", true)
        com.google.firebase.auth.FirebaseAuth.getInstance().signInLocalUser()
        return start()
    }

    @Test
    fun unpaidACloudBackupLeftOnIsNotOfferedAndTheLocalBackupRuns() {
        // Cloud backup is left on without a subscription; the backup has to go to the picked
        // document.
        savePref(context, "pref_cloud_backup", true)
        val activity = start()
        addPet(activity, "Rex")
        val document = File(context.cacheDir, "picked.zip")

        drawer(activity, R.id.nav_backup)
        press()
        pick(activity, Intent.ACTION_CREATE_DOCUMENT, document)

        assertTrue(ZipFile(document).use { it.getEntry("PetDB.db") != null })
        assertTrue(!cloudZip.exists())
    }

    @Test
    fun paidCloudBackupUploadsPetDbZipAndCloudRestoreBringsItBack() {
        TestBilling.own("annual_sub")
        savePref(context, "pref_cloud_backup", true)
        val activity = start()
        val rex = addPet(activity, "Rex")

        drawer(activity, R.id.nav_backup)
        press()
        // Not signed in yet, so the backup starts a sign-in screen first. Its result is handed
        // back to the activity.
        val signIn = shadowOf(activity).nextStartedActivityForResult.intent
        val screen = Robolectric.buildActivity(LocalSignInActivity::class.java, signIn).setup().get()
        shadowOf(activity).receiveResult(signIn, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        settle()
        assertTrue(ZipFile(cloudZip).use { it.getEntry("PetDB.db") != null })
        // After the upload, no further screen was started for a result.
        assertEquals(null, shadowOf(activity).nextStartedActivityForResult)
        // again, signed in: the progress dialog closes when the upload is done
        drawer(activity, R.id.nav_backup)
        press()
        val progress = ShadowDialog.getLatestDialog()
        val bar = progress.findViewById<ProgressBar>(R.id.pbProgress)
        // The progress dialog is already closed with its bar at 100 when the call returns.
        assertEquals(listOf(false, 100), listOf(progress.isShowing, bar.progress))

        io { activity.roomDB!!.deletePetDao().deletePetTransaction(rex) }
        drawer(activity, R.id.nav_restore)
        press()
        assertEquals(listOf("Rex"), petNames(activity))
    }

    /** After a cloud transfer failed: its progress dialog is closed and the user is told. */
    private fun failedTransferIsShown(activity: MainActivity) {
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing)
        assertTrue(shownTexts(activity.window.decorView).contains(context.getString(R.string.something_wrong)))
    }

    @Test
    fun paidACloudBackupTheStoreCannotTakeClosesItsProgressAndSaysSo() {
        val activity = startPaidSignedIn()
        cloudZip.parentFile!!.parentFile!!.writeText("")        // a file where the user's folder goes

        drawer(activity, R.id.nav_backup)
        press()

        failedTransferIsShown(activity)
    }

    @Test
    fun paidACloudBackupGoneWhenItIsFetchedClosesItsProgressAndSaysSo() {
        val activity = startPaidSignedIn()
        cloudZip.parentFile!!.mkdirs()
        cloudZip.writeText("old")
        // The cloud copy is dated 1000 ms, older than the local backup written now, so the restore
        // asks which one to use.
        cloudZip.setLastModified(1000)
        File(context.filesDir, "myPetsBackup").mkdirs()
        File(context.filesDir, "myPetsBackup/myPetsBackup.zip").writeText("newer")

        drawer(activity, R.id.nav_restore)
        press()
        cloudZip.delete()   // gone while the user picks between the newer local and the cloud backup
        // This second press picks the cloud copy.
        press()             // cloud

        failedTransferIsShown(activity)
    }

    @Test
    fun paidABackupAbove5MbUploadsWithoutTheAlbumImagesWhenTheUserSaysYes() {
        val activity = startPaidSignedIn()
        File(context.filesDir, "1.jpg").writeText("avatar")
        // 7 shl 20 is 7,340,032 bytes of seeded random data, which deflate cannot shrink, so the
        // zip stays above the 5 MB limit. Seed 1 makes it the same on every run.
        File(context.filesDir, "images/big.jpg").writeBytes(java.util.Random(1).let { r -> ByteArray(7 shl 20).also { r.nextBytes(it) } })

        drawer(activity, R.id.nav_backup)
        press()
        // The question gives the size as 7 whole megabytes.
        assertEquals(context.getString(R.string.backup_size, 7L), ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        press()

        // The album image is left out and the avatar kept.
        assertEquals(setOf("PetDB.db", "1.jpg"), ZipFile(cloudZip).use { it.entries().asSequence().map { e -> e.name }.toSet() })
    }
}
