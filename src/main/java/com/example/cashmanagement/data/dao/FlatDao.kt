/*
 * Room data access for the flats table, where every query filters on userId so one user's flats
 * stay apart from another's. Flow methods re-emit whenever the table changes, while suspend
 * methods return a single snapshot.
 */
package com.example.cashmanagement.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.example.cashmanagement.data.entities.Flat
import kotlinx.coroutines.flow.Flow

@Dao
interface FlatDao {
    /**
     * REPLACE overwrites an existing row with the same id; the returned Long is the row id of the
     * inserted flat.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFlat(flat: Flat): Long

    @Query("SELECT * FROM flats WHERE userId = :userId ORDER BY flatNumber")
    fun getAllFlats(userId: String): Flow<List<Flat>>

    @Query("SELECT * FROM flats WHERE userId = :userId ORDER BY flatNumber")
    suspend fun getAllFlatsList(userId: String): List<Flat>

    @Delete
    suspend fun deleteFlat(flat: Flat)

    /**
     * Parentheses keep the userId filter on both LIKE arms; an empty query gives '%%' and matches
     * every flat.
     */
    @Query("SELECT * FROM flats WHERE (flatNumber LIKE '%' || :searchQuery || '%' OR phoneNumber LIKE '%' || :searchQuery || '%') AND userId = :userId ORDER BY flatNumber")
    fun searchFlats(userId: String, searchQuery: String): Flow<List<Flat>>

    @Query("DELETE FROM flats WHERE id = :flatId AND userId = :userId")
    suspend fun deleteFlatById(flatId: Long, userId: String)

    @Query("DELETE FROM flats WHERE userId = :userId")
    suspend fun deleteFlatsByUser(userId: String)

    @Query("SELECT EXISTS(SELECT 1 FROM flats WHERE id = :flatId AND userId = :userId)")
    suspend fun flatExists(flatId: Long, userId: String): Boolean
}
