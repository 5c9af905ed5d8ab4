/*
 * Builds zip backups of the Room database file and JPEG images in the app's private files
 * directory, uploads them to Firebase Storage under the signed-in user's uid, and restores from
 * the cloud copy, a persisted shared-storage document or the local zip. Backups run
 * backupDatabase, then createZip, then saveCloudBackup, or take a size dialog and createCloudZip
 * first. Restores run restoreBackup, then restoreCloud or restoreLocal, and end in unZipBackup,
 * which closes the database, snapshots the current files into a rollback folder and then extracts.
 * UI progress and results go through the listener, and the two top-level task fields let
 * cancelTransfer reach a running transfer.
 */
package com.solrovik.mypets

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.firebase.Firebase
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.storage.FileDownloadTask
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import com.google.firebase.storage.storage
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

/**
 * Set by saveCloudBackup when an upload starts and cleared in its success or failure handler, so a
 * non-null value means an upload was started and has not yet finished.
 */
var uploadTask: UploadTask? = null

/**
 * Same lifecycle as uploadTask, but for the download started by downloadCloudBackup.
 */
var downloadTask: FileDownloadTask? = null

fun backupDatabase(context: Context, user: FirebaseUser?, listener: BackupUtilsListener?) {
    val folder = File("${context.filesDir.path}/myPetsBackup")
    // mkdir returns false when the folder already exists; the result is only logged, so an
    // existing folder is not an error.
    val createDir = folder.mkdir()
    Log.d("MKDIR", createDir.toString())

    val backupToCloud = getPref(context, "pref_cloud_backup", false)
    Log.d("CLOUD BACKUP PREF", backupToCloud.toString())
    // createZip reads the cloud preference again itself when it decides whether to upload.
    createZip(context, user, listener)
}

/**
 * Zips only PetDB.db into petdb.zip at the top of the files directory, replacing any earlier one,
 * then notifies the listener.
 */
fun createEmailZip(context: Context, listener: EmailZipListener?) {
    ZipOutputStream(BufferedOutputStream(FileOutputStream("${context.filesDir.path}/petdb.zip"))).use { output ->
        FileInputStream("${context.filesDir.path}/PetDB.db").use { fis ->
            BufferedInputStream(fis).use { origin ->
                Log.d("ZIP ADDING", "PetDB.db")
                val entry = ZipEntry("PetDB.db")
                output.putNextEntry(entry)
                origin.copyTo(output, 1024)
            }
        }
        // Closing here writes the zip's central directory before the listener is told, so the
        // attachment is complete; the second close from use does nothing on an already closed
        // ZipOutputStream.
        output.close()
        Log.d("ZIP", "Created")
        listener?.emailZipCreated()
    }
}

/**
 * Entry names are base file names, prefixed with images/ for files from the images folder, so
 * unZipBackup recreates the same layout under the files directory.
 */
private fun createZip(context: Context, user: FirebaseUser?, listener: BackupUtilsListener?) {
    val files = ArrayList<String>()

    // Nothing here catches I/O errors, so a missing PetDB.db makes FileInputStream throw
    // FileNotFoundException out to the caller.
    files.add("${context.filesDir.path}/PetDB.db")

    // The match is a substring test, so a name such as photo.jpg.tmp is included as well.
    context.filesDir.listFiles()?.forEach { file ->
        if (file.name.contains(".jpg")) {
            files.add(file.path)
        }
    }
    File("${context.filesDir.path}/images/").listFiles()?.forEach { file ->
        if (!file.isDirectory) {
            files.add(file.path)
        }
    }

    // Replaces the previous local backup; the myPetsBackup folder must already exist, which
    // backupDatabase ensures.
    ZipOutputStream(BufferedOutputStream(FileOutputStream("${context.filesDir.path}/myPetsBackup/myPetsBackup.zip"))).use { output ->
        files.forEach { path ->
            FileInputStream(path).use { fis ->
                BufferedInputStream(fis).use { origin ->
                    var file: String = path.substring(path.lastIndexOf("/") + 1)
                    if (path.contains("/images/")) {
                        file = "images/$file"
                    }

                    Log.d("ZIP ADDING", file)

                    val entry = ZipEntry(file)
                    output.putNextEntry(entry)
                    origin.copyTo(output, 1024)
                }
            }
        }
    }

    Log.d("ZIP", "Created")
    Globals.analytics?.logEvent("local_backup", null)
    listener?.backupSuccess(R.string.backup_created)
    if (getPref(context, "pref_cloud_backup", false) && user != null && Globals.validSub) {
        // Integer division truncates to whole megabytes: a zip of 5.9 MB gives 5 and uploads
        // directly, while a zip of 6 MB or more gives 6 and goes to the dialog.
        val backupSize = File("${context.filesDir.path}/myPetsBackup/myPetsBackup.zip").length() / 1024 / 1024
        if (backupSize <= 5) {
            saveCloudBackup(user, context, listener, "myPetsBackup")
        } else {
            // Without a listener an oversized backup is neither uploaded nor offered, so only the
            // local zip remains.
            if (listener != null) {
                (context as Activity).runOnUiThread {
                    showRemoveImagesDialog(context, user, listener, backupSize)
                }
            }
        }
    }
}

