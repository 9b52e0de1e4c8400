/*
 * Keeps a Room database and a per-user Firebase Realtime Database tree in step for flats and their
 * orders, and exposes Room-backed flows to the UI. Firebase auth state drives which user is
 * active: a login starts child listeners on users/<uid>/flats and users/<uid>/orders, which write
 * each remote change into Room, and a logout removes them. Local edits go the other way: each
 * write method stamps the current uid, writes Room first, then mirrors the same record to Firebase
 * under the record's id. UI flows follow the user id, so switching accounts cancels the old query
 * and starts one for the new user.
 */
package com.example.cashmanagement.data.repository

import android.util.Log
import androidx.room.withTransaction
import com.example.cashmanagement.data.AppDatabase
import com.example.cashmanagement.data.dao.FlatDao
import com.example.cashmanagement.data.dao.OrderDao
import com.example.cashmanagement.data.entities.Flat
import com.example.cashmanagement.data.entities.FlatWithTotal
import com.example.cashmanagement.data.entities.Order
import com.example.cashmanagement.data.entities.OrderWithFlat
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.tasks.await

class managementRepository(private val database: AppDatabase) {
    internal val flatDao = database.flatDao()
    internal val orderDao = database.orderDao()

    private val auth = FirebaseAuth.getInstance()
    internal val firebaseDatabase = FirebaseDatabase.getInstance().reference

    /**
     * SupervisorJob keeps one failed sync coroutine from cancelling the other listener writes
     * launched here.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    
    /**
     * Seeded with the signed-in uid, or null when no one is signed in; the auth listener below
     * updates it.
     */
    private val _userId = MutableStateFlow<String?>(auth.currentUser?.uid)
    val userId = _userId.asStateFlow()

    private var flatsChildListener: ChildEventListener? = null
    private var ordersChildListener: ChildEventListener? = null
    /**
     * The uid whose listeners are attached; stopListening needs it to rebuild the Firebase paths
     * for removal.
     */
    private var activeUid: String? = null

    init {
        auth.addAuthStateListener { firebaseAuth ->
            val firebaseUser = firebaseAuth.currentUser
            val newUserId = firebaseUser?.uid
            // Only an actual uid change triggers work, so repeated auth callbacks for the same
            // user do nothing.
            if (_userId.value != newUserId) {
                _userId.value = newUserId
                if (newUserId != null) {
                    listenForChanges(newUserId)
                } else {
                    stopListening()
                }
            }
        }
        // Initial listen if already logged in
        auth.currentUser?.uid?.let { listenForChanges(it) }
    }

    private suspend fun getRequiredUserId(): String {
        val currentUid = auth.currentUser?.uid ?: _userId.value
        // Uses the live auth uid first, then the cached one; if both are missing it suspends until
        // a non-empty uid is emitted, so write methods wait for login.
        return if (!currentUid.isNullOrEmpty()) currentUid else userId.filter { !it.isNullOrEmpty() }.first() ?: ""
    }

