package com.solrovik.mypets

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.View
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import com.google.firebase.storage.FileDownloadTask
import com.google.firebase.storage.StorageException
import com.google.firebase.storage.UploadTask
import com.google.firebase.storage.storage
import java.io.File

/** CloudStorageHelper handles copying app data to and from Firebase Cloud Storage
 */
object CloudStorageHelper {

    /**
     * Each step only starts its async work and returns, so this call returns before any upload or
     * download finishes. The null listeners mean nobody is notified when those steps finish.
     */
    fun syncCloudStorage(context: Context) {

        // Check for pet avatars that are not in cloud storage and upload them
        copyAvatarsToCloud(context, null)

        // Check for record images that are not in cloud storage and upload them
        copyImagesToCloud(context, null)

        // Copy any custom icons to cloud
        copyCustomIconsToCloud(context)

        // Sync any custom icons not currently stored on the device
        syncCustomIcons(context)

    }

    /** Copies the local avatar images to cloud storage */
    fun copyAvatarsToCloud(context: Context, listener: CloudStorageHelperListener?) {

        // Check if avatars exist in cloud storage
        val storage = Firebase.storage
        // With no signed-in user, uid is null and string concatenation puts the text "null" in the
        // path.
        val auth = Firebase.auth
        val user = auth.currentUser
        val uploadTasks = arrayListOf<Task<Void>>()

        // Check all avatar images stored on device exist in cloud storage
        val dirPath = context.filesDir.path
        val dir = File(dirPath)
        // Only .jpg files directly in filesDir are taken as avatars. Subfolders such as images and
        // custom_icons are not scanned here.
        val files = dir.listFiles { file -> file.name.endsWith(".jpg") }
        if (files != null) {
            for (file in files) {
                // The cloud object mirrors the local file name, e.g. a.jpg becomes
                // /user/<uid>/a.jpg.
                val imageRef =
                    storage.reference.child("/user/" + user?.uid + "/" + file.name)
                // Check if the avatar exists
                val checkTask = imageRef.downloadUrl.continueWithTask { check ->
                    // If it does, there is nothing to upload
                    if (check.isSuccessful) return@continueWithTask Tasks.whenAll()
                    // If it does not, upload the avatar file
                    val storageRef =
                        storage.reference.child("/user/" + user?.uid + "/" + file.name)
                    Log.d("STORAGE REF", storageRef.toString())
                    val uploadTask =
                        storageRef.putFile(Uri.fromFile(File(dirPath + "/" + file.name)))
                    Tasks.whenAll(uploadTask)
                }
                uploadTasks.add(checkTask)
            }

        }
        // Wait for all uploads to finish before notifying the listener
        if (uploadTasks.isNotEmpty()) {
            Tasks.whenAll(uploadTasks).addOnCompleteListener {
                listener?.uploadComplete()
            }
        } else {
            listener?.uploadComplete()
        }

    }

    /** Copies the local record images to cloud storage */
    fun copyImagesToCloud(context: Context, listener: CloudStorageHelperListener?) {

        // Check if images exist in cloud storage
        val storage = Firebase.storage
        val auth = Firebase.auth
        val user = auth.currentUser
        val uploadTasks = arrayListOf<Task<Void>>()

        // Check all images stored on device exist in cloud storage
        val dirPath = context.filesDir.path
        // File(parent, child) tolerates the leading slash, so this resolves to filesDir/images.
        // list() returns null if the folder does not exist, and then nothing is uploaded.
        val file = File(dirPath, "/images")
        val list = file.list()
        if (list != null) {
            for (name in list){
                val imageRef =
                    storage.reference.child("/user/" + user?.uid + "/" + "images/" + name)
                // Check if the image exists
                val checkTask = imageRef.downloadUrl.continueWithTask { check ->
                    // If it does, there is nothing to upload
                    if (check.isSuccessful) return@continueWithTask Tasks.whenAll()
                    // If it does not, upload the image file
                    val storageRef =
                        storage.reference.child("/user/" + user?.uid + "/" + "images/" + name)
                    Log.d("STORAGE REF", storageRef.toString())
                    val uploadTask =
                        storageRef.putFile(Uri.fromFile(File(dirPath + "/" + "images/" + name)))
                    Tasks.whenAll(uploadTask)
                }
                uploadTasks.add(checkTask)
            }

        }
        // Wait for all uploads to finish before notifying the listener
        if (uploadTasks.isNotEmpty()) {
            Tasks.whenAll(uploadTasks).addOnCompleteListener {
                listener?.uploadComplete()
            }
        } else {
            listener?.uploadComplete()
        }

    }

