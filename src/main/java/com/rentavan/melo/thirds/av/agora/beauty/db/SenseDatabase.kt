/*
 * Room database with five entity tables, one DAO getter per table, built lazily as one shared
 * instance for the process. getDatabase hands out the cached instance once it exists; only the
 * first call's Context is used to build it. When a version 1 file is opened, MIGRATION_1_2 runs
 * first and brings it to version 2. The builder allows DAO calls on the main thread and uses
 * TRUNCATE journal mode.
 */
package com.rentavan.melo.thirds.av.agora.beauty.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.rentavan.melo.thirds.av.agora.beauty.bean.FilterItem
import com.rentavan.melo.thirds.av.agora.beauty.bean.MakeupsItem
import com.rentavan.melo.thirds.av.agora.beauty.bean.SenseMEEntity
import com.rentavan.melo.thirds.av.agora.beauty.bean.StickerItem
import com.rentavan.melo.thirds.av.agora.beauty.bean.StyleBean
import dao.SenseFilterDao
import dao.SenseMakeupDao
import dao.SenseMeDao
import dao.SenseStickerDao
import dao.SenseStyleDao

@Database(
    entities = arrayOf(
        SenseMEEntity::class,
        StickerItem::class,
        FilterItem::class,
        MakeupsItem::class,
        StyleBean::class
    ),
    version = 2,
    exportSchema = false
)
abstract class SenseDatabase : RoomDatabase() {

    abstract fun getSenseMeDao(): SenseMeDao?

    abstract fun getStickerDao(): SenseStickerDao?

    abstract fun getFilterDao(): SenseFilterDao?

    abstract fun getMakeupDao(): SenseMakeupDao?

    abstract fun getStyleDao(): SenseStyleDao?

    companion object {
        // Volatile so that once one thread stores the built database, other threads reading it
        // outside the lock see the finished object.
        @Volatile
        private var instance: SenseDatabase? = null

        // Schema migration from version 1 to 2: adds the SenseStyle table and SenseMakeup.strength
        private val MIGRATION_1_2 = object : androidx.room.migration.Migration(1, 2) {
            // Room calls this only when it opens an on-disk database still at version 1, before
            // any DAO can use it.
            override fun migrate(database: androidx.sqlite.db.SupportSQLiteDatabase) {
                //这里处理发生变化的地方
                database.execSQL("CREATE TABLE 'SenseStyle' ('id'  INTEGER  NOT NULL DEFAULT 0," +
                        "'url'  TEXT NOT NULL," +
                        "'md5' TEXT," +
                        "'cachePath' TEXT," +
                        "'group_id' INTEGER DEFAULT 0," +
                        "'name' TEXT," +
                        "'thumbnail' TEXT," +
                        "'strength' FLOAT NOT NULL DEFAULT 0.8," +
                        "PRIMARY KEY ('id')) ")
                // SQLite requires a non-null default when adding a NOT NULL column to a table that
                // may have rows, so existing makeup rows get strength 0.8.
                database.execSQL("ALTER TABLE SenseMakeup ADD COLUMN strength FLOAT NOT NULL DEFAULT 0.8")

            }
        }


        @Synchronized
        fun getDatabase(context: Context): SenseDatabase? {
            // Double-checked: the unlocked read skips locking once built, and the second read
            // inside the lock stops two racing threads from each building a database.
            return instance ?: synchronized(SenseDatabase::class.java) {
                instance ?: buildDatabase(context).apply {
                    instance = this
                }
            }
        }

        // No destructive fallback is set, so opening a file whose version has no migration path to
        // 2 makes Room throw instead of wiping the data.
        private fun buildDatabase(context: Context): SenseDatabase {
            return Room.databaseBuilder(
                context,
                SenseDatabase::class.java, "app_sensetime.db"
            )
                .addMigrations(MIGRATION_1_2)
                .allowMainThreadQueries()
                .setJournalMode(RoomDatabase.JournalMode.TRUNCATE).build()


        }
    }

}