/**
 * Yes builds a smaller zip without the images folder; No uploads the full local zip anyway.
 * fileSize is the truncated megabyte count formatted into the backup_size message.
 */
private fun showRemoveImagesDialog(activity: Activity, user: FirebaseUser?, listener: BackupUtilsListener?, fileSize: Long) {
    val dialog = AlertDialog.Builder(activity)
        .setTitle(R.string.cloud_backup)
        .setMessage(activity.getString(R.string.backup_size, fileSize))
        .setPositiveButton(R.string.yes) { _, _ ->
            createCloudZip(activity, user, listener)
        }
        .setNegativeButton(R.string.no) { _, _ ->
            saveCloudBackup(user!!, activity, listener, "myPetsBackup")
        }
        .create()

    setRoundedDialog(dialog)
    dialog.show()
}

/**
 * Collects the database and top-level .jpg files the same way createZip does, but leaves out the
 * images folder, and writes cloudZip.zip beside the local backup.
 */
private fun createCloudZip(activity: Activity, user: FirebaseUser?, listener: BackupUtilsListener?) {
    val files = ArrayList<String>()

    files.add("${activity.filesDir.path}/PetDB.db")

    activity.filesDir.listFiles()?.forEach { file ->
        if (file.name.contains(".jpg")) {
            files.add(file.path)
        }
    }

    ZipOutputStream(BufferedOutputStream(FileOutputStream("${activity.filesDir.path}/myPetsBackup/cloudZip.zip"))).use { output ->
        files.forEach { path ->
            FileInputStream(path).use { fis ->
                BufferedInputStream(fis).use { origin ->
                    var file = path.substring(path.lastIndexOf("/") + 1)
                    if (path.contains("/images/")) {
                        file = "images/$file"
                    }

                    Log.d("ZIP ADDING", file)

                    val entry = ZipEntry(file)
                    output.putNextEntry(entry)
                    origin.copyTo(output, 1024)
                }
            }
        }

        Log.d("ZIP", "Created")
    }

    // The conditions are checked again at click time; if any no longer holds, cloudZip.zip stays
    // on disk without being uploaded.
    if (getPref(activity, "pref_cloud_backup", false) && user != null && Globals.validSub) {
        saveCloudBackup(user, activity, listener, "cloudZip")
    }
}

/**
 * Every upload targets the same object user/<uid>/PetDB.zip, so it replaces the previous cloud
 * backup whichever zip it came from; restoreCloud and downloadCloudBackup read that path.
 */