    /** Save a record image to cloud storage */
    fun saveImageToCloud(fileName: String, context: Context) {

        // fileName must begin with a slash and include any subfolder, e.g. /images/x.jpg. It is
        // appended unchanged to both the cloud path and the local path.
        val storage = Firebase.storage
        val auth = Firebase.auth
        val user = auth.currentUser

        // Create a reference to image
        val storageRef = storage.reference.child("/user/" + user?.uid + fileName)
        uploadTask = storageRef.putFile(Uri.fromFile(File(context.filesDir.path + fileName)))

        uploadTask?.addOnFailureListener { exception ->
            Log.d("IMAGE UPLOAD FAIL", exception.stackTraceToString())
            // Clearing the shared task on either outcome marks that no upload is in flight.
            uploadTask = null
        }?.addOnSuccessListener {
            Log.d("IMAGE UPLOAD", "Success")
            // Log event
            Globals.analytics?.logEvent("image_to_cloud", null)
            uploadTask = null
        }?.addOnProgressListener { taskSnapshot ->
            Log.d(
                "IMAGE PROGRESS",
                "${taskSnapshot.bytesTransferred} of ${taskSnapshot.totalByteCount}"
            )
        }

    }

    /** Downloads the listed images from cloud storage into the specified subdirectory */
    fun downloadMissingImages(
        missingImages: ArrayList<String>,
        path: String,
        view: View?,
        listener: CloudStorageHelperListener?,
        context: Context
    ) {

        // path must start and end with a slash, e.g. /custom_icons/. The cloud object is
        // /user/<uid>/custom_icons/<name>, and the local file goes to
        // filesDir/custom_icons/<name>.
        val storage = Firebase.storage
        val auth = Firebase.auth
        val user = auth.currentUser
        val dirPath = context.filesDir.path
        var snackbar: Snackbar? = null

        // Start a snackbar if view is supplied
        if (view != null) {
            snackbar = Snackbar.make(view, R.string.syncing_images, Snackbar.LENGTH_INDEFINITE)
            snackbar.show()
        }

        // Start a download for each image name listed in the missingImages list
        val downloadTasks = MutableList<FileDownloadTask?>(missingImages.size) { null }
        for (n in missingImages.indices) {
            try {
                val imageRef =
                    storage.reference.child("/user/" + user?.uid + path + missingImages[n])
                downloadTasks[n] = imageRef.getFile(File(dirPath + path, missingImages[n]))
            } catch (e: Exception) {
                val err = e.localizedMessage ?: "Unknown Error"
                Log.d("DOWNLOAD", err)
            }
            val task = downloadTasks[n]
            // Each completion re-checks the whole list, so only the call that finds every task
            // finished notifies the listener and dismisses the snackbar.
            task?.addOnSuccessListener {
                // Log event
                Globals.analytics?.logEvent("image_from_cloud", null)
                Log.d("IMAGE DOWN", missingImages[n])
                // Check to see if all image downloads have completed
                if (checkTasksComplete(downloadTasks)) {
                    listener?.downloadComplete()
                    snackbar?.dismiss()
                }
            }
                ?.addOnFailureListener { e ->
                    Log.d("IMAGE DOWNLOAD", e.stackTraceToString())
                    // This is an exact class comparison, so subclasses of StorageException do not
                    // match.
                    if (e.javaClass == StorageException::class.java)
                        Log.d("CAUSE", "File not found")
                    // Log event
                    Globals.analytics?.logEvent("image_from_cloud_error", null)
                    // Check to see if all downloads have completed
                    if (checkTasksComplete(downloadTasks)) {
                        listener?.downloadComplete()
                        snackbar?.dismiss()
                    }
                }
        }
    }

