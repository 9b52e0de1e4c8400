/*
 * Maps Flat rows to and from SQLite through Room. Two adapters built once in init hold the insert
 * and delete statements. The write methods run those adapters, or hand-written DELETEs, on a
 * read-write connection inside a transaction. The reads prepare a statement, bind parameters by
 * 1-based index and pass it to __readFlats, which turns rows into Flat values. The Flow queries
 * re-run their statement each time Room reports a change to `flats`, and every statement is closed
 * in a finally block, even when a step throws.
 */
package com.example.cashmanagement.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.example.cashmanagement.data.entities.Flat

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Room-backed implementation of FlatDao over the `flats` table, running the SQL of FlatDao's
 * annotations. Its queries read only `flats`, so its flows observe that table alone.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE", "REDUNDANT_NULLABLE")
internal class FlatDao_Impl(
  __db: RoomDatabase,
) : FlatDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfFlat: EntityInsertAdapter<Flat>

  private val __deleteAdapterOfFlat: EntityDeleteOrUpdateAdapter<Flat>
  init {
    this.__db = __db
    // INSERT OR REPLACE overwrites a row whose id already exists instead of failing. nullif turns
    // an id of 0 into NULL, so SQLite picks a fresh rowid: id 0 inserts a new row, while id 7
    // replaces row 7. Parameters bind in column-list order: 1 id, 2 flatNumber, 3 phoneNumber, 4
    // userId.
    this.__insertAdapterOfFlat = object : EntityInsertAdapter<Flat>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `flats` (`id`,`flatNumber`,`phoneNumber`,`userId`) VALUES (nullif(?, 0),?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: Flat) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.flatNumber)
        statement.bindText(3, entity.phoneNumber)
        statement.bindText(4, entity.userId)
      }
    }
    // The delete matches on id alone, so the passed Flat's other fields are ignored, and an id
    // with no row deletes nothing.
    this.__deleteAdapterOfFlat = object : EntityDeleteOrUpdateAdapter<Flat>() {
      protected override fun createQuery(): String = "DELETE FROM `flats` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Flat) {
        statement.bindLong(1, entity.id)
      }
    }
  }

  /**
   * Returns the rowid SQLite used, which is the new id when 0 was passed. The arguments false,
   * true ask Room for a write connection inside a transaction.
   */
  public override suspend fun insertFlat(flat: Flat): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfFlat.insertAndReturnId(_connection, flat)
    _result
  }

  public override suspend fun deleteFlat(flat: Flat): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfFlat.handle(_connection, flat)
  }

  /**
   * The flow emits the current list first and again after each change to `flats`. An unknown
   * userId yields an empty list, not an error.
   */
  public override fun getAllFlats(userId: String): Flow<List<Flat>> {
    val _sql: String = "SELECT * FROM flats WHERE userId = ? ORDER BY flatNumber"
    return createFlow(__db, false, arrayOf("flats")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        __readFlats(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A one-shot read of the same query as getAllFlats, on a read-only connection with no
   * transaction.
   */
  public override suspend fun getAllFlatsList(userId: String): List<Flat> {
    val _sql: String = "SELECT * FROM flats WHERE userId = ? ORDER BY flatNumber"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        __readFlats(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The named :searchQuery parameter stands twice in the SQL, so it is bound at 1 and at 2.
   */
  public override fun searchFlats(userId: String, searchQuery: String): Flow<List<Flat>> {
    // Wrapping the query in '%' matches it anywhere, so "A1" finds "A12". An empty query gives
    // '%%', which matches every flat of the user, and any '%' or '_' typed by the user acts as a
    // wildcard. The parentheses make the userId test apply to both LIKE branches.
    val _sql: String = "SELECT * FROM flats WHERE (flatNumber LIKE '%' || ? || '%' OR phoneNumber LIKE '%' || ? || '%') AND userId = ? ORDER BY flatNumber"
    return createFlow(__db, false, arrayOf("flats")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, searchQuery)
        _argIndex = 2
        _stmt.bindText(_argIndex, searchQuery)
        _argIndex = 3
        _stmt.bindText(_argIndex, userId)
        __readFlats(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Also scoped by userId, so an id owned by another user deletes nothing. No row count is
   * reported back.
   */
  public override suspend fun deleteFlatById(flatId: Long, userId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM flats WHERE id = ? AND userId = ?"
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
   * Removes every flat of that user from `flats`; nothing in this method touches any other table.
   */
  public override suspend fun deleteFlatsByUser(userId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM flats WHERE userId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, userId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun flatExists(flatId: Long, userId: String): Boolean {
    val _sql: String = "SELECT EXISTS(SELECT 1 FROM flats WHERE id = ? AND userId = ?)"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, flatId)
        _argIndex = 2
        _stmt.bindText(_argIndex, userId)
        val _result: Boolean
        // EXISTS returns a single row holding 0 or 1, read as false or true; if no row comes back,
        // the result falls back to false.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads every row of a `SELECT * FROM flats` statement into Flat values.
   */
  private fun __readFlats(_stmt: SQLiteStatement): List<Flat> {
    // Columns are looked up by name, so their order in the table does not matter, and a missing
    // column throws before any row is read.
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfFlatNumber: Int = getColumnIndexOrThrow(_stmt, "flatNumber")
    val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phoneNumber")
    val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
    val _result: MutableList<Flat> = mutableListOf<Flat>()
    while (_stmt.step()) {
      val _item: Flat
      val _tmpId: Long
      _tmpId = _stmt.getLong(_columnIndexOfId)
      val _tmpFlatNumber: String
      _tmpFlatNumber = _stmt.getText(_columnIndexOfFlatNumber)
      val _tmpPhoneNumber: String
      _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
      val _tmpUserId: String
      _tmpUserId = _stmt.getText(_columnIndexOfUserId)
      _item = Flat(_tmpId,_tmpFlatNumber,_tmpPhoneNumber,_tmpUserId)
      _result.add(_item)
    }
    return _result
  }

  /**
   * The list is empty because every column maps directly to a Long or a String.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