private fun saveCloudBackup(user: FirebaseUser, context: Context, listener: BackupUtilsListener?, zipFileName: String) {
    var cloudRef = Firebase.storage.reference

    cloudRef = cloudRef.child("/user/${user.uid}/PetDB.zip")

    uploadTask = cloudRef.putFile(Uri.fromFile(File("${context.filesDir.path}/myPetsBackup/${zipFileName}.zip")))

    listener?.let {
        (context as Activity).runOnUiThread {
            listener.showCloudDialog(context.getString(R.string.direction_up))
        }
    }

    uploadTask?.addOnFailureListener {
        Log.d("FIREBASE UPLOAD FAIL", it.stackTraceToString())
        // A transfer the user cancelled has closed its dialog already.
        if (uploadTask?.isCanceled != true) listener?.transferFailed()
        // Clearing the field lets cancelTransfer and later transfers see that no upload is
        // running.
        uploadTask = null
    }?.addOnSuccessListener {
        Log.d("FIREBASE UPLOAD", "Success")
        // The success handler casts the context to Activity and expects a nav_view in its layout
        // to anchor the snackbar.
        val activity = context as Activity
        val navView: View = activity.findViewById(R.id.nav_view)
        showSnackBar(navView, context.getString(R.string.backup_copied))
        Globals.analytics?.logEvent("cloud_backup", null)
        uploadTask = null

        //Delete Zipped version after upload
        File("${activity.filesDir.path}/myPetsBackup/${zipFileName}.zip").delete()

    }?.addOnProgressListener {
        // Both counts are in bytes, and the listener receives them unchanged.
        Log.d("PROGRESS", "${it.bytesTransferred} of ${it.totalByteCount}")
        listener?.updateProgress(context.getString(R.string.direction_up), it.bytesTransferred, it.totalByteCount)
    }
}

/**
 * Checks run in order: cloud restore when signed in, the preference is on and the subscription is
 * valid; no action and no listener call when a subscription object exists with the preference on;
 * otherwise a copy of the first persisted document is restored, falling back to the existing local
 * zip.
 */
fun restoreBackup(activity: Activity, user: FirebaseUser?, listener: BackupUtilsListener, roomDB: AppDatabase) {
    if (user != null && getPref(activity, "pref_cloud_backup", false) && Globals.validSub) {
        restoreCloud(activity, user, listener, roomDB)
    } else if (Globals.currentSub != null && getPref(activity, "pref_cloud_backup", false)) {
        return
    } else {
        try {
            val contentResolver = activity.contentResolver
            // Throws IndexOutOfBoundsException when no document grant is persisted; the catch
            // below falls back to the local zip.
            val uri = contentResolver.persistedUriPermissions[0].uri
            // A document that has since been deleted makes this throw FileNotFoundException, which
            // is handled the same way.
            val iStream = contentResolver.openInputStream(uri)
            val folder = File("${activity.filesDir.path}/myPetsBackup")
            val createDir = folder.mkdir()
            Log.d("MKDIR", createDir.toString())
            // Opening the stream truncates the local backup zip before any bytes are copied into
            // it.
            val localOut = FileOutputStream("${activity.filesDir.path}/myPetsBackup/myPetsBackup.zip")

            val buf = ByteArray(1024)
            var len: Int
            localOut.use {
                iStream?.use {
                    // read returns -1 at end of stream, which ends the loop; each pass copies up
                    // to 1024 bytes.
                    while (iStream.read(buf).also { len = it } > 0) {
                        localOut.write(buf, 0, len)
                    }
                    Log.d("RESTORE", "File Copied")
                }
            }

            Globals.analytics?.logEvent("restore_from_shared", null)

            Log.d("RESTORE", "Calling restoreLocal")
            restoreLocal(activity, listener, roomDB)
        } catch (_: FileNotFoundException) {
            Log.d("RESTORE", "No backup in shared storage. Calling restoreLocal.")
            restoreLocal(activity, listener, roomDB)
        } catch (_: IndexOutOfBoundsException) {
            Log.d("RESTORE", "No shared storage document. Calling restoreLocal.")
            restoreLocal(activity, listener, roomDB)
        }
    }
}

private fun restoreLocal(context: Context, listener: BackupUtilsListener, roomDB: AppDatabase) {
    unZipBackup(context, "${context.filesDir.path}/myPetsBackup/myPetsBackup.zip", listener, true, roomDB)
}