    private fun listenForChanges(uid: String) {
        // Guards against attaching a second pair of listeners for the same user, since both init
        // and manualSync call this.
        if (activeUid == uid) return
        stopListening()
        activeUid = uid

        val userRef = firebaseDatabase.child("users").child(uid)
        // keepSynced keeps this user's subtree cached and refreshed locally, even without an
        // active value read.
        userRef.keepSynced(true)
        
        val flatsRef = userRef.child("flats")
        val ordersRef = userRef.child("orders")

        // Flats Listener
        flatsChildListener = flatsRef.addChildEventListener(object : ChildEventListener {
            override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
                syncFlat(snapshot, uid)
            }
            override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
                syncFlat(snapshot, uid)
            }
            override fun onChildRemoved(snapshot: DataSnapshot) {
                // A removed child is matched to the local row by its stored id field, not by its
                // Firebase key; a missing or unparsable id skips the delete.
                val flatId = tryParseLong(snapshot.child("id").value)
                if (flatId != null) {
                    scope.launch { deleteFlatOnRemoved(flatId, uid) }
                }
            }
            override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {}
            // Listener errors are ignored here, so a cancelled listener stops updating Room
            // silently until manualSync reattaches it.
            override fun onCancelled(error: DatabaseError) {}
        })

        // Orders Listener
        ordersChildListener = ordersRef.addChildEventListener(object : ChildEventListener {
            override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
                syncOrder(snapshot, uid)
            }
            override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
                syncOrder(snapshot, uid)
            }
            override fun onChildRemoved(snapshot: DataSnapshot) {
                val orderId = tryParseLong(snapshot.child("id").value)
                if (orderId != null) {
                    scope.launch { deleteOrderOnRemoved(orderId, uid) }
                }
            }
            override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {}
            override fun onCancelled(error: DatabaseError) {}
        })
    }

    private fun stopListening() {
        // With no active uid there are no attached listeners, and only the fields are reset.
        activeUid?.let { uid ->
            val userRef = firebaseDatabase.child("users").child(uid)
            flatsChildListener?.let { userRef.child("flats").removeEventListener(it) }
            ordersChildListener?.let { userRef.child("orders").removeEventListener(it) }
        }
        flatsChildListener = null
        ordersChildListener = null
        activeUid = null
    }

    /**
     * Performs a manual one-time pull of all flats and orders from Firebase into the local DB.
     */
    suspend fun manualSync() {
        // Suspends until a user is known, so calling this before login waits rather than failing.
        val uid = getRequiredUserId()
        
        try {
            val userRef = firebaseDatabase.child("users").child(uid)

            // Get all flats once
            val flatsSnapshot = userRef.child("flats").get().await()
            // Each child is handed to syncFlat, which launches its own Room insert; those inserts
            // are not awaited by this loop.
            for (child in flatsSnapshot.children) {
                syncFlat(child, uid)
            }

            // Get all orders once
            val ordersSnapshot = userRef.child("orders").get().await()
            for (child in ordersSnapshot.children) {
                syncOrder(child, uid)
            }
            
            // Re-establish listener if it was dropped
            listenForChanges(uid)
        } catch (e: Exception) {
            Log.e("managementRepository", "Manual sync failed: ${e.message}")
            // The error is logged and then rethrown, so callers still see the failure.
            throw e
        }
    }

    private fun syncFlat(snapshot: DataSnapshot, uid: String) {
        // Nodes that are not key/value maps, or that lack a usable id, are skipped without an
        // error.
        val map = snapshot.value as? Map<String, Any?> ?: return
        val flatId = tryParseLong(map["id"]) ?: return

        val flat = Flat(
            id = flatId,
            flatNumber = map["flatNumber"] as? String ?: "",
            phoneNumber = map["phoneNumber"] as? String ?: "",
            userId = uid
        )
        scope.launch {
            flatDao.insertFlat(flat)
            Log.d("managementRepository", "Synced Flat: ${flat.flatNumber} (ID: ${flat.id})")
        }
    }

    private fun syncOrder(snapshot: DataSnapshot, uid: String) {
        val map = snapshot.value as? Map<String, Any?> ?: return
        val orderId = tryParseLong(map["id"]) ?: return

        // Missing or mistyped fields fall back to defaults: 0 for ids and dates, 0.0 for amount,
        // an empty string for text, and false for flags.
        val order = Order(
            id = orderId,
            flatId = tryParseLong(map["flatId"]) ?: 0L,
            description = map["description"] as? String ?: "",
            date = tryParseLong(map["date"]) ?: 0L,
            amount = (map["amount"] as? Number)?.toDouble() ?: 0.0,
            contactNumber = map["contactNumber"] as? String ?: "",
            isDelivered = (map["delivered"] as? Boolean) ?: (map["isDelivered"] as? Boolean) ?: false,
            isPaid = (map["paid"] as? Boolean) ?: (map["isPaid"] as? Boolean) ?: false,
            isReadyToDeliver = (map["readyToDeliver"] as? Boolean) ?: (map["isReadyToDeliver"] as? Boolean) ?: false,
            userId = uid
        )
        scope.launch {
            orderDao.insertOrder(order)
            Log.d("managementRepository", "Synced Order: ${order.description} (ID: ${order.id})")
        }
    }

    private fun tryParseLong(value: Any?): Long? {
        // Numbers are truncated, and strings go through Double first, so "42" gives 42 and "3.7"
        // gives 3; any other type gives null.
        return when (value) {
            is Number -> value.toLong()
            is String -> value.toDoubleOrNull()?.toLong() ?: value.toLongOrNull()
            else -> null
        }
    }

    private fun generateUniqueId(): Long {
        // Masking with Long.MAX_VALUE clears the sign bit, so a random negative high half becomes
        // a non-negative id.
        return UUID.randomUUID().mostSignificantBits and Long.MAX_VALUE
    }

    // Reactive Flows for UI
    val allFlats = userId.filterNotNull().flatMapLatest { flatDao.getAllFlats(it) }
    /**
     * Each flow waits for a non-null user, and flatMapLatest drops the previous user's query when
     * the uid changes.
     */
    val pendingPaymentsCount = userId.filterNotNull().flatMapLatest { orderDao.getPendingCount(it) }
    val undeliveredCount = userId.filterNotNull().flatMapLatest { orderDao.getUndeliveredCount(it) }
    val readyToDeliverCount = userId.filterNotNull().flatMapLatest { orderDao.getReadyToDeliverCount(it) }
    val pendingAmountSum = userId.filterNotNull().flatMapLatest { orderDao.getPendingAmountSum(it) }
    val receivedAmountSum = userId.filterNotNull().flatMapLatest { orderDao.getReceivedAmountSum(it) }
    val pendingPayments = userId.filterNotNull().flatMapLatest { orderDao.getPendingPayments(it) }
    val undeliveredOrders = userId.filterNotNull().flatMapLatest { orderDao.getUndeliveredOrders(it) }
    val readyToDeliverOrders = userId.filterNotNull().flatMapLatest { orderDao.getReadyToDeliverOrders(it) }
    
    /**
     * As a getter, every access builds a new flow and a new Firebase listener.
     */
    val shopName: Flow<String>
        get() = userId.flatMapLatest { userId ->
            callbackFlow {
                if (userId == null) {
                    // With no user it emits an empty name once and stays open until the collector
                    // cancels.
                    trySend("")
                    awaitClose {}
                } else {
                    val ref = firebaseDatabase.child("users").child(userId).child("shopName")
                    val listener = object : ValueEventListener {
                        override fun onDataChange(snapshot: DataSnapshot) {
                            trySend(snapshot.getValue(String::class.java) ?: "")
                        }
                        override fun onCancelled(error: DatabaseError) {
                            // A cancelled read emits an empty name and does not close the flow.
                            trySend("")
                        }
                    }
                    ref.addValueEventListener(listener)
                    // The Firebase listener is removed when the collector cancels or flatMapLatest
                    // switches users.
                    awaitClose { ref.removeEventListener(listener) }
                }
            }
        }

    /**
     * Totals each flat's paid orders for "Today" or "This Month"; any other filter counts them all.
     */
    fun getFlatsWithTotals(filterType: String): Flow<List<FlatWithTotal>> = userId.filterNotNull().flatMapLatest { userId ->
        flatsWithTotals(userId, filterType)
    }

    /**
     * The query text is passed to the DAO unchanged; any matching rules are the DAO's.
     */
    fun searchFlats(query: String) = userId.filterNotNull().flatMapLatest { flatDao.searchFlats(it, query) }

    suspend fun insertFlat(flat: Flat) {
        val uid = getRequiredUserId()
        // An id of 0 marks a new flat and gets a generated id; any other id is kept, so
        // re-inserting an existing flat overwrites it locally and in Firebase.
        val finalId = if (flat.id == 0L) generateUniqueId() else flat.id
        val newFlat = flat.copy(id = finalId, userId = uid)
        withContext(Dispatchers.IO) {
            flatDao.insertFlat(newFlat)
            // The Firebase key is the id as text, which matches the id field the child listeners
            // read back.
            firebaseDatabase.child("users/$uid").child("flats").child(newFlat.id.toString()).setValue(newFlat)
        }
    }

    suspend fun deleteFlat(flat: Flat) {
        val uid = getRequiredUserId()
        withContext(Dispatchers.IO) {
            // The flat's orders are read before the local delete, since their ids are still needed
            // afterwards to remove the same nodes from Firebase.
            val orders = orderDao.getOrdersForFlatList(flat.id, uid)
            // The flat and its orders are deleted in one Room transaction, so no orders are left
            // pointing at a deleted flat locally; the same orders are then removed from Firebase.
            database.withTransaction {
                deleteFlatWithOrders(flat, uid)
            }
            firebaseDatabase.child("users/$uid").child("flats").child(flat.id.toString()).removeValue()
            orders.forEach { firebaseDatabase.child("users/$uid").child("orders").child(it.id.toString()).removeValue() }
        }
    }

    fun getOrdersForFlat(flatId: Long) = userId.filterNotNull().flatMapLatest { orderDao.getOrdersForFlat(flatId, it) }

    suspend fun insertOrder(order: Order) {
        val uid = getRequiredUserId()
        // Same rule as insertFlat: 0 means new and receives a random non-negative id.
        val finalId = if (order.id == 0L) generateUniqueId() else order.id
        val newOrder = order.copy(id = finalId, userId = uid)
        withContext(Dispatchers.IO) {
            orderDao.insertOrder(newOrder)
            firebaseDatabase.child("users/$uid").child("orders").child(newOrder.id.toString()).setValue(newOrder)
        }
    }

    suspend fun updateOrder(order: Order) {
        val uid = getRequiredUserId()
        // The order's own id is kept, and the whole Firebase node is replaced with the updated
        // record.
        val orderWithUser = order.copy(userId = uid)
        withContext(Dispatchers.IO) {
            orderDao.updateOrder(orderWithUser)
            firebaseDatabase.child("users/$uid").child("orders").child(orderWithUser.id.toString()).setValue(orderWithUser)
        }
    }

    suspend fun deleteOrder(order: Order) {
        val uid = getRequiredUserId()
        withContext(Dispatchers.IO) {
            // The local row is deleted first, then the Firebase node under the order's id is
            // removed.
            orderDao.deleteOrder(order)
            firebaseDatabase.child("users/$uid").child("orders").child(order.id.toString()).removeValue()
        }
    }

    suspend fun getAllOrdersForExport(): List<OrderWithFlat> {
        val uid = getRequiredUserId()
        // This is a single read for export, not a flow, and it is limited to the current user.
        return orderDao.getAllOrdersForUser(uid)
    }

    /**
     * Unlike the other flows, this one takes the uid from the caller and does not follow userId.
     */
    fun getAllOrdersFlow(uid: String): Flow<List<OrderWithFlat>> {
        return orderDao.getAllOrdersFlow(uid)
    }
}