    /**
     * Returns true only if the combined task is already complete at the moment of the call. No
     * waiting is done here.
     */
    private fun checkTasksComplete(downloadTasks: List<FileDownloadTask?>): Boolean {
        var complete = false
        Log.d("CHECK TASKS", "checkTasksComplete")
        // Check to see if all image downloads have completed
        if (Tasks.whenAll(downloadTasks.filterNotNull()).isComplete) {
            complete = true
            Log.d("COMPLETE", "True")
        }
        return complete
    }

    /** Deletes an image from cloud storage */
    fun deleteImageFromStorage(imageName: String, listener: CloudStorageHelperListener?) {

        val storage = Firebase.storage
        val auth = Firebase.auth
        val user = auth.currentUser

        val imageRef =
            storage.reference.child("/user/" + user?.uid + imageName)
        imageRef.delete().addOnSuccessListener {
            Log.d("DELETE CLOUD IMAGE", "Deleted")
            listener?.imageDeleted()
        }.addOnFailureListener {
            val err = it.localizedMessage ?: "Unknown Error"
            Log.d("DELETE CLOUD IMAGE", "Failed: $err")

        }
    }

    /** Get a list of any custom icons that are not currently stored on the device
     * and download them */
    private fun syncCustomIcons(context: Context) {

        val auth = Firebase.auth
        val user = auth.currentUser
        val storage = Firebase.storage
        val storageRef = storage.reference.child("/user/" + user?.uid + "/custom_icons")
        // listAll items are the files directly under custom_icons. Subfolders come back as
        // prefixes and are ignored.
        storageRef.listAll().addOnSuccessListener {


            val items = it.items
            if (items.isNotEmpty()){

                val iconsToDownload = arrayListOf<String>()
                items.forEach { item ->
                    if (!File(context.filesDir.path , "/custom_icons/" + item.name).exists()){
                        iconsToDownload.add(item.name)
                    }
                }
                if (iconsToDownload.isNotEmpty()){
                    // No view or listener is passed, so this download shows no snackbar and sends
                    // no callback.
                    downloadMissingImages(iconsToDownload, "/custom_icons/", null,
                        null, context)
                } else {
                    Log.d("CUSTOM ICONS", "Nothing to download")
                }
            }

        }.addOnFailureListener {
            // A listing failure is only recorded as an analytics event. Nothing is retried.
            Globals.analytics?.logEvent("sync_custom_icons", null)

        }
    }

    /** Saves any custom icons stored on the device to cloud storage */
    private fun copyCustomIconsToCloud(context: Context){
        val storage = Firebase.storage
        val auth = Firebase.auth
        val user = auth.currentUser
        val uploadTasks = arrayListOf<UploadTask>()

        // Check all custom icons stored on device exist in cloud storage
        val dirPath = context.filesDir.path
        val file = File(dirPath, "/custom_icons")
        val list = file.list()
        if (list != null) {
            for (name in list){
                val imageRef =
                    storage.reference.child("/user/" + user?.uid + "/" + "custom_icons/" + name)
                // Check if the icon exists
                imageRef.downloadUrl.addOnFailureListener {
                    // If it does not, upload the icon file
                    val storageRef =
                        storage.reference.child("/user/" + user?.uid + "/" + "custom_icons/" + name)
                    Log.d("STORAGE REF", storageRef.toString())
                    val uploadTask =
                        storageRef.putFile(Uri.fromFile(File(dirPath + "/" + "custom_icons/" + name)))
                    uploadTasks.add(uploadTask)
                }
            }

        }
    }

    /** Callbacks for cloud storage operations */
    interface CloudStorageHelperListener {
        /**
         * Empty default bodies let implementers override only the callbacks they need.
         */
        fun uploadComplete() {}
        fun downloadComplete() {}
        fun imageDeleted() {}
    }
}
