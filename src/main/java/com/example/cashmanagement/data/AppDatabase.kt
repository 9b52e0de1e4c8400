/*
 * Defines the Room database of flats and orders and hands out one shared instance. getDatabase
 * opens it with two hand-written migrations. Any upgrade with no chain of migrations to version 8
 * falls back to dropping and recreating the tables. The 7 to 8 step rebuilds both tables so they
 * match the schema Room checks on open.
 */
package com.example.cashmanagement.data

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.example.cashmanagement.data.dao.FlatDao
import com.example.cashmanagement.data.dao.OrderDao
import com.example.cashmanagement.data.entities.Flat
import com.example.cashmanagement.data.entities.Order

@Database(entities = [Flat::class, Order::class], version = 8, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun flatDao(): FlatDao
    abstract fun orderDao(): OrderDao

    companion object {
        /**
         * Volatile, so a thread that reads INSTANCE without taking the lock still sees the
         * instance another thread assigned.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing rows need a value in these NOT NULL columns, so the DEFAULTs fill them
                // with 0.0 and an empty string.
                database.execSQL("ALTER TABLE orders ADD COLUMN amount REAL NOT NULL DEFAULT 0.0")
                database.execSQL("ALTER TABLE orders ADD COLUMN contactNumber TEXT NOT NULL DEFAULT ''")
            }
        }

        private val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Handle Flat table
                database.execSQL("CREATE TABLE IF NOT EXISTS flats_new (`id` INTEGER NOT NULL, `flatNumber` TEXT NOT NULL, `phoneNumber` TEXT NOT NULL, `userId` TEXT NOT NULL, PRIMARY KEY(`id`))")
                // The data is copied into a new table and then swapped in, because SQLite cannot
                // change a column's constraints in place. Each column is named, so the copy does
                // not depend on the old table's column order.
                database.execSQL("INSERT INTO flats_new (id, flatNumber, phoneNumber, userId) SELECT id, flatNumber, phoneNumber, userId FROM flats")
                database.execSQL("DROP TABLE flats")
                database.execSQL("ALTER TABLE flats_new RENAME TO flats")

                // Handle Order table
                database.execSQL("CREATE TABLE IF NOT EXISTS orders_new (`id` INTEGER NOT NULL, `flatId` INTEGER NOT NULL, `description` TEXT NOT NULL, `date` INTEGER NOT NULL, `amount` REAL NOT NULL, `contactNumber` TEXT NOT NULL, `isDelivered` INTEGER NOT NULL, `isPaid` INTEGER NOT NULL, `isReadyToDeliver` INTEGER NOT NULL, `userId` TEXT NOT NULL, PRIMARY KEY(`id`))")
                database.execSQL("INSERT INTO orders_new (id, flatId, description, date, amount, contactNumber, isDelivered, isPaid, isReadyToDeliver, userId) SELECT id, flatId, description, date, amount, contactNumber, isDelivered, isPaid, isReadyToDeliver, userId FROM orders")
                database.execSQL("DROP TABLE orders")
                database.execSQL("ALTER TABLE orders_new RENAME TO orders")
                // Dropping the old orders table also drops its index, so the index is created
                // again on the renamed table.
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_orders_flatId` ON `orders` (`flatId`)")
            }
        }

        fun getDatabase(context: Context): AppDatabase {
            // The unlocked read skips locking once the instance exists. The second read, inside
            // the lock, stops two threads that both saw null from building two instances.
            return INSTANCE ?: synchronized(this) {
                val instance = INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "sample_store_db"
                )
                .addMigrations(MIGRATION_1_2, MIGRATION_7_8)
                .fallbackToDestructiveMigration()
                .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
