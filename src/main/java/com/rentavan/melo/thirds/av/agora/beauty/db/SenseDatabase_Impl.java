/*
 * Keeps the beauty downloads (the SenseME package, stickers, filters, makeups and styles) in five
 * SQLite tables through Room. createOpenHelper describes the tables and opens the file. Each DAO
 * getter builds, on its first call, a DAO whose writes go through replace (insert-or-replace by
 * primary key) and whose reads go through select and the cursor readers text, makeup and style.
 * Every DAO call runs at once on the caller's thread against the writable database. The five table
 * names recur in createAllTables, dropAllTables, createInvalidationTracker and clearAllTables, and
 * all four lists must stay alike.
 */
package com.rentavan.melo.thirds.av.agora.beauty.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.rentavan.melo.thirds.av.agora.beauty.bean.FilterItem;
import com.rentavan.melo.thirds.av.agora.beauty.bean.MakeupsItem;
import com.rentavan.melo.thirds.av.agora.beauty.bean.SenseMEEntity;
import com.rentavan.melo.thirds.av.agora.beauty.bean.StickerItem;
import com.rentavan.melo.thirds.av.agora.beauty.bean.StyleBean;

import dao.SenseFilterDao;
import dao.SenseMakeupDao;
import dao.SenseMeDao;
import dao.SenseStickerDao;
import dao.SenseStyleDao;

/**
 * What Room's compiler makes of SenseDatabase (its tables and DAOs), written by hand as the view bindings are: the
 * build has Room's runtime but not its compiler. Room.databaseBuilder finds it by this name.
 */
public final class SenseDatabase_Impl extends SenseDatabase {

    /**
     * Stored in Room's master table when the tables are first made and checked on every later
     * open; a file holding another hash fails to open.
     */
    private static final String IDENTITY_HASH = "sense-database-v2";

