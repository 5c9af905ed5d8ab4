package com.google.firebase

import android.app.Application
import android.content.Context
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * Stand-in for com.google.firebase.Firebase (Firebase is not served here): the object that the
 * entry points hang on as extensions (Firebase.firestore, .auth, .storage, .analytics,
 * .crashlytics), each declared beside its stand-in.
 */
object Firebase

/**
 * Stand-in for com.google.firebase.FirebaseApp: holds the stand-ins' state (document store,
 * signed-in user, storage) for the running Application, as the real one holds its components.
 * A new Application, as each Robolectric test has, starts with an empty store and nobody signed in.
 */
class FirebaseApp private constructor(application: Application?) {
    private val context = WeakReference<Context>(application)
    private val components = HashMap<Class<*>, Any>()

    /** The Application this app belongs to; null off Android. */
    val applicationContext: Context? get() = context.get()

    /** The component of that type, made on first use. */
    @Synchronized
    fun <T : Any> get(type: Class<T>, create: () -> T): T = type.cast(components.getOrPut(type, create))

    companion object {
        private val apps = WeakHashMap<Any, FirebaseApp>()
        private val noApplication = Any()

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseApp {
            val application = currentApplication()
            return apps.getOrPut(application ?: noApplication) { FirebaseApp(application) }
        }

        private fun currentApplication(): Application? = try {
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application?
        } catch (e: ReflectiveOperationException) {
            null
        }
    }
}