private fun restoreCloud(activity: Activity, user: FirebaseUser, listener: BackupUtilsListener, roomDB: AppDatabase) {
    val storage = Firebase.storage
    val storageRef = storage.reference
    // lastModified returns 0 when the local zip is missing, so any cloud object then counts as at
    // least as new.
    val localTimestamp: Long = File(activity.filesDir.path, "/myPetsBackup/myPetsBackup.zip").lastModified()
    val metaData = storageRef.child("/user/${user.uid}/PetDB.zip").metadata

    metaData.addOnSuccessListener {
        val cloudTimestamp = it.creationTimeMillis
        // Equal timestamps favour the cloud copy; only a strictly newer local zip brings up the
        // choice dialog.
        if (cloudTimestamp >= localTimestamp) {
            downloadCloudBackup(activity, storageRef, user, listener, roomDB)
        } else {
            val dialog = AlertDialog.Builder(activity)
                .setTitle(R.string.restore_backup)
                .setMessage(R.string.backup_newer)
                .setPositiveButton(R.string.cloud) { _, _ ->
                    downloadCloudBackup(activity, storageRef, user, listener, roomDB)
                }
                .setNegativeButton(R.string.local) { _, _ ->
                    restoreLocal(activity, listener, roomDB)
                }
                .create()

            setRoundedDialog(dialog)
            dialog.show()
        }
    }.addOnFailureListener {
        Log.d("METADATA", it.stackTraceToString())
        // A metadata failure, for example when no object exists at that path, falls back to the
        // local zip.
        restoreLocal(activity, listener, roomDB)
    }
}

private fun downloadCloudBackup(activity: Activity, storageRef: StorageReference, user: FirebaseUser, listener: BackupUtilsListener, roomDB: AppDatabase) {
    activity.runOnUiThread {
        listener.showCloudDialog(activity.getString(R.string.direction_down))
    }
    // Downloads to PetDB.zip in the files directory, apart from the local backup zip, so
    // unZipBackup can delete it after a cloud restore without touching the local backup.
    downloadTask = storageRef.child("/user/${user.uid}/PetDB.zip").getFile(File("${activity.filesDir.path}/PetDB.zip"))

    downloadTask?.addOnSuccessListener {
        unZipBackup(activity, "${activity.filesDir.path}/PetDB.zip", listener, false, roomDB)
        Globals.analytics?.logEvent("download_cloud", null)
        downloadTask = null
    }?.addOnFailureListener {
        Log.d("CLOUD DOWNLOAD", it.stackTraceToString())
        Globals.analytics?.logEvent("download_cloud_error", null)
        if (downloadTask?.isCanceled != true) listener.transferFailed()
        downloadTask = null
    }?.addOnProgressListener {
        listener.updateProgress(activity.getString(R.string.direction_down), it.bytesTransferred, it.totalByteCount)
    }
}

/**
 * The database is closed and its instance destroyed before PetDB.db is overwritten, and
 * createDBCopy snapshots the current files first so a failed extraction can put them back. On
 * success the listener refreshes and the snapshot is dropped; when the source zip is missing,
 * nothing is extracted and the database is reopened.
 */
private fun unZipBackup(context: Context, sourceFile: String, listener: BackupUtilsListener, isLocal: Boolean, roomDB: AppDatabase) {
    roomDB.close()
    AppDatabase.destroyDataBase()
    // This runs outside the try, so a copy failure such as a missing PetDB.db propagates to the
    // caller instead of rolling back.
    createDBCopy(context)

    if (File(sourceFile).exists()) {
        try {
            ZipFile(File(sourceFile)).use { zip ->
                zip
                    .entries()
                    .asSequence()
                    .forEach { entry ->
                        val destFile = File(context.filesDir.path, entry.name)
                        // Skip entries that would be written outside the app's files directory
                        if (!destFile.canonicalPath.startsWith(context.filesDir.canonicalPath + File.separator)) {
                            // An entry such as ../shared_prefs/x.xml resolves outside the files
                            // directory and is skipped. The appended separator stops a sibling
                            // folder whose name starts with the same text from passing. This
                            // return moves on to the next entry without ending the loop.
                            return@forEach
                        }
                        // Creates the images subfolder when an entry such as images/a.jpg arrives.
                        destFile.parentFile?.mkdirs()

                        if (!entry.isDirectory) {
                            BufferedInputStream(zip.getInputStream(entry)).use { input ->
                                BufferedOutputStream(FileOutputStream(destFile), 1024).use { output -> input.copyTo(output) }
                            }
                            Log.d("UNZIP", destFile.path)
                        }
                    }

            }
        } catch (e: Exception) {
            // Any exception, including a corrupt or truncated zip, restores the snapshot and
            // returns without calling refreshDB.
            Log.d("RESTORE", e.stackTraceToString())
            Globals.analytics?.logEvent("restore_failed_ziperror", null)
            rollbackRestore(context, listener)
            return
        }

        Globals.analytics?.logEvent("restore_zip_success", null)

        listener.refreshDB(if (isLocal) "Local" else "Cloud")
        // Only the downloaded cloud zip is deleted; the local backup zip is kept.
        if (!isLocal && File(sourceFile).exists()) {
            File(sourceFile).delete()
        }
        File("${context.filesDir.path}/rollback").deleteRecursively()
    } else {
        listener.noBackupFound(if (isLocal) "Local" else "Cloud")
        File("${context.filesDir.path}/rollback").deleteRecursively()
        listener.reopenDatabase()
    }
}

