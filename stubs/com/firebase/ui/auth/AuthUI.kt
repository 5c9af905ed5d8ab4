package com.firebase.ui.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth

/**
 * Stand-in for FirebaseUI Auth (com.firebase.ui.auth; the real one needs firebase-auth, which is
 * not served): the sign-in intent opens LocalSignInActivity, which signs in the stand-in's one
 * local user and answers RESULT_OK with an IdpResponse. The app's manifest declares that activity.
 */
class AuthUI private constructor() {
    fun createSignInIntentBuilder() = SignInIntentBuilder()

    class IdpConfig private constructor(val providerId: String) {
        class GoogleBuilder {
            fun build() = IdpConfig(GOOGLE_PROVIDER)
        }
    }

    class SignInIntentBuilder internal constructor() {
        private var providers: List<IdpConfig> = listOf(IdpConfig.GoogleBuilder().build())

        fun setAvailableProviders(idpConfigs: List<IdpConfig>) = apply { providers = idpConfigs }

        fun build(): Intent {
            val context = FirebaseApp.getInstance().applicationContext
                ?: throw IllegalStateException("No running app to sign in to")
            return Intent(context, LocalSignInActivity::class.java)
                .putExtra(EXTRA_PROVIDER, providers.first().providerId)
        }
    }

    companion object {
        const val GOOGLE_PROVIDER = "google.com"
        internal const val EXTRA_PROVIDER = "com.firebase.ui.auth.provider"

        @JvmStatic
        fun getInstance() = AuthUI()
    }
}

/** Stand-in for com.firebase.ui.auth.IdpResponse: what the sign-in screen answers. */
class IdpResponse private constructor(val error: Exception?) {
    companion object {
        /** Null when there is no answer (the user backed out), as the real one. */
        @JvmStatic
        fun fromResultIntent(resultIntent: Intent?): IdpResponse? =
            resultIntent?.getStringExtra(AuthUI.EXTRA_PROVIDER)?.let { IdpResponse(null) }
    }
}

/** The stand-in sign-in screen: signs in the one local user and returns RESULT_OK. */
class LocalSignInActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val user = FirebaseAuth.getInstance().signInLocalUser()
        Log.i("AuthUI", "Signed in local user ${user.uid}")
        val provider = intent.getStringExtra(AuthUI.EXTRA_PROVIDER) ?: AuthUI.GOOGLE_PROVIDER
        setResult(RESULT_OK, Intent().putExtra(AuthUI.EXTRA_PROVIDER, provider))
        finish()
    }
}
