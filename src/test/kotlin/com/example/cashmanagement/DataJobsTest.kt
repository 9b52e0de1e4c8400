/*
 * Runs the repository against Room and a Firebase Realtime Database tree under Robolectric,
 * checking each job from both sides: Room through flatRows and orderRows, the tree through remote.
 * Tests either write through app.repository and read the same uid's rows back, or write under
 * users/uid on the tree and poll with waitUntil, because remote changes reach Room on other
 * threads. The last test builds a version 7 database file by hand and opens it through
 * AppDatabase.getDatabase.
 */
package com.example.cashmanagement

import android.database.sqlite.SQLiteDatabase
import com.example.cashmanagement.data.AppDatabase
import com.example.cashmanagement.data.entities.Flat
import com.example.cashmanagement.data.entities.Order
import com.google.firebase.database.FirebaseDatabase
import java.util.Calendar
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The repository's jobs, through the Application's own repository and database. */
@RunWith(RobolectricTestRunner::class)
class DataJobsTest : AppTestSupport() {
    private val tree get() = FirebaseDatabase.getInstance().reference

    /**
     * Reads a path once and returns its value, which is null when nothing is stored there, for
     * example after a delete.
     */
    private fun remote(path: String): Any? = runBlocking { tree.child(path).get().await().value }

    /**
     * Reads straight from the DAO, bypassing the repository, so it shows exactly what Room holds.
     */
    private fun flatRows(uid: String) = runBlocking { app.database.flatDao().getAllFlatsList(uid) }

    @Test
    fun addingAFlatAndAnOrderWritesRoomAndFirebase() = runBlocking {
        val uid = signIn()
        val repository = app.repository
        repository.insertFlat(Flat(flatNumber = "A1", phoneNumber = "+91 98765"))
        val flat = flatRows(uid).single()
        repository.insertOrder(Order(flatId = flat.id, description = "Soap", date = 5L, amount = 150.0, isPaid = true))

        val order = orderRows(uid).single().order
        assertEquals(uid, order.userId)
        // The flat appears under its Room id with the signed-in uid filled in, although the Flat
        // passed in gave no userId.
        assertEquals(mapOf("id" to flat.id, "flatNumber" to "A1", "phoneNumber" to "+91 98765", "userId" to uid), remote("users/$uid/flats/${flat.id}"))
        val stored = remote("users/$uid/orders/${order.id}") as Map<*, *>
        // The order's flags are stored under "paid", "delivered" and "readyToDeliver", and the
        // amount 150.0 reads back from the tree as 150L.
        assertEquals(true, stored["paid"])
        assertEquals(false, stored["delivered"])
        assertEquals(false, stored["readyToDeliver"])
        assertEquals(150L, stored["amount"])
    }

    @Test
    fun changesAnotherWriterMakesOnTheTreeReachRoom() {
        val uid = signIn()
        // The bare read is kept for its effect: the repository must be in place before the tree is
        // written.
        app.repository
        tree.child("users/$uid/flats/7").setValue(mapOf("id" to 7, "flatNumber" to "B2", "phoneNumber" to ""))
        // The id is given as the string "9", and contactNumber and userId are absent, yet Room
        // ends up with id 9, an empty contactNumber and the signed-in uid.
        tree.child("users/$uid/orders/9").setValue(mapOf("id" to "9", "flatId" to 7, "description" to "Rice", "date" to 1, "amount" to 40.5, "isPaid" to true))
        waitUntil("remote rows") { flatRows(uid).isNotEmpty() && orderRows(uid).isNotEmpty() }
        assertEquals("B2", flatRows(uid).single().flatNumber)
        assertEquals(Order(9, 7, "Rice", 1, 40.5, "", isPaid = true, userId = uid), orderRows(uid).single().order)

        tree.child("users/$uid/flats/7/flatNumber").setValue("B3")
        waitUntil("changed flat") { flatRows(uid).single().flatNumber == "B3" }

        // Removing the order and the flat from the tree removes both rows from Room.
        tree.child("users/$uid/orders/9").removeValue()
        tree.child("users/$uid/flats/7").removeValue()
        waitUntil("removed rows") { flatRows(uid).isEmpty() && orderRows(uid).isEmpty() }
    }

    @Test
    fun signingInAgainMovesTheListenersToTheNewUser() {
        val first = signIn("first@shop.test")
        app.repository
        val second = signIn("second@shop.test")
        // After the second sign-in only the second user's path reaches Room, so the first user's
        // flat never arrives.
        tree.child("users/$first/flats/1").setValue(mapOf("id" to 1, "flatNumber" to "Old"))
        tree.child("users/$second/flats/2").setValue(mapOf("id" to 2, "flatNumber" to "New"))
        waitUntil("second user's flat") { flatRows(second).isNotEmpty() }
        assertTrue(flatRows(first).isEmpty())
    }

    @Test
    fun manualSyncPullsWhatIsOnTheTree() = runBlocking {
        val uid = signIn()
        val repository = app.repository
        repository.insertOrder(Order(flatId = 1, description = "Milk", date = 2L, amount = 20.0))
        val id = orderRows(uid).single().order.id
        // Deletes only from Room, leaving the tree's copy, so the following manualSync has
        // something to pull back.
        app.database.orderDao().deleteOrderById(id, uid)

        repository.manualSync()
        waitUntil("pulled order") { orderRows(uid).isNotEmpty() }
        assertEquals("Milk", orderRows(uid).single().order.description)
    }

