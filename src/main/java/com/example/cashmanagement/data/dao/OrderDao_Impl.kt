/*
 * Stores, changes and reads rows of the orders table, turning each row into an Order and, for list
 * queries, pairing it with its Flat from the flats table. Inserts, updates and deletes by entity
 * go through three statement adapters built once in init, each run inside a write transaction
 * opened by performSuspending. One-shot reads also use performSuspending, while observed reads use
 * createFlow, which reruns the query when any listed table changes. Each query returning
 * OrderWithFlat reads its statement twice: the first pass collects flatIds into a LongSparseArray,
 * the private fetch helper fills it from flats, and the second pass builds results from the filled
 * map.
 */
package com.example.cashmanagement.data.dao

import androidx.collection.LongSparseArray
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.example.cashmanagement.data.entities.Flat
import com.example.cashmanagement.data.entities.Order
import com.example.cashmanagement.data.entities.OrderWithFlat

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Implements OrderDao against the Room database passed in; every query binds the caller's userId,
 * so reads and bulk deletes only see rows whose userId column equals that string exactly.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE", "REDUNDANT_NULLABLE")
internal class OrderDao_Impl(
  __db: RoomDatabase,
) : OrderDao {
  /**
   * Database used to open connections and transactions and to track table changes for the Flow
   * queries; shared by every method in this class.
   */
  private val __db: RoomDatabase

  /**
   * Statement adapter for insertOrder; holds the INSERT OR REPLACE SQL and the rule for binding an
   * Order's ten fields to its placeholders.
   */
  private val __insertAdapterOfOrder: EntityInsertAdapter<Order>

  /**
   * Statement adapter for deleteOrder; matches rows by primary key only, so the other fields of
   * the passed Order play no part.
   */
  private val __deleteAdapterOfOrder: EntityDeleteOrUpdateAdapter<Order>

  /**
   * Statement adapter for updateOrder; rewrites all ten columns of the row whose id equals the
   * Order's id.
   */
  private val __updateAdapterOfOrder: EntityDeleteOrUpdateAdapter<Order>
  /**
   * Adapters are created once here and reused for every call; each call only rebinds values, so
   * the SQL text must stay in step with the bind order below.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfOrder = object : EntityInsertAdapter<Order>() {
      // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh rowid; any other id is
      // written as given, and if a row with that id exists REPLACE deletes it and inserts the new
      // one. Example: id 0 becomes NULL and gets the next rowid, say 42; a later insert with id 42
      // overwrites that row.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `orders` (`id`,`flatId`,`description`,`date`,`amount`,`contactNumber`,`isDelivered`,`isPaid`,`isReadyToDeliver`,`userId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: Order) {
        // Placeholder indexes are 1-based and follow the column list in createQuery, so adding or
        // reordering a column means changing both places together.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.flatId)
        statement.bindText(3, entity.description)
        statement.bindLong(4, entity.date)
        statement.bindDouble(5, entity.amount)
        statement.bindText(6, entity.contactNumber)
        // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false; the
        // queries below filter on these exact numbers.
        val _tmp: Int = if (entity.isDelivered) 1 else 0
        statement.bindLong(7, _tmp.toLong())
        val _tmp_1: Int = if (entity.isPaid) 1 else 0
        statement.bindLong(8, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.isReadyToDeliver) 1 else 0
        statement.bindLong(9, _tmp_2.toLong())
        statement.bindText(10, entity.userId)
      }
    }
    this.__deleteAdapterOfOrder = object : EntityDeleteOrUpdateAdapter<Order>() {
      // Only the id is bound; a row is removed even if its userId differs from the Order's userId,
      // unlike deleteOrderById, which also checks the user.
      protected override fun createQuery(): String = "DELETE FROM `orders` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Order) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapterOfOrder = object : EntityDeleteOrUpdateAdapter<Order>() {
      // OR ABORT makes a constraint violation fail this statement with an exception and undo its
      // changes; an id that matches no row updates nothing and raises no error.
      protected override fun createQuery(): String = "UPDATE OR ABORT `orders` SET `id` = ?,`flatId` = ?,`description` = ?,`date` = ?,`amount` = ?,`contactNumber` = ?,`isDelivered` = ?,`isPaid` = ?,`isReadyToDeliver` = ?,`userId` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Order) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.flatId)
        statement.bindText(3, entity.description)
        statement.bindLong(4, entity.date)
        statement.bindDouble(5, entity.amount)
        statement.bindText(6, entity.contactNumber)
        val _tmp: Int = if (entity.isDelivered) 1 else 0
        statement.bindLong(7, _tmp.toLong())
        val _tmp_1: Int = if (entity.isPaid) 1 else 0
        statement.bindLong(8, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.isReadyToDeliver) 1 else 0
        statement.bindLong(9, _tmp_2.toLong())
        statement.bindText(10, entity.userId)
        // The eleventh placeholder is the WHERE id, bound from the same entity.id as the first, so
        // the row is found and rewritten with its id unchanged.
        statement.bindLong(11, entity.id)
      }
    }
  }

  /**
   * Runs the insert in a write transaction (read-only false, transaction true) and returns the
   * rowid SQLite reports for the inserted row, which is the generated id when the Order's id was
   * 0.
   */
  public override suspend fun insertOrder(order: Order): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfOrder.insertAndReturnId(_connection, order)
    _result
  }

  /**
   * Deletes in a write transaction; the count of removed rows that handle yields is not passed
   * back, so a missing id is silent.
   */
  public override suspend fun deleteOrder(order: Order): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfOrder.handle(_connection, order)
  }

  /**
   * Updates in a write transaction; like deleteOrder it gives the caller no row count, so the
   * caller cannot tell whether a row matched.
   */
  public override suspend fun updateOrder(order: Order): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfOrder.handle(_connection, order)
  }

  /**
   * Emits one flat's orders for one user, newest date first, each wrapped with its Flat, and emits
   * again whenever flats or orders change.
   */
  public override fun getOrdersForFlat(flatId: Long, userId: String): Flow<List<OrderWithFlat>> {
    val _sql: String = "SELECT * FROM orders WHERE flatId = ? AND userId = ? ORDER BY date DESC"
    // Both tables are watched because the result holds Flat data as well, so editing a flat
    // re-emits the list; true runs the two reads of this block in one transaction so they see the
    // same data.
    return createFlow(__db, true, arrayOf("flats", "orders")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, flatId)
        _argIndex = 2
        _stmt.bindText(_argIndex, userId)
        // Column positions are looked up by name once per run; a missing column throws at once
        // instead of reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfFlatId: Int = getColumnIndexOrThrow(_stmt, "flatId")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfContactNumber: Int = getColumnIndexOrThrow(_stmt, "contactNumber")
        val _columnIndexOfIsDelivered: Int = getColumnIndexOrThrow(_stmt, "isDelivered")
        val _columnIndexOfIsPaid: Int = getColumnIndexOrThrow(_stmt, "isPaid")
        val _columnIndexOfIsReadyToDeliver: Int = getColumnIndexOrThrow(_stmt, "isReadyToDeliver")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        // Keys are the flatIds found in the result and values start as null; duplicate flatIds
        // collapse into one key, so each flat is fetched once however many orders point to it.
        val _collectionFlat: LongSparseArray<Flat?> = LongSparseArray<Flat?>()
        // First pass reads only flatId from each row to build the key set before any Flat is
        // loaded.
        while (_stmt.step()) {
          val _tmpKey: Long = _stmt.getLong(_columnIndexOfFlatId)
          _collectionFlat.put(_tmpKey, null)
        }
        // Rewinds the statement with its bindings kept, so the second loop steps through the same
        // rows from the start.
        _stmt.reset()
        // Replaces the null placeholders with Flat objects for every key that has a matching flats
        // row; keys without a match keep null.
        __fetchRelationshipflatsAscomExampleCashmanagementDataEntitiesFlat(_connection, _collectionFlat)
        val _result: MutableList<OrderWithFlat> = mutableListOf<OrderWithFlat>()
        // Second pass builds each Order from the row and attaches its Flat from the now filled
        // map.
        while (_stmt.step()) {
          val _item: OrderWithFlat
          val _tmpOrder: Order
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpFlatId: Long
          _tmpFlatId = _stmt.getLong(_columnIndexOfFlatId)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpDate: Long
          _tmpDate = _stmt.getLong(_columnIndexOfDate)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpContactNumber: String
          _tmpContactNumber = _stmt.getText(_columnIndexOfContactNumber)
          val _tmpIsDelivered: Boolean
          val _tmp: Int
          // Any nonzero stored value reads back as true; for example 0 gives false, and 1 or 2
          // give true.
          _tmp = _stmt.getLong(_columnIndexOfIsDelivered).toInt()
          _tmpIsDelivered = _tmp != 0
          val _tmpIsPaid: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsPaid).toInt()
          _tmpIsPaid = _tmp_1 != 0
          val _tmpIsReadyToDeliver: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsReadyToDeliver).toInt()
          _tmpIsReadyToDeliver = _tmp_2 != 0
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          // Arguments are positional and must follow the Order constructor's parameter order,
          // which matches the column order used here.
          _tmpOrder = Order(_tmpId,_tmpFlatId,_tmpDescription,_tmpDate,_tmpAmount,_tmpContactNumber,_tmpIsDelivered,_tmpIsPaid,_tmpIsReadyToDeliver,_tmpUserId)
          val _tmpFlat: Flat?
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfFlatId)
          // Returns null when no flats row had this id, so OrderWithFlat can carry an order whose
          // flat is missing.
          _tmpFlat = _collectionFlat.get(_tmpKey_1)
          _item = OrderWithFlat(_tmpOrder,_tmpFlat)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally frees the prepared statement even when a column lookup or a read
        // throws.
        _stmt.close()
      }
    }
  }

  /**
   * One-shot read of a flat's orders for a user as plain Order objects, with no Flat lookup and no
   * ORDER BY, so row order is whatever SQLite returns.
   */
  public override suspend fun getOrdersForFlatList(flatId: Long, userId: String): List<Order> {
    val _sql: String = "SELECT * FROM orders WHERE flatId = ? AND userId = ?"
    // Arguments are read-only true and transaction true: the query runs on a reading connection
    // inside a transaction and suspends the caller until done.
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, flatId)
        _argIndex = 2
        _stmt.bindText(_argIndex, userId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfFlatId: Int = getColumnIndexOrThrow(_stmt, "flatId")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfContactNumber: Int = getColumnIndexOrThrow(_stmt, "contactNumber")
        val _columnIndexOfIsDelivered: Int = getColumnIndexOrThrow(_stmt, "isDelivered")
        val _columnIndexOfIsPaid: Int = getColumnIndexOrThrow(_stmt, "isPaid")
        val _columnIndexOfIsReadyToDeliver: Int = getColumnIndexOrThrow(_stmt, "isReadyToDeliver")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        // A single pass is enough here because no related table is read.
        val _result: MutableList<Order> = mutableListOf<Order>()
        while (_stmt.step()) {
          val _item: Order
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpFlatId: Long
          _tmpFlatId = _stmt.getLong(_columnIndexOfFlatId)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpDate: Long
          _tmpDate = _stmt.getLong(_columnIndexOfDate)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpContactNumber: String
          _tmpContactNumber = _stmt.getText(_columnIndexOfContactNumber)
          val _tmpIsDelivered: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDelivered).toInt()
          _tmpIsDelivered = _tmp != 0
          val _tmpIsPaid: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsPaid).toInt()
          _tmpIsPaid = _tmp_1 != 0
          val _tmpIsReadyToDeliver: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsReadyToDeliver).toInt()
          _tmpIsReadyToDeliver = _tmp_2 != 0
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          _item = Order(_tmpId,_tmpFlatId,_tmpDescription,_tmpDate,_tmpAmount,_tmpContactNumber,_tmpIsDelivered,_tmpIsPaid,_tmpIsReadyToDeliver,_tmpUserId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Observes a user's unpaid orders (isPaid stored as 0), newest first, with their flats; the list
   * re-emits when flats or orders change.
   */
  public override fun getPendingPayments(userId: String): Flow<List<OrderWithFlat>> {
    val _sql: String = "SELECT * FROM orders WHERE isPaid = 0 AND userId = ? ORDER BY date DESC"
    return createFlow(__db, true, arrayOf("flats", "orders")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfFlatId: Int = getColumnIndexOrThrow(_stmt, "flatId")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfContactNumber: Int = getColumnIndexOrThrow(_stmt, "contactNumber")
        val _columnIndexOfIsDelivered: Int = getColumnIndexOrThrow(_stmt, "isDelivered")
        val _columnIndexOfIsPaid: Int = getColumnIndexOrThrow(_stmt, "isPaid")
        val _columnIndexOfIsReadyToDeliver: Int = getColumnIndexOrThrow(_stmt, "isReadyToDeliver")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _collectionFlat: LongSparseArray<Flat?> = LongSparseArray<Flat?>()
        while (_stmt.step()) {
          val _tmpKey: Long = _stmt.getLong(_columnIndexOfFlatId)
          _collectionFlat.put(_tmpKey, null)
        }
        _stmt.reset()
        __fetchRelationshipflatsAscomExampleCashmanagementDataEntitiesFlat(_connection, _collectionFlat)
        val _result: MutableList<OrderWithFlat> = mutableListOf<OrderWithFlat>()
        while (_stmt.step()) {
          val _item: OrderWithFlat
          val _tmpOrder: Order
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpFlatId: Long
          _tmpFlatId = _stmt.getLong(_columnIndexOfFlatId)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpDate: Long
          _tmpDate = _stmt.getLong(_columnIndexOfDate)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpContactNumber: String
          _tmpContactNumber = _stmt.getText(_columnIndexOfContactNumber)
          val _tmpIsDelivered: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDelivered).toInt()
          _tmpIsDelivered = _tmp != 0
          val _tmpIsPaid: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsPaid).toInt()
          _tmpIsPaid = _tmp_1 != 0
          val _tmpIsReadyToDeliver: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsReadyToDeliver).toInt()
          _tmpIsReadyToDeliver = _tmp_2 != 0
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          _tmpOrder = Order(_tmpId,_tmpFlatId,_tmpDescription,_tmpDate,_tmpAmount,_tmpContactNumber,_tmpIsDelivered,_tmpIsPaid,_tmpIsReadyToDeliver,_tmpUserId)
          val _tmpFlat: Flat?
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfFlatId)
          _tmpFlat = _collectionFlat.get(_tmpKey_1)
          _item = OrderWithFlat(_tmpOrder,_tmpFlat)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Observes a user's orders not yet delivered (isDelivered stored as 0), newest first, with their
   * flats, using the same two-pass read as getOrdersForFlat.
   */
  public override fun getUndeliveredOrders(userId: String): Flow<List<OrderWithFlat>> {
    val _sql: String = "SELECT * FROM orders WHERE isDelivered = 0 AND userId = ? ORDER BY date DESC"
    return createFlow(__db, true, arrayOf("flats", "orders")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfFlatId: Int = getColumnIndexOrThrow(_stmt, "flatId")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfContactNumber: Int = getColumnIndexOrThrow(_stmt, "contactNumber")
        val _columnIndexOfIsDelivered: Int = getColumnIndexOrThrow(_stmt, "isDelivered")
        val _columnIndexOfIsPaid: Int = getColumnIndexOrThrow(_stmt, "isPaid")
        val _columnIndexOfIsReadyToDeliver: Int = getColumnIndexOrThrow(_stmt, "isReadyToDeliver")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _collectionFlat: LongSparseArray<Flat?> = LongSparseArray<Flat?>()
        while (_stmt.step()) {
          val _tmpKey: Long = _stmt.getLong(_columnIndexOfFlatId)
          _collectionFlat.put(_tmpKey, null)
        }
        _stmt.reset()
        __fetchRelationshipflatsAscomExampleCashmanagementDataEntitiesFlat(_connection, _collectionFlat)
        val _result: MutableList<OrderWithFlat> = mutableListOf<OrderWithFlat>()
        while (_stmt.step()) {
          val _item: OrderWithFlat
          val _tmpOrder: Order
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpFlatId: Long
          _tmpFlatId = _stmt.getLong(_columnIndexOfFlatId)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpDate: Long
          _tmpDate = _stmt.getLong(_columnIndexOfDate)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpContactNumber: String
          _tmpContactNumber = _stmt.getText(_columnIndexOfContactNumber)
          val _tmpIsDelivered: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDelivered).toInt()
          _tmpIsDelivered = _tmp != 0
          val _tmpIsPaid: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsPaid).toInt()
          _tmpIsPaid = _tmp_1 != 0
          val _tmpIsReadyToDeliver: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsReadyToDeliver).toInt()
          _tmpIsReadyToDeliver = _tmp_2 != 0
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          _tmpOrder = Order(_tmpId,_tmpFlatId,_tmpDescription,_tmpDate,_tmpAmount,_tmpContactNumber,_tmpIsDelivered,_tmpIsPaid,_tmpIsReadyToDeliver,_tmpUserId)
          val _tmpFlat: Flat?
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfFlatId)
          _tmpFlat = _collectionFlat.get(_tmpKey_1)
          _item = OrderWithFlat(_tmpOrder,_tmpFlat)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Observes orders marked ready but not yet delivered, newest first, with their flats.
   */
  public override fun getReadyToDeliverOrders(userId: String): Flow<List<OrderWithFlat>> {
    // Both flags must match: a row counts only when isReadyToDeliver is stored as 1 and
    // isDelivered as 0, so an order that is ready and already delivered is left out.
    val _sql: String = "SELECT * FROM orders WHERE isReadyToDeliver = 1 AND isDelivered = 0 AND userId = ? ORDER BY date DESC"
    return createFlow(__db, true, arrayOf("flats", "orders")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfFlatId: Int = getColumnIndexOrThrow(_stmt, "flatId")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfContactNumber: Int = getColumnIndexOrThrow(_stmt, "contactNumber")
        val _columnIndexOfIsDelivered: Int = getColumnIndexOrThrow(_stmt, "isDelivered")
        val _columnIndexOfIsPaid: Int = getColumnIndexOrThrow(_stmt, "isPaid")
        val _columnIndexOfIsReadyToDeliver: Int = getColumnIndexOrThrow(_stmt, "isReadyToDeliver")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _collectionFlat: LongSparseArray<Flat?> = LongSparseArray<Flat?>()
        while (_stmt.step()) {
          val _tmpKey: Long = _stmt.getLong(_columnIndexOfFlatId)
          _collectionFlat.put(_tmpKey, null)
        }
        _stmt.reset()
        __fetchRelationshipflatsAscomExampleCashmanagementDataEntitiesFlat(_connection, _collectionFlat)
        val _result: MutableList<OrderWithFlat> = mutableListOf<OrderWithFlat>()
        while (_stmt.step()) {
          val _item: OrderWithFlat
          val _tmpOrder: Order
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpFlatId: Long
          _tmpFlatId = _stmt.getLong(_columnIndexOfFlatId)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpDate: Long
          _tmpDate = _stmt.getLong(_columnIndexOfDate)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpContactNumber: String
          _tmpContactNumber = _stmt.getText(_columnIndexOfContactNumber)
          val _tmpIsDelivered: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDelivered).toInt()
          _tmpIsDelivered = _tmp != 0
          val _tmpIsPaid: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsPaid).toInt()
          _tmpIsPaid = _tmp_1 != 0
          val _tmpIsReadyToDeliver: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsReadyToDeliver).toInt()
          _tmpIsReadyToDeliver = _tmp_2 != 0
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          _tmpOrder = Order(_tmpId,_tmpFlatId,_tmpDescription,_tmpDate,_tmpAmount,_tmpContactNumber,_tmpIsDelivered,_tmpIsPaid,_tmpIsReadyToDeliver,_tmpUserId)
          val _tmpFlat: Flat?
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfFlatId)
          _tmpFlat = _collectionFlat.get(_tmpKey_1)
          _item = OrderWithFlat(_tmpOrder,_tmpFlat)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Observes how many of a user's orders are unpaid; only the orders table is watched since no
   * flat data is read.
   */
  public override fun getPendingCount(userId: String): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM orders WHERE isPaid = 0 AND userId = ?"
    // false means no transaction wraps this block, which runs a single statement.
    return createFlow(__db, false, arrayOf("orders")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        val _result: Int
        // COUNT(*) returns exactly one row even when nothing matches, giving 0, so the else branch
        // only guards against a missing row.
        if (_stmt.step()) {
          val _tmp: Int
          // The count arrives as a Long and is narrowed to Int to match the Flow type.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Observes how many of a user's orders have isDelivered stored as 0, the same row set
   * getUndeliveredOrders lists.
   */
  public override fun getUndeliveredCount(userId: String): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM orders WHERE isDelivered = 0 AND userId = ?"
    return createFlow(__db, false, arrayOf("orders")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Observes the number of orders that getReadyToDeliverOrders would list, using the same two-flag
   * filter.
   */
  public override fun getReadyToDeliverCount(userId: String): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM orders WHERE isReadyToDeliver = 1 AND isDelivered = 0 AND userId = ?"
    return createFlow(__db, false, arrayOf("orders")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Observes the total amount of a user's unpaid orders; the value is null rather than 0.0 when
   * the user has no unpaid order.
   */
  public override fun getPendingAmountSum(userId: String): Flow<Double?> {
    val _sql: String = "SELECT SUM(amount) FROM orders WHERE isPaid = 0 AND userId = ?"
    return createFlow(__db, false, arrayOf("orders")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        val _result: Double?
        if (_stmt.step()) {
          val _tmp: Double?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getDouble(0)
          }
          _result = _tmp
        } else {
          // Reached only if the aggregate returned no row at all; treated the same as an empty
          // sum.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Observes the total amount of a user's paid orders, null when none exist.
   */
  public override fun getReceivedAmountSum(userId: String): Flow<Double?> {
    // Since the adapters only ever write 0 or 1 for isPaid, this sum and getPendingAmountSum
    // together cover every order stored through this class.
    val _sql: String = "SELECT SUM(amount) FROM orders WHERE isPaid = 1 AND userId = ?"
    return createFlow(__db, false, arrayOf("orders")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        val _result: Double?
        if (_stmt.step()) {
          val _tmp: Double?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getDouble(0)
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot read of all of a user's orders, newest first, with their flats; the transaction keeps
   * the orders pass and the flats lookup consistent with each other.
   */
  public override suspend fun getAllOrdersForUser(userId: String): List<OrderWithFlat> {
    val _sql: String = "SELECT * FROM orders WHERE userId = ? ORDER BY date DESC"
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfFlatId: Int = getColumnIndexOrThrow(_stmt, "flatId")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfContactNumber: Int = getColumnIndexOrThrow(_stmt, "contactNumber")
        val _columnIndexOfIsDelivered: Int = getColumnIndexOrThrow(_stmt, "isDelivered")
        val _columnIndexOfIsPaid: Int = getColumnIndexOrThrow(_stmt, "isPaid")
        val _columnIndexOfIsReadyToDeliver: Int = getColumnIndexOrThrow(_stmt, "isReadyToDeliver")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _collectionFlat: LongSparseArray<Flat?> = LongSparseArray<Flat?>()
        // Same two-pass pattern as the Flow queries: gather flatIds, fetch flats, then rewind and
        // build results.
        while (_stmt.step()) {
          val _tmpKey: Long = _stmt.getLong(_columnIndexOfFlatId)
          _collectionFlat.put(_tmpKey, null)
        }
        _stmt.reset()
        __fetchRelationshipflatsAscomExampleCashmanagementDataEntitiesFlat(_connection, _collectionFlat)
        val _result: MutableList<OrderWithFlat> = mutableListOf<OrderWithFlat>()
        while (_stmt.step()) {
          val _item: OrderWithFlat
          val _tmpOrder: Order
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpFlatId: Long
          _tmpFlatId = _stmt.getLong(_columnIndexOfFlatId)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpDate: Long
          _tmpDate = _stmt.getLong(_columnIndexOfDate)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpContactNumber: String
          _tmpContactNumber = _stmt.getText(_columnIndexOfContactNumber)
          val _tmpIsDelivered: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDelivered).toInt()
          _tmpIsDelivered = _tmp != 0
          val _tmpIsPaid: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsPaid).toInt()
          _tmpIsPaid = _tmp_1 != 0
          val _tmpIsReadyToDeliver: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsReadyToDeliver).toInt()
          _tmpIsReadyToDeliver = _tmp_2 != 0
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          _tmpOrder = Order(_tmpId,_tmpFlatId,_tmpDescription,_tmpDate,_tmpAmount,_tmpContactNumber,_tmpIsDelivered,_tmpIsPaid,_tmpIsReadyToDeliver,_tmpUserId)
          val _tmpFlat: Flat?
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfFlatId)
          _tmpFlat = _collectionFlat.get(_tmpKey_1)
          _item = OrderWithFlat(_tmpOrder,_tmpFlat)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Observed version of getAllOrdersForUser: same query and mapping, re-emitted whenever flats or
   * orders change.
   */
  public override fun getAllOrdersFlow(userId: String): Flow<List<OrderWithFlat>> {
    val _sql: String = "SELECT * FROM orders WHERE userId = ? ORDER BY date DESC"
    return createFlow(__db, true, arrayOf("flats", "orders")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfFlatId: Int = getColumnIndexOrThrow(_stmt, "flatId")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfContactNumber: Int = getColumnIndexOrThrow(_stmt, "contactNumber")
        val _columnIndexOfIsDelivered: Int = getColumnIndexOrThrow(_stmt, "isDelivered")
        val _columnIndexOfIsPaid: Int = getColumnIndexOrThrow(_stmt, "isPaid")
        val _columnIndexOfIsReadyToDeliver: Int = getColumnIndexOrThrow(_stmt, "isReadyToDeliver")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _collectionFlat: LongSparseArray<Flat?> = LongSparseArray<Flat?>()
        while (_stmt.step()) {
          val _tmpKey: Long = _stmt.getLong(_columnIndexOfFlatId)
          _collectionFlat.put(_tmpKey, null)
        }
        _stmt.reset()
        __fetchRelationshipflatsAscomExampleCashmanagementDataEntitiesFlat(_connection, _collectionFlat)
        val _result: MutableList<OrderWithFlat> = mutableListOf<OrderWithFlat>()
        while (_stmt.step()) {
          val _item: OrderWithFlat
          val _tmpOrder: Order
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpFlatId: Long
          _tmpFlatId = _stmt.getLong(_columnIndexOfFlatId)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpDate: Long
          _tmpDate = _stmt.getLong(_columnIndexOfDate)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpContactNumber: String
          _tmpContactNumber = _stmt.getText(_columnIndexOfContactNumber)
          val _tmpIsDelivered: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDelivered).toInt()
          _tmpIsDelivered = _tmp != 0
          val _tmpIsPaid: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsPaid).toInt()
          _tmpIsPaid = _tmp_1 != 0
          val _tmpIsReadyToDeliver: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsReadyToDeliver).toInt()
          _tmpIsReadyToDeliver = _tmp_2 != 0
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          _tmpOrder = Order(_tmpId,_tmpFlatId,_tmpDescription,_tmpDate,_tmpAmount,_tmpContactNumber,_tmpIsDelivered,_tmpIsPaid,_tmpIsReadyToDeliver,_tmpUserId)
          val _tmpFlat: Flat?
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfFlatId)
          _tmpFlat = _collectionFlat.get(_tmpKey_1)
          _item = OrderWithFlat(_tmpOrder,_tmpFlat)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes one order only if it belongs to the given user; an id owned by another user, or an
   * unknown id, removes nothing and raises no error.
   */
  public override suspend fun deleteOrderById(orderId: Long, userId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM orders WHERE id = ? AND userId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, orderId)
      _argIndex = 2
      _stmt.bindText(_argIndex, userId)
      // A DELETE returns no rows, so one step executes it fully; its result is not checked.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes every order of one flat for one user in a single statement within a write transaction;
   * orders of that flat with another userId stay.
   */
  public override suspend fun deleteOrdersForFlat(flatId: Long, userId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM orders WHERE flatId = ? AND userId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, flatId)
      _argIndex = 2
      _stmt.bindText(_argIndex, userId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes all of a user's orders at once; an unknown userId simply deletes nothing.
   */
  public override suspend fun deleteOrdersByUser(userId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM orders WHERE userId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, userId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Fills the given map in place: each key is a flats id, and each value becomes the Flat with
   * that id when one exists. It reads through the caller's connection, so it runs inside the
   * caller's transaction.
   */
  private fun __fetchRelationshipflatsAscomExampleCashmanagementDataEntitiesFlat(_connection: SQLiteConnection, _map: LongSparseArray<Flat?>) {
    // No orders means no flat ids, so no query is run and an empty IN list is never built.
    if (_map.isEmpty()) {
      return
    }
    // When there are more than 999 keys, the map is split into smaller maps that this method
    // handles one by one, which keeps each IN list within 999 bound values.
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, false) { _tmpMap ->
        __fetchRelationshipflatsAscomExampleCashmanagementDataEntitiesFlat(_connection, _tmpMap)
        Unit
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    // The column list is fixed and its order sets the indexes 0 to 3 read below.
    _stringBuilder.append("SELECT `id`,`flatNumber`,`phoneNumber`,`userId` FROM `flats` WHERE `id` IN (")
    val _inputSize: Int = _map.size()
    // Adds one ? per key, comma separated; for two keys the SQL ends in IN (?,?).
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    // LongSparseArray keeps keys sorted, so binding follows ascending id; for example, orders with
    // flatIds 7, 7 and 3 give keys 3 and 7, bound as arguments 1 and 2.
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      // Finds the id column by name to use as the lookup key; if it is absent the method returns
      // and every value stays null.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "id")
      if (_itemKeyIndex == -1) {
        return
      }
      // Indexes are fixed rather than looked up because the SELECT above lists exactly these four
      // columns in this order.
      val _columnIndexOfId: Int = 0
      val _columnIndexOfFlatNumber: Int = 1
      val _columnIndexOfPhoneNumber: Int = 2
      val _columnIndexOfUserId: Int = 3
      while (_stmt.step()) {
        val _tmpKey: Long
        _tmpKey = _stmt.getLong(_itemKeyIndex)
        // Only rows whose id is a requested key are stored, so the map never gains keys beyond
        // those the caller asked for.
        if (_map.containsKey(_tmpKey)) {
          val _item_1: Flat
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpFlatNumber: String
          _tmpFlatNumber = _stmt.getText(_columnIndexOfFlatNumber)
          val _tmpPhoneNumber: String
          _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          _item_1 = Flat(_tmpId,_tmpFlatNumber,_tmpPhoneNumber,_tmpUserId)
          // Overwrites the null placeholder; the calling query then reads this Flat back with get
          // on the same key.
          _map.put(_tmpKey, _item_1)
        }
      }
    } finally {
      // The statement is closed even if a read throws, while the map keeps whatever values were
      // filled before the failure.
      _stmt.close()
    }
  }

  /**
   * Companion object giving static access to this DAO's converter requirements.
   */
  public companion object {
    /**
     * Returns an empty list because every column here is bound and read as a Long, Double or
     * String without any type converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
