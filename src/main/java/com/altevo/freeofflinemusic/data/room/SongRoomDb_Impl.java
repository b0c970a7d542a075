/*
 * Room database implementation over two tables, Song and FavoriteSong, at schema version 2, with
 * identical column lists and a unique index on FavoriteSong's data and itemId. createOpenHelper
 * hands RoomOpenHelper a delegate that creates, drops and validates both tables and, on open,
 * records the database and starts the invalidation tracker configured in
 * createInvalidationTracker. clearAllTables empties both tables atomically, then checkpoints and
 * vacuums. getSongDao and getHistoryDao each build their DAO once per instance and share this
 * database, so writes through either DAO notify observers of both tables.
 */
package com.altevo.freeofflinemusic.data.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.altevo.freeofflinemusic.database.dao.FavoriteSongDao;
import com.altevo.freeofflinemusic.database.dao.FavoriteSongDaoImpl;
import com.altevo.freeofflinemusic.database.dao.SongDao;
import com.altevo.freeofflinemusic.database.dao.SongDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class SongRoomDb_Impl extends SongRoomDb {
  /**
   * Volatile so the first, unlocked check in getSongDao never sees a partly constructed DAO.
   */
  private volatile SongDao songDao;

  /**
   * Cached DAO for getHistoryDao, published the same way.
   */
  private volatile FavoriteSongDao favoriteSongDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables or views exist in this schema, so both maps are empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Must name exactly the tables created in createAllTables(): Song and FavoriteSong.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Song","FavoriteSong");
  }

  @Override
  public void clearAllTables() {
    // Fails on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If either delete throws, the transaction is never marked successful and endTransaction
      // rolls both back, so the two tables are cleared together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Song`");
      _db.execSQL("DELETE FROM `FavoriteSong`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, even after a failed delete; the full checkpoint writes WAL pages into the
      // main file so VACUUM can reclaim their space.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction; when this call is nested in an outer one,
      // inTransaction stays true and the step is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 2 is the schema version; the first trailing string must equal the identity hash
    // inserted in createAllTables, and RoomOpenHelper stops the open when the stored hash differs.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every Song column is NOT NULL, including the autoincrement `id`, so every not-null flag
        // in onValidateSchema is true.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Song` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `songId` INTEGER NOT NULL, `title` TEXT NOT NULL, `data` TEXT NOT NULL, `duration` INTEGER NOT NULL, `albumId` INTEGER NOT NULL, `artistId` INTEGER NOT NULL, `albumName` TEXT NOT NULL, `artistName` TEXT NOT NULL, `trackNumber` INTEGER NOT NULL, `year` INTEGER NOT NULL, `dateModified` INTEGER NOT NULL, `isOffline` INTEGER NOT NULL, `isSound` INTEGER NOT NULL, `plaCount` INTEGER NOT NULL, `favoriteCount` INTEGER NOT NULL, `itemId` TEXT NOT NULL, `thumb` TEXT NOT NULL, `share` TEXT NOT NULL)");
        // FavoriteSong repeats Song's columns in the same order; a column change must be made in
        // both tables and in both checks in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FavoriteSong` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `songId` INTEGER NOT NULL, `title` TEXT NOT NULL, `data` TEXT NOT NULL, `duration` INTEGER NOT NULL, `albumId` INTEGER NOT NULL, `artistId` INTEGER NOT NULL, `albumName` TEXT NOT NULL, `artistName` TEXT NOT NULL, `trackNumber` INTEGER NOT NULL, `year` INTEGER NOT NULL, `dateModified` INTEGER NOT NULL, `isOffline` INTEGER NOT NULL, `isSound` INTEGER NOT NULL, `plaCount` INTEGER NOT NULL, `favoriteCount` INTEGER NOT NULL, `itemId` TEXT NOT NULL, `thumb` TEXT NOT NULL, `share` TEXT NOT NULL)");
        // Two FavoriteSong rows may share data or itemId but not both; inserting a second row with
        // the same pair violates this index, and what follows depends on the insert's conflict
        // clause.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_FavoriteSong_data_itemId` ON `FavoriteSong` (`data`, `itemId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 is the single slot RoomOpenHelper reads back on later opens to compare
        // identity hashes.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6038d6ec6480ecd76c5403b826824d73')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Song`");
        // Dropping a table also drops its indices, so the unique FavoriteSong index needs no
        // separate statement.
        _db.execSQL("DROP TABLE IF EXISTS `FavoriteSong`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Room runs this after createAllTables on a new file, so callbacks already find both
        // tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Recorded before the tracker starts and callbacks run, so a callback's queries use this
        // database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Clears FTS content-sync triggers before migrations; this schema has no FTS tables, so
        // onPostMigrate restores nothing.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares the existing tables with the expected schema.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsSong = new HashMap<String, TableInfo.Column>(19);
        // Not-null is true here because the CREATE statement declares `id` NOT NULL, and
        // primary-key position 1 makes it the only key column; a mismatch in either flag fails
        // validation.
        _columnsSong.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSong.put("songId", new TableInfo.Column("songId", "INTEGER", true, 0, null, 1));
        _columnsSong.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsSong.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, 1));
        _columnsSong.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsSong.put("albumId", new TableInfo.Column("albumId", "INTEGER", true, 0, null, 1));
        _columnsSong.put("artistId", new TableInfo.Column("artistId", "INTEGER", true, 0, null, 1));
        _columnsSong.put("albumName", new TableInfo.Column("albumName", "TEXT", true, 0, null, 1));
        _columnsSong.put("artistName", new TableInfo.Column("artistName", "TEXT", true, 0, null, 1));
        _columnsSong.put("trackNumber", new TableInfo.Column("trackNumber", "INTEGER", true, 0, null, 1));
        _columnsSong.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, 1));
        _columnsSong.put("dateModified", new TableInfo.Column("dateModified", "INTEGER", true, 0, null, 1));
        _columnsSong.put("isOffline", new TableInfo.Column("isOffline", "INTEGER", true, 0, null, 1));
        _columnsSong.put("isSound", new TableInfo.Column("isSound", "INTEGER", true, 0, null, 1));
        _columnsSong.put("plaCount", new TableInfo.Column("plaCount", "INTEGER", true, 0, null, 1));
        _columnsSong.put("favoriteCount", new TableInfo.Column("favoriteCount", "INTEGER", true, 0, null, 1));
        _columnsSong.put("itemId", new TableInfo.Column("itemId", "TEXT", true, 0, null, 1));
        _columnsSong.put("thumb", new TableInfo.Column("thumb", "TEXT", true, 0, null, 1));
        _columnsSong.put("share", new TableInfo.Column("share", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSong = new HashSet<TableInfo.ForeignKey>(0);
        // Empty because Song has no index; adding one in createAllTables() requires adding it here too, or the
        // check fails.
        final HashSet<TableInfo.Index> _indicesSong = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSong = new TableInfo("Song", _columnsSong, _foreignKeysSong, _indicesSong);
        // TableInfo.read loads the table's current definition, and equals compares columns,
        // foreign keys and indices against the expected map.
        final TableInfo _existingSong = TableInfo.read(_db, "Song");
        if (!_infoSong.equals(_existingSong)) {
          // Returning here skips the FavoriteSong check, so only the first mismatching table is
          // reported.
          return new RoomOpenHelper.ValidationResult(false, "Song(com.altevo.freeofflinemusic.data.model.Song).\n"
                  + " Expected:\n" + _infoSong + "\n"
                  + " Found:\n" + _existingSong);
        }
        final HashMap<String, TableInfo.Column> _columnsFavoriteSong = new HashMap<String, TableInfo.Column>(19);
        // Same nineteen columns and flags as the Song map; the two maps must change together with
        // their CREATE statements.
        _columnsFavoriteSong.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsFavoriteSong.put("songId", new TableInfo.Column("songId", "INTEGER", true, 0, null, 1));
        _columnsFavoriteSong.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsFavoriteSong.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, 1));
        _columnsFavoriteSong.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsFavoriteSong.put("albumId", new TableInfo.Column("albumId", "INTEGER", true, 0, null, 1));
        _columnsFavoriteSong.put("artistId", new TableInfo.Column("artistId", "INTEGER", true, 0, null, 1));
        _columnsFavoriteSong.put("albumName", new TableInfo.Column("albumName", "TEXT", true, 0, null, 1));
        _columnsFavoriteSong.put("artistName", new TableInfo.Column("artistName", "TEXT", true, 0, null, 1));
        _columnsFavoriteSong.put("trackNumber", new TableInfo.Column("trackNumber", "INTEGER", true, 0, null, 1));
        _columnsFavoriteSong.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, 1));
        _columnsFavoriteSong.put("dateModified", new TableInfo.Column("dateModified", "INTEGER", true, 0, null, 1));
        _columnsFavoriteSong.put("isOffline", new TableInfo.Column("isOffline", "INTEGER", true, 0, null, 1));
        _columnsFavoriteSong.put("isSound", new TableInfo.Column("isSound", "INTEGER", true, 0, null, 1));
        _columnsFavoriteSong.put("plaCount", new TableInfo.Column("plaCount", "INTEGER", true, 0, null, 1));
        _columnsFavoriteSong.put("favoriteCount", new TableInfo.Column("favoriteCount", "INTEGER", true, 0, null, 1));
        _columnsFavoriteSong.put("itemId", new TableInfo.Column("itemId", "TEXT", true, 0, null, 1));
        _columnsFavoriteSong.put("thumb", new TableInfo.Column("thumb", "TEXT", true, 0, null, 1));
        _columnsFavoriteSong.put("share", new TableInfo.Column("share", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavoriteSong = new HashSet<TableInfo.ForeignKey>(0);
        // Capacity 1 for the single index created in createAllTables().
        final HashSet<TableInfo.Index> _indicesFavoriteSong = new HashSet<TableInfo.Index>(1);
        // Name, uniqueness and column order must match the CREATE INDEX statement: listing itemId
        // before data, or marking it non-unique, would make the comparison fail.
        _indicesFavoriteSong.add(new TableInfo.Index("index_FavoriteSong_data_itemId", true, Arrays.asList("data", "itemId")));
        final TableInfo _infoFavoriteSong = new TableInfo("FavoriteSong", _columnsFavoriteSong, _foreignKeysFavoriteSong, _indicesFavoriteSong);
        final TableInfo _existingFavoriteSong = TableInfo.read(_db, "FavoriteSong");
        if (!_infoFavoriteSong.equals(_existingFavoriteSong)) {
          return new RoomOpenHelper.ValidationResult(false, "FavoriteSong(com.altevo.freeofflinemusic.data.model.FavoriteSong).\n"
                  + " Expected:\n" + _infoFavoriteSong + "\n"
                  + " Found:\n" + _existingFavoriteSong);
        }
        // Reached only when both tables match their expected definitions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "6038d6ec6480ecd76c5403b826824d73", "b674a297ea1f75e10d5a54a0dfd27f3f");
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    // The configuration's factory builds the helper that drives the callback above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lazily creates the DAO once, with double-checked locking.
  @Override
  public FavoriteSongDao getHistoryDao() {
    if (favoriteSongDao != null) {
      return favoriteSongDao;
    } else {
      synchronized(this) {
        if(favoriteSongDao == null) {
          favoriteSongDao = new FavoriteSongDaoImpl(this);
        }
        return favoriteSongDao;
      }
    }
  }

  @Override
  public SongDao getSongDao() {
    // Double-checked locking: the unlocked read serves the common case, and the synchronized
    // recheck keeps two threads from each building a SongDaoImpl.
    if (songDao != null) {
      return songDao;
    } else {
      synchronized(this) {
        if(songDao == null) {
          songDao = new SongDaoImpl(this);
        }
        return songDao;
      }
    }
  }
}
