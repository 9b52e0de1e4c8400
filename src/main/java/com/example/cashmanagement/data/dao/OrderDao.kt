/*
 * Room data access for the orders table, scoped per userId, feeding order lists, counts and amount
 * totals. Queries returning OrderWithFlat load each order's flat through the relation, and those
 * marked @Transaction read order and flat in one transaction. Flow methods re-emit when the table
 * changes, while suspend methods read once.
 */
package com.example.cashmanagement.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.example.cashmanagement.data.entities.Order
import com.example.cashmanagement.data.entities.OrderWithFlat
import kotlinx.coroutines.flow.Flow

@Dao
interface OrderDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrder(order: Order): Long

    @Update
    suspend fun updateOrder(order: Order)

    @Transaction
    @Query("SELECT * FROM orders WHERE flatId = :flatId AND userId = :userId ORDER BY date DESC")
    fun getOrdersForFlat(flatId: Long, userId: String): Flow<List<OrderWithFlat>>

    @Query("SELECT * FROM orders WHERE flatId = :flatId AND userId = :userId")
    suspend fun getOrdersForFlatList(flatId: Long, userId: String): List<Order>

    @Delete
    suspend fun deleteOrder(order: Order)

    @Transaction
    @Query("SELECT * FROM orders WHERE isDelivered = 0 AND userId = :userId ORDER BY date DESC")
    fun getUndeliveredOrders(userId: String): Flow<List<OrderWithFlat>>

    @Query("SELECT COUNT(*) FROM orders WHERE isDelivered = 0 AND userId = :userId")
    fun getUndeliveredCount(userId: String): Flow<Int>

    @Transaction
    @Query("SELECT * FROM orders WHERE isPaid = 0 AND userId = :userId ORDER BY date DESC")
    fun getPendingPayments(userId: String): Flow<List<OrderWithFlat>>

    @Query("SELECT * FROM orders WHERE amount > 0 AND userId = :userId ORDER BY date DESC")
    fun getAllOrdersFlow(userId: String): Flow<List<OrderWithFlat>>

    /**
     * Counts only delivered orders that are still unpaid, so it can differ from the size of
     * getPendingPayments, which ignores delivery.
     */
    @Query("SELECT COUNT(*) FROM orders WHERE isPaid = 0 AND isDelivered = 1 AND userId = :userId")
    fun getPendingCount(userId: String): Flow<Int>

    @Query("SELECT * FROM orders WHERE amount > 0 AND userId = :userId ORDER BY date DESC")
    suspend fun getAllOrdersForUser(userId: String): List<OrderWithFlat>

    /**
     * SUM over no matching rows yields NULL, hence Double?; rows with amount 0 or less are
     * skipped, so unpaid orders of 150.0 and 0.0 give 150.0.
     */
    @Query("""
        SELECT SUM(amount) 
        FROM orders 
        WHERE isPaid = 0 
        AND amount > 0
        AND userId = :userId
    """)
    fun getPendingAmountSum(userId: String): Flow<Double?>

    @Query("""
        SELECT SUM(amount) 
        FROM orders 
        WHERE isPaid = 1 
        AND amount > 0
        AND userId = :userId
    """)
    fun getReceivedAmountSum(userId: String): Flow<Double?>

    /**
     * The userId condition means an id that belongs to another user deletes nothing.
     */
    @Query("DELETE FROM orders WHERE id = :orderId AND userId = :userId")
    suspend fun deleteOrderById(orderId: Long, userId: String)

    /**
     * Removes every order of one flat; the Order entity declares no foreign key, so deleting a
     * flat does not cascade to its orders.
     */
    @Query("DELETE FROM orders WHERE flatId = :flatId AND userId = :userId")
    suspend fun deleteOrdersForFlat(flatId: Long, userId: String)

    @Query("DELETE FROM orders WHERE userId = :userId")
    suspend fun deleteOrdersByUser(userId: String)

    /**
     * Ready orders are those flagged isReadyToDeliver and not yet delivered; the count query below
     * uses the same filter.
     */
    @Query("SELECT * FROM orders WHERE isReadyToDeliver = 1 AND isDelivered = 0 AND userId = :userId ORDER BY date DESC")
    fun getReadyToDeliverOrders(userId: String): Flow<List<OrderWithFlat>>

    @Query("SELECT COUNT(*) FROM orders WHERE isReadyToDeliver = 1 AND isDelivered = 0 AND userId = :userId")
    fun getReadyToDeliverCount(userId: String): Flow<Int>
}
