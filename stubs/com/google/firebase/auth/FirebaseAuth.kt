/*
 * Stand-in for Firebase Authentication, a sign-in service that is not rebuilt here: it holds the
 * members the app calls. Any non-blank email with a non-blank password signs in, the same email
 * (case aside) always as the same user id; a blank one fails the returned Task. Auth state
 * listeners are told at once when added, and on every sign-in and sign-out.
 */
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAuth private constructor() {
    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    private val listeners = CopyOnWriteArrayList<AuthStateListener>()

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    fun addAuthStateListener(listener: AuthStateListener) {
        listeners.add(listener)
        listener.onAuthStateChanged(this)
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        if (email.isBlank() || password.isBlank()) {
            return Tasks.forException(IllegalArgumentException("Email and password must not be blank"))
        }
        val address = email.trim()
        val uid = UUID.nameUUIDFromBytes(address.lowercase().toByteArray()).toString().replace("-", "")
        val user = FirebaseUser(uid, address)
        currentUser = user
        listeners.forEach { it.onAuthStateChanged(this) }
        return Tasks.forResult(AuthResult(user))
    }

    fun signOut() {
        currentUser = null
        listeners.forEach { it.onAuthStateChanged(this) }
    }

    companion object {
        @Volatile
        private var instance: FirebaseAuth? = null

        @JvmStatic
        fun getInstance(): FirebaseAuth =
            instance ?: synchronized(this) { instance ?: FirebaseAuth().also { instance = it } }
    }
}

class FirebaseUser internal constructor(val uid: String, val email: String?)

class AuthResult internal constructor(val user: FirebaseUser?)
