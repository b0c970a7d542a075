package com.altevo.freeofflinemusic.data.room;

import androidx.room.h_2;
import androidx.room.m;
import androidx.room.u.e_2;

import com.altevo.freeofflinemusic.database.dao.CategoryDao;
import com.altevo.freeofflinemusic.database.dao.KeyValueDaoImpl;
import com.altevo.freeofflinemusic.database.dao.MidiDaoImpl;
import com.altevo.freeofflinemusic.database.dao.SongDetailDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class KaraokeRoomDb_Impl extends KaraokeRoomDb {
  /**
   * Volatile so a thread on the unlocked fast path in getMusicDao never sees a partly built DAO.
   */
  private volatile CategoryDao midiDao;

  private volatile SongDetailDao timeLineDao;

  @Override
  protected h_2 e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These table names must match the tables created in a(): midis and h.
    return new h_2(this, _shadowTablesMap, _viewTables, "midis","h");
  }

  @Override
  protected d.t.a.c f(androidx.room.c configuration) {
    final m _openCallback = new m(configuration, new m.a(2) {
      @Override
      public void a(d.t.a.b _db) {
        // Only title, lyrics, lyrics_preview, distinct_lyrics, fileName and duration are NOT NULL;
        // _id lacks NOT NULL, and duration is TEXT here.
        _db.k("CREATE TABLE IF NOT EXISTS `midis` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `title` TEXT NOT NULL, `artist` TEXT, `lyrics` TEXT NOT NULL, `lyrics_preview` TEXT NOT NULL, `distinct_lyrics` TEXT NOT NULL, `genre` TEXT, `submitted_by_fk` TEXT, `date_added` TEXT, `album` TEXT, `description` TEXT, `is_approved` TEXT, `composer` TEXT, `createdBy` TEXT, `sourceUrl` TEXT, `fileName` TEXT NOT NULL, `duration` TEXT NOT NULL, `views` INTEGER, `language` TEXT)");
        _db.k("CREATE TABLE IF NOT EXISTS `h` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `value` TEXT NOT NULL)");
        _db.k("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This literal must stay equal to the first string passed after the callback below; the
        // row with id 42 is replaced, never duplicated.
        _db.k("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '664e2f02dc2103c1ce17101fdf9aaade')");
      }

      @Override
      public void b(d.t.a.b _db) {
        // Dropping both tables discards every stored row; the h entries run only after both drops.
        _db.k("DROP TABLE IF EXISTS `midis`");
        _db.k("DROP TABLE IF EXISTS `h`");
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            h.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(d.t.a.b _db) {
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(d.t.a.b _db) {
        a_4 = _db;
        o(_db);
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void f(d.t.a.b _db) {
        androidx.room.u.c.a(_db);
      }

      // Compares the existing tables with the expected schema.
      @Override
      protected m.b g(d.t.a.b _db) {
        // Capacity 19 equals the column count of midis; 2 is used for h below.
        final HashMap<String, e_2.a> _columnsMidis = new HashMap<String, e_2.a>(19);
        // Entries must mirror the CREATE statement: the third argument is true exactly for the NOT
        // NULL columns, and only _id has a nonzero fourth.
        _columnsMidis.put("_id", new e_2.a("_id", "INTEGER", false, 1, null, 1));
        _columnsMidis.put("title", new e_2.a("title", "TEXT", true, 0, null, 1));
        _columnsMidis.put("artist", new e_2.a("artist", "TEXT", false, 0, null, 1));
        _columnsMidis.put("lyrics", new e_2.a("lyrics", "TEXT", true, 0, null, 1));
        _columnsMidis.put("lyrics_preview", new e_2.a("lyrics_preview", "TEXT", true, 0, null, 1));
        _columnsMidis.put("distinct_lyrics", new e_2.a("distinct_lyrics", "TEXT", true, 0, null, 1));
        _columnsMidis.put("genre", new e_2.a("genre", "TEXT", false, 0, null, 1));
        _columnsMidis.put("submitted_by_fk", new e_2.a("submitted_by_fk", "TEXT", false, 0, null, 1));
        _columnsMidis.put("date_added", new e_2.a("date_added", "TEXT", false, 0, null, 1));
        _columnsMidis.put("album", new e_2.a("album", "TEXT", false, 0, null, 1));
        _columnsMidis.put("description", new e_2.a("description", "TEXT", false, 0, null, 1));
        _columnsMidis.put("is_approved", new e_2.a("is_approved", "TEXT", false, 0, null, 1));
        _columnsMidis.put("composer", new e_2.a("composer", "TEXT", false, 0, null, 1));
        _columnsMidis.put("createdBy", new e_2.a("createdBy", "TEXT", false, 0, null, 1));
        _columnsMidis.put("sourceUrl", new e_2.a("sourceUrl", "TEXT", false, 0, null, 1));
        _columnsMidis.put("fileName", new e_2.a("fileName", "TEXT", true, 0, null, 1));
        _columnsMidis.put("duration", new e_2.a("duration", "TEXT", true, 0, null, 1));
        _columnsMidis.put("views", new e_2.a("views", "INTEGER", false, 0, null, 1));
        _columnsMidis.put("language", new e_2.a("language", "TEXT", false, 0, null, 1));
        final HashSet<e_2.b> _foreignKeysMidis = new HashSet<e_2.b>(0);
        final HashSet<e_2.d_2> _indicesMidis = new HashSet<e_2.d_2>(0);
        final e_2 _infoMidis = new e_2("midis", _columnsMidis, _foreignKeysMidis, _indicesMidis);
        final e_2 _existingMidis = e_2.a(_db, "midis");
        // A midis mismatch returns at once, so h is not compared at all.
        if (!_infoMidis.equals(_existingMidis)) {
          return new m.b(false, "midis(com.altevo.freeofflinemusic.data.model.karaoke.Midi).\n"
                  + " Expected:\n" + _infoMidis + "\n"
                  + " Found:\n" + _existingMidis);
        }
        final HashMap<String, e_2.a> _columnsH = new HashMap<String, e_2.a>(2);
        _columnsH.put("_id", new e_2.a("_id", "INTEGER", false, 1, null, 1));
        _columnsH.put("value", new e_2.a("value", "TEXT", true, 0, null, 1));
        final HashSet<e_2.b> _foreignKeysH = new HashSet<e_2.b>(0);
        final HashSet<e_2.d_2> _indicesH = new HashSet<e_2.d_2>(0);
        final e_2 _infoH = new e_2("h", _columnsH, _foreignKeysH, _indicesH);
        final e_2 _existingH = e_2.a(_db, "h");
        if (!_infoH.equals(_existingH)) {
          return new m.b(false, "h(com.altevo.freeofflinemusic.data.model.karaoke.TimeLine).\n"
                  + " Expected:\n" + _infoH + "\n"
                  + " Found:\n" + _existingH);
        }
        // Reached only when both tables match.
        return new m.b(true, null);
      }

      @Override
      public void e(d.t.a.b _db) {
      }
    }, "664e2f02dc2103c1ce17101fdf9aaade", "64723cf96bf97e2b3d444f1fe1883458");
    final d.t.a.c.b.a _sqliteConfigBuilder = d.t.a.c.b.a(configuration.b);
    _sqliteConfigBuilder.c(configuration.c);
    _sqliteConfigBuilder.b(_openCallback);
    final d.t.a.c.b _sqliteConfig = _sqliteConfigBuilder.a();
    final d.t.a.c _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  // Lazily creates the DAO once, with double-checked locking.
  @Override
  public CategoryDao getMusicDao() {
    if (midiDao != null) {
      return midiDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so two racing callers create only one MidiDaoImpl.
        if(midiDao == null) {
          midiDao = new MidiDaoImpl(this);
        }
        return midiDao;
      }
    }
  }

  @Override
  public SongDetailDao getPlaylistDao() {
    if (timeLineDao != null) {
      return timeLineDao;
    } else {
      synchronized(this) {
        // Same double-checked locking; timeLineDao is volatile for the same reason.
        if(timeLineDao == null) {
          timeLineDao = new KeyValueDaoImpl(this);
        }
        return timeLineDao;
      }
    }
  }
}