/**
 * The old rollback folder is cleared first because copyTo without overwrite throws when its target
 * exists. copyTo creates missing parent folders, which is how rollback/images gets made by its
 * first image.
 */
private fun createDBCopy(context: Context) {
    val folder = "${context.filesDir.path}/rollback"
    //create folder
    File(folder).deleteRecursively()
    File(folder).mkdir()
    //copy PetDB.db
    val dbFile = File(context.filesDir.path, "PetDB.db")
    val rollbackFile = File(folder, "PetDB.db")
    dbFile.copyTo(rollbackFile)
    //copy images files
    context.filesDir.listFiles()?.forEach { file ->
        if (file.name.contains(".jpg")) {
            file.copyTo(File(folder, file.name))
        }
    }
    //copy images folder
    File("${context.filesDir.path}/images/").listFiles()?.forEach { file ->
        file.copyTo(File("${folder}/images/", file.name))
    }
}

/**
 * Each snapshot file is deleted from the files directory and copied back, because copyTo does not
 * overwrite by default. The rollback/images folder is skipped in the first loop because
 * files/images is a directory, and its images are restored by the second loop. The snapshot is
 * then removed, and the database is reopened after the error dialog.
 */
fun rollbackRestore(context: Context, listener: BackupUtilsListener) {
    val rollbackFolder = "${context.filesDir.path}/rollback"
    File(rollbackFolder).listFiles()?.forEach { file ->
        if (!File(context.filesDir, file.name).isDirectory) {
            if (File(context.filesDir, file.name).exists()) {
                File(context.filesDir, file.name).delete()
            }
            file.copyTo(File(context.filesDir, file.name))
        }
    }
    //copy images folder
    File("$rollbackFolder/images/").listFiles()?.forEach { file ->
        if (File("${context.filesDir.path}/images/", file.name).exists()) {
            File("${context.filesDir.path}/images/", file.name).delete()
        }
        file.copyTo(File("${context.filesDir.path}/images/", file.name))
    }
    File("${context.filesDir.path}/rollback").deleteRecursively()
    // The picked document is released, so the next backup or restore asks for one again.
    context.contentResolver.persistedUriPermissions.firstOrNull()?.let {
        context.contentResolver.releasePersistableUriPermission(it.uri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    }
    val dialog = AlertDialog.Builder(context)
        .setTitle(R.string.something_wrong)
        .setMessage(R.string.backup_corrupted)
        .setPositiveButton(android.R.string.ok, null)
        .create()

    setRoundedDialog(dialog)
    dialog.show()
    listener.reopenDatabase()
}

/**
 * Cancelling makes the task's failure listener run, which clears the field and, seeing isCanceled,
 * skips transferFailed.
 */
fun cancelTransfer() {
    if (uploadTask != null && uploadTask?.isInProgress == true) {
        uploadTask!!.cancel()
    }
    if (downloadTask != null && downloadTask?.isInProgress == true) {
        downloadTask!!.cancel()
    }
}
