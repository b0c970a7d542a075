/*
 * Room database implementation over two tables, midis and h, at schema version 2. createOpenHelper
 * wires a RoomOpenHelper whose delegate creates, drops and validates both tables, and onOpen
 * stores the open database and starts the invalidation tracker that createInvalidationTracker set
 * up for the same tables. clearAllTables empties both tables in one transaction, and each DAO
 * getter builds its DAO at most once per instance, bound to this database. The table names must
 * agree across the tracker, create, drop, clear and validation code, since each repeats them.
 */
package com.altevo.freeofflinemusic.data.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.altevo.freeofflinemusic.database.dao.CategoryDao;
import com.altevo.freeofflinemusic.database.dao.KeyValueDaoImpl;
import com.altevo.freeofflinemusic.database.dao.MidiDaoImpl;
import com.altevo.freeofflinemusic.database.dao.SongDetailDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class KaraokeRoomDb_Impl extends KaraokeRoomDb {
  /**
   * Volatile so that the unsynchronized null check in getMusicDao sees either null or a fully
   * built DAO, never a half-constructed one.
   */
  private volatile CategoryDao midiDao;

  /**
   * Cached DAO for getPlaylistDao, guarded the same way as midiDao.
   */
  private volatile SongDetailDao timeLineDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps stay empty because this schema has no FTS shadow tables and no views for the
    // tracker to follow.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These table names must match the tables created in createAllTables(): midis and h.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "midis","h");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the database builder allowed main-thread
    // queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction: if the second throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back the first, so one table is never left cleared while
      // the other is not.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `midis`");
      _db.execSQL("DELETE FROM `h`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even after a failed delete, before the exception propagates; the full checkpoint
      // moves WAL contents into the main file so the VACUUM below can shrink it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open, for example when this call is nested in one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 is the schema version; the first trailing string is the identity hash RoomOpenHelper
    // compares with the row written in createAllTables, so the two literals must stay identical.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only `_id` lacks an explicit NOT NULL among the key columns; title, lyrics,
        // lyrics_preview, distinct_lyrics, fileName and duration are NOT NULL, and
        // onValidateSchema must mirror these flags exactly.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `midis` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `title` TEXT NOT NULL, `artist` TEXT, `lyrics` TEXT NOT NULL, `lyrics_preview` TEXT NOT NULL, `distinct_lyrics` TEXT NOT NULL, `genre` TEXT, `submitted_by_fk` TEXT, `date_added` TEXT, `album` TEXT, `description` TEXT, `is_approved` TEXT, `composer` TEXT, `createdBy` TEXT, `sourceUrl` TEXT, `fileName` TEXT NOT NULL, `duration` TEXT NOT NULL, `views` INTEGER, `language` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `h` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `value` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Fixed row id 42 holds the identity hash; on later opens RoomOpenHelper reads it back,
        // and a different stored hash stops the open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '664e2f02dc2103c1ce17101fdf9aaade')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Dropping both tables discards every stored row; the callbacks run only after both drops.
        _db.execSQL("DROP TABLE IF EXISTS `midis`");
        _db.execSQL("DROP TABLE IF EXISTS `h`");
        // Guards against a null callback list; each registered callback is told after both tables
        // are gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Room calls this after createAllTables on a new database file, so callbacks see the
        // tables already in place.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored before the tracker and callbacks run, so any query a callback issues goes through
        // this database.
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
        // Removes FTS content-sync triggers before migrations; this schema declares no FTS tables,
        // so onPostMigrate recreates nothing.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares the existing tables with the expected schema.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsMidis = new HashMap<String, TableInfo.Column>(19);
        // Arguments are name, type, not-null flag, primary-key position and default; `_id` has
        // not-null false because its CREATE clause omits NOT NULL, and position 1 marks it as the
        // sole key column.
        _columnsMidis.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, 1));
        _columnsMidis.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsMidis.put("artist", new TableInfo.Column("artist", "TEXT", false, 0, null, 1));
        _columnsMidis.put("lyrics", new TableInfo.Column("lyrics", "TEXT", true, 0, null, 1));
        _columnsMidis.put("lyrics_preview", new TableInfo.Column("lyrics_preview", "TEXT", true, 0, null, 1));
        _columnsMidis.put("distinct_lyrics", new TableInfo.Column("distinct_lyrics", "TEXT", true, 0, null, 1));
        _columnsMidis.put("genre", new TableInfo.Column("genre", "TEXT", false, 0, null, 1));
        _columnsMidis.put("submitted_by_fk", new TableInfo.Column("submitted_by_fk", "TEXT", false, 0, null, 1));
        _columnsMidis.put("date_added", new TableInfo.Column("date_added", "TEXT", false, 0, null, 1));
        _columnsMidis.put("album", new TableInfo.Column("album", "TEXT", false, 0, null, 1));
        _columnsMidis.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsMidis.put("is_approved", new TableInfo.Column("is_approved", "TEXT", false, 0, null, 1));
        _columnsMidis.put("composer", new TableInfo.Column("composer", "TEXT", false, 0, null, 1));
        _columnsMidis.put("createdBy", new TableInfo.Column("createdBy", "TEXT", false, 0, null, 1));
        _columnsMidis.put("sourceUrl", new TableInfo.Column("sourceUrl", "TEXT", false, 0, null, 1));
        _columnsMidis.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 0, null, 1));
        _columnsMidis.put("duration", new TableInfo.Column("duration", "TEXT", true, 0, null, 1));
        _columnsMidis.put("views", new TableInfo.Column("views", "INTEGER", false, 0, null, 1));
        _columnsMidis.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMidis = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMidis = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMidis = new TableInfo("midis", _columnsMidis, _foreignKeysMidis, _indicesMidis);
        // TableInfo.read reads the live table definition, and equals compares columns, foreign
        // keys and indices, so a column added to the CREATE statement but not to this map fails
        // the check.
        final TableInfo _existingMidis = TableInfo.read(_db, "midis");
        if (!_infoMidis.equals(_existingMidis)) {
          return new RoomOpenHelper.ValidationResult(false, "midis(com.altevo.freeofflinemusic.data.model.karaoke.Midi).\n"
                  + " Expected:\n" + _infoMidis + "\n"
                  + " Found:\n" + _existingMidis);
        }
        // Expected layout of h: an `_id` key and a NOT NULL `value`, matching its CREATE
        // statement.
        final HashMap<String, TableInfo.Column> _columnsH = new HashMap<String, TableInfo.Column>(2);
        _columnsH.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, 1));
        _columnsH.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysH = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesH = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoH = new TableInfo("h", _columnsH, _foreignKeysH, _indicesH);
        final TableInfo _existingH = TableInfo.read(_db, "h");
        if (!_infoH.equals(_existingH)) {
          return new RoomOpenHelper.ValidationResult(false, "h(com.altevo.freeofflinemusic.data.model.karaoke.TimeLine).\n"
                  + " Expected:\n" + _infoH + "\n"
                  + " Found:\n" + _existingH);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "664e2f02dc2103c1ce17101fdf9aaade", "64723cf96bf97e2b3d444f1fe1883458");
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    // The factory from the configuration builds the helper; the callback set above is what runs
    // creation, validation and open handling.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lazily creates the DAO once, with double-checked locking.
  @Override
  public CategoryDao getMusicDao() {
    if (midiDao != null) {
      return midiDao;
    } else {
      synchronized(this) {
        if(midiDao == null) {
          midiDao = new MidiDaoImpl(this);
        }
        return midiDao;
      }
    }
  }

  @Override
  public SongDetailDao getPlaylistDao() {
    // Same double-checked pattern as getMusicDao; at most one KeyValueDaoImpl is built per
    // database instance.
    if (timeLineDao != null) {
      return timeLineDao;
    } else {
      synchronized(this) {
        if(timeLineDao == null) {
          timeLineDao = new KeyValueDaoImpl(this);
        }
        return timeLineDao;
      }
    }
  }
}