    /**
     * Each getter makes its DAO on first request and then reuses it; volatile makes a DAO set by
     * one thread visible to the others.
     */
    private volatile SenseMeDao senseMeDao;
    private volatile SenseStickerDao stickerDao;
    private volatile SenseFilterDao filterDao;
    private volatile SenseMakeupDao makeupDao;
    private volatile SenseStyleDao styleDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Schema version 2. Opening a file of another version needs a migration or the destructive
        // fallback from the builder, and that fallback drops and re-creates all five tables.
        RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // SenseME, SenseSticker and SenseFilter share one layout: the url key plus md5 and
                // cachePath. FilterItem's ignored fields get no columns.
                db.execSQL("CREATE TABLE IF NOT EXISTS `SenseME` (`url` TEXT NOT NULL, `md5` TEXT, `cachePath` TEXT, PRIMARY KEY(`url`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `SenseSticker` (`url` TEXT NOT NULL, `md5` TEXT, `cachePath` TEXT, PRIMARY KEY(`url`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `SenseFilter` (`url` TEXT NOT NULL, `md5` TEXT, `cachePath` TEXT, PRIMARY KEY(`url`))");
                // strength defaults to 0.8 like MakeupsItem's field; id is the key, so makeups are
                // told apart by id, not by url.
                db.execSQL("CREATE TABLE IF NOT EXISTS `SenseMakeup` (`id` INTEGER NOT NULL, `url` TEXT, `md5` TEXT, `cachePath` TEXT, "
                        + "`name` TEXT, `thumbnail` TEXT, `strength` REAL NOT NULL DEFAULT 0.8, PRIMARY KEY(`id`))");
                // Unlike SenseMakeup, url is NOT NULL here and id defaults to 0; strength again
                // defaults to 0.8.
                db.execSQL("CREATE TABLE IF NOT EXISTS `SenseStyle` (`id` INTEGER NOT NULL DEFAULT 0, `url` TEXT NOT NULL, `md5` TEXT, "
                        + "`cachePath` TEXT, `group_id` INTEGER DEFAULT 0, `name` TEXT, `thumbnail` TEXT, "
                        + "`strength` FLOAT NOT NULL DEFAULT 0.8, PRIMARY KEY(`id`))");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops the same five tables that createAllTables makes, for when they must be
                // rebuilt.
                for (String table : new String[]{"SenseME", "SenseSticker", "SenseFilter", "SenseMakeup", "SenseStyle"}) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
            }

            // Nothing is seeded after the tables are made.
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Hands the open connection to RoomDatabase and starts the tracker from
                // createInvalidationTracker on it; without this the tracker never watches the five
                // tables.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Accepts whatever columns the file holds without comparing them; a missing column
                // shows up later as IllegalArgumentException from getColumnIndexOrThrow when a row
                // is read.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // Opens the file named in the builder's configuration through its SQLite factory, with the
        // helper above as the callback.
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build();
        return config.sqliteOpenHelperFactory.create(configuration);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Lists the tables whose changes Room reports; a table added to createAllTables belongs
        // here too.
        return new InvalidationTracker(this, "SenseME", "SenseSticker", "SenseFilter", "SenseMakeup", "SenseStyle");
    }

    @Override
    public void clearAllTables() {
        // Empties the rows but keeps the tables and the stored hash, at once and on the calling
        // thread.
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        for (String table : new String[]{"SenseME", "SenseSticker", "SenseFilter", "SenseMakeup", "SenseStyle"}) {
            db.execSQL("DELETE FROM `" + table + "`");
        }
    }

    private void replace(String table, ContentValues values) {
        // Insert-or-replace on the primary key: storing a sticker whose url is already stored
        // leaves one row, with the new md5 and cachePath.
        getOpenHelper().getWritableDatabase().insert(table, SQLiteDatabase.CONFLICT_REPLACE, values);
    }

    private Cursor select(String sql, Object... args) {
        // Binds args in order to the ? marks, with no cancellation signal; the caller owns the
        // returned cursor and must close it.
        return query(new SimpleSQLiteQuery(sql, args), null);
    }

    private static String text(Cursor cursor, String column) {
        // Throws IllegalArgumentException when the row lacks the column; a SQL NULL comes back as
        // null, not as a string.
        int index = cursor.getColumnIndexOrThrow(column);
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    private static ContentValues cached(String url, String md5, String cachePath) {
        // The three columns every table has; the makeup and style saves add their other columns to
        // this.
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("md5", md5);
        values.put("cachePath", cachePath);
        return values;
    }

    private static MakeupsItem makeup(Cursor cursor) {
        // Reads the row at the cursor's current position, so the cursor must already be on a row;
        // the cursor is not closed here.
        MakeupsItem item = new MakeupsItem();
        item.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        item.setUrl(text(cursor, "url"));
        item.setMd5(text(cursor, "md5"));
        item.setCachePath(text(cursor, "cachePath"));
        item.setName(text(cursor, "name"));
        item.setThumbnail(text(cursor, "thumbnail"));
        item.setStrength(cursor.getFloat(cursor.getColumnIndexOrThrow("strength")));
        return item;
    }

    private static StyleBean style(Cursor cursor) {
        // Same contract as makeup, with group_id added.
        StyleBean item = new StyleBean();
        item.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        item.setUrl(text(cursor, "url"));
        item.setMd5(text(cursor, "md5"));
        item.setCachePath(text(cursor, "cachePath"));
        item.setGroup_id(cursor.getInt(cursor.getColumnIndexOrThrow("group_id")));
        item.setName(text(cursor, "name"));
        item.setThumbnail(text(cursor, "thumbnail"));
        item.setStrength(cursor.getFloat(cursor.getColumnIndexOrThrow("strength")));
        return item;
    }

    @Override
    public SenseMeDao getSenseMeDao() {
        if (senseMeDao == null) {
            senseMeDao = new SenseMeDao() {
                @Override
                public void insert(SenseMEEntity entity) {
                    replace("SenseME", cached(entity.getUrl(), entity.getMd5(), entity.getCachePath()));
                }

                @Override
                public SenseMEEntity findByUrl(String url) {
                    // url is the key, so LIMIT 1 only stops the scan; no match gives null.
                    return first(select("SELECT * FROM SenseME WHERE url = ? LIMIT 1", url));
                }

                @Override
                public SenseMEEntity queryFirst() {
                    // There is no ORDER BY, so with several rows SQLite decides which one comes
                    // back.
                    return first(select("SELECT * FROM SenseME LIMIT 1"));
                }

                @Override
                public void deleteAll() {
                    getOpenHelper().getWritableDatabase().execSQL("DELETE FROM SenseME");
                }

                private SenseMEEntity first(Cursor cursor) {
                    // The finally closes the cursor on every path, including an empty result and a
                    // failed read.
                    try {
                        if (!cursor.moveToFirst()) {
                            return null;
                        }
                        SenseMEEntity entity = new SenseMEEntity();
                        entity.setUrl(text(cursor, "url"));
                        entity.setMd5(text(cursor, "md5"));
                        entity.setCachePath(text(cursor, "cachePath"));
                        return entity;
                    } finally {
                        cursor.close();
                    }
                }
            };
        }
        return senseMeDao;
    }

    @Override
    public SenseStickerDao getStickerDao() {
        if (stickerDao == null) {
            stickerDao = new SenseStickerDao() {
                @Override
                public void insert(StickerItem item) {
                    replace("SenseSticker", cached(item.getUrl(), item.getMd5(), item.getCachePath()));
                }

                @Override
                public StickerItem findByMd5(String md5) {
                    // md5 is not a key, so if two stickers share one, either row may come back; a
                    // null md5 binds NULL, which never matches with =, so the result is null.
                    try (Cursor cursor = select("SELECT * FROM SenseSticker WHERE md5 = ? LIMIT 1", md5)) {
                        if (!cursor.moveToFirst()) {
                            return null;
                        }
                        StickerItem item = new StickerItem();
                        item.setUrl(text(cursor, "url"));
                        item.setMd5(text(cursor, "md5"));
                        item.setCachePath(text(cursor, "cachePath"));
                        return item;
                    }
                }
            };
        }
        return stickerDao;
    }

    @Override
    public SenseFilterDao getFilterDao() {
        if (filterDao == null) {
            filterDao = new SenseFilterDao() {
                @Override
                public void insert(FilterItem item) {
                    replace("SenseFilter", cached(item.getUrl(), item.getMd5(), item.getCachePath()));
                }

                @Override
                public FilterItem findByMd5(String md5) {
                    // Same lookup as the stickers' one, over SenseFilter.
                    try (Cursor cursor = select("SELECT * FROM SenseFilter WHERE md5 = ? LIMIT 1", md5)) {
                        if (!cursor.moveToFirst()) {
                            return null;
                        }
                        FilterItem item = new FilterItem();
                        item.setUrl(text(cursor, "url"));
                        item.setMd5(text(cursor, "md5"));
                        item.setCachePath(text(cursor, "cachePath"));
                        return item;
                    }
                }
            };
        }
        return filterDao;
    }

    @Override
    public SenseMakeupDao getMakeupDao() {
        if (makeupDao == null) {
            makeupDao = new SenseMakeupDao() {
                @Override
                public void insert(MakeupsItem item) {
                    // insert and save do the same replace by id.
                    save(item);
                }

                @Override
                public void save(MakeupsItem item) {
                    ContentValues values = cached(item.getUrl(), item.getMd5(), item.getCachePath());
                    // id decides which row is replaced: an item left at id 0 overwrites whatever
                    // row already has 0.
                    values.put("id", item.getId());
                    values.put("name", item.getName());
                    values.put("thumbnail", item.getThumbnail());
                    values.put("strength", item.getStrength());
                    replace("SenseMakeup", values);
                }

                @Override
                public MakeupsItem findByMd5(String md5) {
                    try (Cursor cursor = select("SELECT * FROM SenseMakeup WHERE md5 = ? LIMIT 1", md5)) {
                        return cursor.moveToFirst() ? makeup(cursor) : null;
                    }
                }

                @Override
                public MakeupsItem findById(int id) {
                    // The int is bound as a number, matching the INTEGER id column.
                    try (Cursor cursor = select("SELECT * FROM SenseMakeup WHERE id = ? LIMIT 1", id)) {
                        return cursor.moveToFirst() ? makeup(cursor) : null;
                    }
                }
            };
        }
        return makeupDao;
    }

    @Override
    public SenseStyleDao getStyleDao() {
        if (styleDao == null) {
            styleDao = new SenseStyleDao() {
                @Override
                public void insert(StyleBean item) {
                    save(item);
                }

                @Override
                public void save(StyleBean item) {
                    ContentValues values = cached(item.getUrl(), item.getMd5(), item.getCachePath());
                    values.put("id", item.getId());
                    // Every stored field of StyleBean is written, so the replaced row becomes
                    // exactly this item.
                    values.put("group_id", item.getGroup_id());
                    values.put("name", item.getName());
                    values.put("thumbnail", item.getThumbnail());
                    values.put("strength", item.getStrength());
                    replace("SenseStyle", values);
                }

                @Override
                public StyleBean findByMd5(String md5) {
                    try (Cursor cursor = select("SELECT * FROM SenseStyle WHERE md5 = ? LIMIT 1", md5)) {
                        return cursor.moveToFirst() ? style(cursor) : null;
                    }
                }

                @Override
                public StyleBean findById(int id) {
                    try (Cursor cursor = select("SELECT * FROM SenseStyle WHERE id = ? LIMIT 1", id)) {
                        return cursor.moveToFirst() ? style(cursor) : null;
                    }
                }
            };
        }
        return styleDao;
    }
}
