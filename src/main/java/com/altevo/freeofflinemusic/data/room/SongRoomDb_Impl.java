package com.altevo.freeofflinemusic.data.room;

import androidx.room.h_2;
import androidx.room.m;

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
   * Both DAO fields are volatile because the getters read them outside the lock.
   */
  private volatile SongDao songDao;

  private volatile FavoriteSongDao favoriteSongDao;

  @Override
  protected h_2 e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Must name exactly the tables created in a(): Song and FavoriteSong.
    return new h_2(this, _shadowTablesMap, _viewTables, "Song","FavoriteSong");
  }

  @Override
  protected d.t.a.c f(androidx.room.c configuration) {
    final m _openCallback = new m(configuration, new m.a(2) {
      @Override
      public void a(d.t.a.b _db) {
        // Every Song column is NOT NULL, so each insert must supply all of them apart from the
        // AUTOINCREMENT id.
        _db.k("CREATE TABLE IF NOT EXISTS `Song` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `songId` INTEGER NOT NULL, `title` TEXT NOT NULL, `data` TEXT NOT NULL, `duration` INTEGER NOT NULL, `albumId` INTEGER NOT NULL, `artistId` INTEGER NOT NULL, `albumName` TEXT NOT NULL, `artistName` TEXT NOT NULL, `trackNumber` INTEGER NOT NULL, `year` INTEGER NOT NULL, `dateModified` INTEGER NOT NULL, `isOffline` INTEGER NOT NULL, `isSound` INTEGER NOT NULL, `plaCount` INTEGER NOT NULL, `favoriteCount` INTEGER NOT NULL, `itemId` TEXT NOT NULL, `thumb` TEXT NOT NULL, `share` TEXT NOT NULL)");
        // FavoriteSong repeats Song's columns in the same order; a column change must be made in
        // both tables and in both checks in g.
        _db.k("CREATE TABLE IF NOT EXISTS `FavoriteSong` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `songId` INTEGER NOT NULL, `title` TEXT NOT NULL, `data` TEXT NOT NULL, `duration` INTEGER NOT NULL, `albumId` INTEGER NOT NULL, `artistId` INTEGER NOT NULL, `albumName` TEXT NOT NULL, `artistName` TEXT NOT NULL, `trackNumber` INTEGER NOT NULL, `year` INTEGER NOT NULL, `dateModified` INTEGER NOT NULL, `isOffline` INTEGER NOT NULL, `isSound` INTEGER NOT NULL, `plaCount` INTEGER NOT NULL, `favoriteCount` INTEGER NOT NULL, `itemId` TEXT NOT NULL, `thumb` TEXT NOT NULL, `share` TEXT NOT NULL)");
        // Only FavoriteSong has this unique index, so a data and itemId pair can appear once there
        // but many times in Song; what happens on a duplicate depends on the insert's conflict
        // handling.
        _db.k("CREATE UNIQUE INDEX IF NOT EXISTS `index_FavoriteSong_data_itemId` ON `FavoriteSong` (`data`, `itemId`)");
        _db.k("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Must stay equal to the first string passed after the callback below.
        _db.k("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6038d6ec6480ecd76c5403b826824d73')");
      }

      @Override
      public void b(d.t.a.b _db) {
        // Drops favorites as well as songs; all rows in both tables are lost.
        _db.k("DROP TABLE IF EXISTS `Song`");
        _db.k("DROP TABLE IF EXISTS `FavoriteSong`");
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
        // 19 entries, one per Song column; the third argument is true for all, matching NOT NULL
        // everywhere.
        final HashMap<String, androidx.room.u.e_2.a> _columnsSong = new HashMap<String, androidx.room.u.e_2.a>(19);
        // id is the only entry with a nonzero fourth argument, matching its PRIMARY KEY.
        _columnsSong.put("id", new androidx.room.u.e_2.a("id", "INTEGER", true, 1, null, 1));
        _columnsSong.put("songId", new androidx.room.u.e_2.a("songId", "INTEGER", true, 0, null, 1));
        _columnsSong.put("title", new androidx.room.u.e_2.a("title", "TEXT", true, 0, null, 1));
        _columnsSong.put("data", new androidx.room.u.e_2.a("data", "TEXT", true, 0, null, 1));
        _columnsSong.put("duration", new androidx.room.u.e_2.a("duration", "INTEGER", true, 0, null, 1));
        _columnsSong.put("albumId", new androidx.room.u.e_2.a("albumId", "INTEGER", true, 0, null, 1));
        _columnsSong.put("artistId", new androidx.room.u.e_2.a("artistId", "INTEGER", true, 0, null, 1));
        _columnsSong.put("albumName", new androidx.room.u.e_2.a("albumName", "TEXT", true, 0, null, 1));
        _columnsSong.put("artistName", new androidx.room.u.e_2.a("artistName", "TEXT", true, 0, null, 1));
        _columnsSong.put("trackNumber", new androidx.room.u.e_2.a("trackNumber", "INTEGER", true, 0, null, 1));
        _columnsSong.put("year", new androidx.room.u.e_2.a("year", "INTEGER", true, 0, null, 1));
        _columnsSong.put("dateModified", new androidx.room.u.e_2.a("dateModified", "INTEGER", true, 0, null, 1));
        _columnsSong.put("isOffline", new androidx.room.u.e_2.a("isOffline", "INTEGER", true, 0, null, 1));
        _columnsSong.put("isSound", new androidx.room.u.e_2.a("isSound", "INTEGER", true, 0, null, 1));
        _columnsSong.put("plaCount", new androidx.room.u.e_2.a("plaCount", "INTEGER", true, 0, null, 1));
        _columnsSong.put("favoriteCount", new androidx.room.u.e_2.a("favoriteCount", "INTEGER", true, 0, null, 1));
        _columnsSong.put("itemId", new androidx.room.u.e_2.a("itemId", "TEXT", true, 0, null, 1));
        _columnsSong.put("thumb", new androidx.room.u.e_2.a("thumb", "TEXT", true, 0, null, 1));
        _columnsSong.put("share", new androidx.room.u.e_2.a("share", "TEXT", true, 0, null, 1));
        final HashSet<androidx.room.u.e_2.b> _foreignKeysSong = new HashSet<androidx.room.u.e_2.b>(0);
        // Empty because Song has no index; adding one in a() requires adding it here too, or the
        // check fails.
        final HashSet<androidx.room.u.e_2.d_2> _indicesSong = new HashSet<androidx.room.u.e_2.d_2>(0);
        final androidx.room.u.e_2 _infoSong = new androidx.room.u.e_2("Song", _columnsSong, _foreignKeysSong, _indicesSong);
        final androidx.room.u.e_2 _existingSong = androidx.room.u.e_2.a(_db, "Song");
        // A Song mismatch returns before FavoriteSong is compared.
        if (!_infoSong.equals(_existingSong)) {
          return new m.b(false, "Song(com.altevo.freeofflinemusic.data.model.Song).\n"
                  + " Expected:\n" + _infoSong + "\n"
                  + " Found:\n" + _existingSong);
        }
        final HashMap<String, androidx.room.u.e_2.a> _columnsFavoriteSong = new HashMap<String, androidx.room.u.e_2.a>(19);
        _columnsFavoriteSong.put("id", new androidx.room.u.e_2.a("id", "INTEGER", true, 1, null, 1));
        _columnsFavoriteSong.put("songId", new androidx.room.u.e_2.a("songId", "INTEGER", true, 0, null, 1));
        _columnsFavoriteSong.put("title", new androidx.room.u.e_2.a("title", "TEXT", true, 0, null, 1));
        _columnsFavoriteSong.put("data", new androidx.room.u.e_2.a("data", "TEXT", true, 0, null, 1));
        _columnsFavoriteSong.put("duration", new androidx.room.u.e_2.a("duration", "INTEGER", true, 0, null, 1));
        _columnsFavoriteSong.put("albumId", new androidx.room.u.e_2.a("albumId", "INTEGER", true, 0, null, 1));
        _columnsFavoriteSong.put("artistId", new androidx.room.u.e_2.a("artistId", "INTEGER", true, 0, null, 1));
        _columnsFavoriteSong.put("albumName", new androidx.room.u.e_2.a("albumName", "TEXT", true, 0, null, 1));
        _columnsFavoriteSong.put("artistName", new androidx.room.u.e_2.a("artistName", "TEXT", true, 0, null, 1));
        _columnsFavoriteSong.put("trackNumber", new androidx.room.u.e_2.a("trackNumber", "INTEGER", true, 0, null, 1));
        _columnsFavoriteSong.put("year", new androidx.room.u.e_2.a("year", "INTEGER", true, 0, null, 1));
        _columnsFavoriteSong.put("dateModified", new androidx.room.u.e_2.a("dateModified", "INTEGER", true, 0, null, 1));
        _columnsFavoriteSong.put("isOffline", new androidx.room.u.e_2.a("isOffline", "INTEGER", true, 0, null, 1));
        _columnsFavoriteSong.put("isSound", new androidx.room.u.e_2.a("isSound", "INTEGER", true, 0, null, 1));
        _columnsFavoriteSong.put("plaCount", new androidx.room.u.e_2.a("plaCount", "INTEGER", true, 0, null, 1));
        _columnsFavoriteSong.put("favoriteCount", new androidx.room.u.e_2.a("favoriteCount", "INTEGER", true, 0, null, 1));
        _columnsFavoriteSong.put("itemId", new androidx.room.u.e_2.a("itemId", "TEXT", true, 0, null, 1));
        _columnsFavoriteSong.put("thumb", new androidx.room.u.e_2.a("thumb", "TEXT", true, 0, null, 1));
        _columnsFavoriteSong.put("share", new androidx.room.u.e_2.a("share", "TEXT", true, 0, null, 1));
        final HashSet<androidx.room.u.e_2.b> _foreignKeysFavoriteSong = new HashSet<androidx.room.u.e_2.b>(0);
        // Capacity 1 for the single index created in a().
        final HashSet<androidx.room.u.e_2.d_2> _indicesFavoriteSong = new HashSet<androidx.room.u.e_2.d_2>(1);
        // Name, uniqueness and the column order data then itemId must match the CREATE UNIQUE
        // INDEX statement exactly.
        _indicesFavoriteSong.add(new androidx.room.u.e_2.d_2("index_FavoriteSong_data_itemId", true, Arrays.asList("data", "itemId")));
        final androidx.room.u.e_2 _infoFavoriteSong = new androidx.room.u.e_2("FavoriteSong", _columnsFavoriteSong, _foreignKeysFavoriteSong, _indicesFavoriteSong);
        final androidx.room.u.e_2 _existingFavoriteSong = androidx.room.u.e_2.a(_db, "FavoriteSong");
        if (!_infoFavoriteSong.equals(_existingFavoriteSong)) {
          return new m.b(false, "FavoriteSong(com.altevo.freeofflinemusic.data.model.FavoriteSong).\n"
                  + " Expected:\n" + _infoFavoriteSong + "\n"
                  + " Found:\n" + _existingFavoriteSong);
        }
        // Reached only when both tables, including the FavoriteSong index, match.
        return new m.b(true, null);
      }

      @Override
      public void e(d.t.a.b _db) {
      }
    }, "6038d6ec6480ecd76c5403b826824d73", "b674a297ea1f75e10d5a54a0dfd27f3f");
    final d.t.a.c.b.a _sqliteConfigBuilder = d.t.a.c.b.a(configuration.b);
    _sqliteConfigBuilder.c(configuration.c);
    _sqliteConfigBuilder.b(_openCallback);
    final d.t.a.c.b _sqliteConfig = _sqliteConfigBuilder.a();
    final d.t.a.c _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  // Lazily creates the DAO once, with double-checked locking.
  @Override
  public FavoriteSongDao getHistoryDao() {
    // Fast path without locking once the DAO exists.
    if (favoriteSongDao != null) {
      return favoriteSongDao;
    } else {
      synchronized(this) {
        // Rechecked under the lock so concurrent first calls build a single FavoriteSongDaoImpl.
        if(favoriteSongDao == null) {
          favoriteSongDao = new FavoriteSongDaoImpl(this);
        }
        return favoriteSongDao;
      }
    }
  }

  @Override
  public SongDao getSongDao() {
    if (songDao != null) {
      return songDao;
    } else {
      synchronized(this) {
        // Same pattern: only one SongDaoImpl is ever created per database instance.
        if(songDao == null) {
          songDao = new SongDaoImpl(this);
        }
        return songDao;
      }
    }
  }
}
