package com.example.cashmanagement

import android.os.Looper

import com.example.cashmanagement.data.AppDatabase
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * What the app's tests share. Robolectric keeps static state between tests, so each test ends by
 * closing the database and dropping the Firebase stand-ins' process-wide instances.
 */
abstract class AppTestSupport {
    val app: managementApplication get() = RuntimeEnvironment.getApplication() as managementApplication

    fun signIn(email: String = "owner@shop.test"): String = runBlocking {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret").await().user!!.uid
    }

    /** The signed-in user's orders as Room holds them, newest first. */
    fun orderRows(uid: String) = runBlocking { app.database.orderDao().getAllOrdersForUser(uid) }

    /** Runs the main looper until the condition holds; the app's work runs on other threads too. */
    fun waitUntil(what: String = "condition", condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    @After
    fun resetProcessState() {
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply {
            isAccessible = true
            (get(null) as AppDatabase?)?.close()
            set(null, null)
        }
        for (type in listOf(FirebaseDatabase::class.java, FirebaseAuth::class.java)) {
            type.getDeclaredField("instance").apply {
                isAccessible = true
                set(null, null)
            }
        }
    }
}
