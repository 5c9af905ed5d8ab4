package com.solrovik.mypets

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.google.android.material.navigation.NavigationView
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.zip.ZipFile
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
    private fun <T> io(block: () -> T): T = worker.submit(Callable(block)).get()

    @After
    fun tearDown() {
        resetAppState()
        worker.shutdown()
    }

    private fun start(): MainActivity {
        savePref(context, "pref_version", "2.7.1")
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle() }
    }

    private fun drawer(activity: MainActivity, item: Int) {
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        settle()
    }

    private fun press(button: Int = DialogInterface.BUTTON_POSITIVE) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        settle()
    }

    /** Answers the document picker the app started with the file the user picks. */
    private fun pick(activity: MainActivity, action: String, file: File) {
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(action, request.intent.action)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        settle()
    }

    private fun addPet(activity: MainActivity, name: String) =
        io { activity.roomDB!!.petsDao().insertPet(Pet(null, name, "Dog", null, "Male", null, null, null, null, "All Pets")).toInt() }

    private fun petNames(activity: MainActivity) =
        io { activity.roomDB!!.petsDao().getPets(androidx.sqlite.db.SimpleSQLiteQuery("SELECT * FROM tblPets")).map { it.name } }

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
            val db = File(context.cacheDir, "unzipped.db").apply { writeBytes(zip.getInputStream(zip.getEntry("PetDB.db")).readBytes()) }
            SQLiteDatabase.openDatabase(db.path, null, SQLiteDatabase.OPEN_READONLY).use {
                it.rawQuery("SELECT Name FROM tblPets", null).use { c -> assertTrue(c.moveToFirst()); assertEquals("Rex", c.getString(0)) }
            }
        }
    }
}