    @Test
    fun flatTotalsCountPaidOrdersWithinTheFilter() = runBlocking {
        val uid = signIn()
        val repository = app.repository
        repository.insertFlat(Flat(id = 1, flatNumber = "A1"))
        repository.insertFlat(Flat(id = 2, flatNumber = "A2"))
        val now = System.currentTimeMillis()
        val monthStart = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1); set(Calendar.HOUR_OF_DAY, 0) }
        val monthStartIsToday = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1
        // Worked totals: only paid orders count, so the unpaid 7.0 never does. All Time is 10 + 3
        // + 5 = 18, and This Month is 10 + 3 = 13, since 40 days ago falls before any month start.
        // A2 has no orders but still appears with 0.0.
        repository.insertOrder(Order(flatId = 1, description = "today", date = now, amount = 10.0, isPaid = true))
        repository.insertOrder(Order(flatId = 1, description = "month start", date = monthStart.timeInMillis, amount = 3.0, isPaid = true))
        repository.insertOrder(Order(flatId = 1, description = "40 days ago", date = now - 40L * 86_400_000, amount = 5.0, isPaid = true))
        repository.insertOrder(Order(flatId = 1, description = "unpaid", date = now, amount = 7.0))

        fun totals(filter: String) = runBlocking { repository.getFlatsWithTotals(filter).first().associate { it.flat.flatNumber to it.totalAmount } }
        assertEquals(mapOf("A1" to 18.0, "A2" to 0.0), totals("All Time"))
        // Today is 10, or 13 when today is the 1st, because monthStart then falls today.
        assertEquals(mapOf("A1" to if (monthStartIsToday) 13.0 else 10.0, "A2" to 0.0), totals("Today"))
        assertEquals(mapOf("A1" to 13.0, "A2" to 0.0), totals("This Month"))
    }

    @Test
    fun deletingAFlatDeletesItsOrders() = runBlocking {
        val uid = signIn()
        val repository = app.repository
        repository.insertFlat(Flat(id = 1, flatNumber = "A1"))
        repository.insertFlat(Flat(id = 2, flatNumber = "A2"))
        repository.insertOrder(Order(flatId = 1, description = "gone", date = 1L))
        repository.insertOrder(Order(flatId = 2, description = "kept", date = 1L))

        val kept = orderRows(uid).single { it.order.flatId == 2L }.order.id

        // Deleting flat 1 removes its order from Room and from the tree, leaving the tree's orders
        // map keyed only by the kept order's id as a string.
        repository.deleteFlat(flatRows(uid).first { it.id == 1L })
        assertEquals(listOf("A2"), flatRows(uid).map { it.flatNumber })
        assertEquals(listOf("kept"), orderRows(uid).map { it.order.description })
        assertNull(remote("users/$uid/flats/1"))
        assertEquals(setOf(kept.toString()), (remote("users/$uid/orders") as Map<*, *>).keys)

        // A manual sync brings back only what the tree holds.
        app.database.orderDao().deleteOrderById(kept, uid)
        repository.manualSync()
        waitUntil("pulled order") { orderRows(uid).isNotEmpty() }
        assertEquals(listOf("kept"), orderRows(uid).map { it.order.description })
    }

    @Test
    fun aVersion7DatabaseOpensAtVersion8WithItsRows() = runBlocking {
        // The file is written at the path the app opens, so getDatabase finds these tables instead
        // of creating new ones.
        val file = app.getDatabasePath("sample_store_db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE flats (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, flatNumber TEXT NOT NULL, phoneNumber TEXT NOT NULL, userId TEXT NOT NULL)")
            db.execSQL("CREATE TABLE orders (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, flatId INTEGER NOT NULL, description TEXT NOT NULL, date INTEGER NOT NULL, amount REAL NOT NULL, contactNumber TEXT NOT NULL, isDelivered INTEGER NOT NULL, isPaid INTEGER NOT NULL, isReadyToDeliver INTEGER NOT NULL, userId TEXT NOT NULL)")
            db.execSQL("INSERT INTO flats VALUES (3, 'C3', '555', 'u')")
            db.execSQL("INSERT INTO orders VALUES (4, 3, 'Tea', 9, 12.5, '', 1, 0, 1, 'u')")
            // Setting user_version to 7 makes Room treat the file as version 7, which it must
            // bring to version 8 while keeping its rows.
            db.version = 7
        }
        val database = AppDatabase.getDatabase(app)
        assertEquals(listOf(Flat(3, "C3", "555", "u")), database.flatDao().getAllFlatsList("u"))
        val order = database.orderDao().getAllOrdersForUser("u").single()
        // The stored 1, 0, 1 integers read back as isDelivered true, isPaid false and
        // isReadyToDeliver true.
        assertEquals(Order(4, 3, "Tea", 9, 12.5, "", isDelivered = true, isReadyToDeliver = true, userId = "u"), order.order)
        // The order comes back joined to its flat, C3.
        assertEquals("C3", order.flat?.flatNumber)
    }
}
