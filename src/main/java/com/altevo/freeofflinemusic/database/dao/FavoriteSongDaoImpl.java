/*
 * Stores favorite songs in the FavoriteSong table of a Room database and reads them back. Writes
 * go through one insertion adapter, which binds the nineteen columns of a FavoriteSong in the same
 * order as its INSERT OR REPLACE text. Reads turn each cursor row back into a FavoriteSong through
 * its eighteen-argument constructor and then set the id separately. Lookup and deletion both key
 * on the itemId column, and the delete reuses one shared compiled statement that each call
 * acquires, binds and releases. Every method first checks that it is not running inside a
 * suspending transaction, and each write runs in its own transaction.
 */
package com.altevo.freeofflinemusic.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.altevo.freeofflinemusic.data.model.FavoriteSong;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FavoriteSongDaoImpl implements FavoriteSongDao {
  // Database that every query and transaction of this class runs against; the adapter and the
  // shared statements are built on it as well.
  private final RoomDatabase __db;

  // Holds the compiled insert and binds one FavoriteSong into it per call; insert is its only user
  // here.
  private final EntityInsertionAdapter<FavoriteSong> __insertionAdapterOfFavoriteSong;

  // Delete keyed on itemId, reused across deleteBySongId calls; whoever acquires it must release
  // it so the next call can reuse the same compiled statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteBySongId;

  // Builds the adapter and statements up front; none of them compiles or touches the database
  // until a method acquires it.
  public FavoriteSongDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoriteSong = new EntityInsertionAdapter<FavoriteSong>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL so that SQLite assigns a new id
        return "INSERT OR REPLACE INTO `FavoriteSong` (`id`,`songId`,`title`,`data`,`duration`,`albumId`,`artistId`,`albumName`,`artistName`,`trackNumber`,`year`,`dateModified`,`isOffline`,`isSound`,`plaCount`,`favoriteCount`,`itemId`,`thumb`,`share`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteSong value) {
        // Index 1 feeds nullif(?, 0): an id of 7 is kept as 7, so OR REPLACE overwrites the row
        // that already has id 7 if there is one.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getSongId());
        // A nullable text field is bound as SQL NULL when it is null, because bindString does not
        // accept null; the same pattern repeats for each nullable text column below.
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getData() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getData());
        }
        // Numeric getters are bound directly as primitives; each index here must match the
        // column's position in createQuery, or values land in the wrong columns.
        stmt.bindLong(5, value.getDuration());
        stmt.bindLong(6, value.getAlbumId());
        stmt.bindLong(7, value.getArtistId());
        if (value.getAlbumName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAlbumName());
        }
        if (value.getArtistName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getArtistName());
        }
        stmt.bindLong(10, value.getTrackNumber());
        stmt.bindLong(11, value.getYear());
        stmt.bindLong(12, value.getDateModified());
        // Booleans are stored as 1 or 0, and the readers below map any nonzero value back to true.
        stmt.bindLong(13, value.isOffline() ? 1L : 0L);
        stmt.bindLong(14, value.isSound() ? 1L : 0L);
        stmt.bindLong(15, value.getPlaCount());
        stmt.bindLong(16, value.getFavoriteCount());
        if (value.getItemId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getItemId());
        }
        if (value.getThumb() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getThumb());
        }
        if (value.getShare() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getShare());
        }
      }
    };
    // Created but not kept; no method of this class runs it
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from FavoriteSong where id = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBySongId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The bound parameter is matched against itemId, not against id; deleteBySongId fills it.
        final String _query = "Delete from FavoriteSong where itemId = ?";
        return _query;
      }
    };
    // Created but not kept; no method of this class runs it
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from FavoriteSong where 1 = 1";
        return _query;
      }
    };
  }

  @Override
  public long insert(final FavoriteSong favoriteSong) {
    // Room throws here if this thread is inside a suspending transaction, before any work is done.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the written row; with OR REPLACE, a row that clashes
      // on a unique key is deleted and rewritten, so a duplicate does not make the insert fail.
      long _result = __insertionAdapterOfFavoriteSong.insertAndReturnId(favoriteSong);
      // Without this mark, endTransaction rolls the insert back even though it ran.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs even when the insert throws, so the transaction never stays open on this connection.
      __db.endTransaction();
    }
  }

  @Override
  public List<FavoriteSong> getAll() {
    // where 1 = 1 matches every row, and with no order by the rows come back in whatever order
    // SQLite yields.
    final String _sql = "Select * from FavoriteSong where 1 = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means there is no
    // cancellation signal; this method owns the cursor and must close it.
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop; a missing column makes
      // getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSongId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "songId");
      final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfData = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfDuration = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfAlbumId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
      final int _cursorIndexOfArtistId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "artistId");
      final int _cursorIndexOfAlbumName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "albumName");
      final int _cursorIndexOfArtistName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "artistName");
      final int _cursorIndexOfTrackNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "trackNumber");
      final int _cursorIndexOfYear = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfDateModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dateModified");
      final int _cursorIndexOfIsOffline = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isOffline");
      final int _cursorIndexOfIsSound = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isSound");
      final int _cursorIndexOfPlaCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "plaCount");
      final int _cursorIndexOfFavoriteCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteCount");
      final int _cursorIndexOfItemId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
      final int _cursorIndexOfThumb = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
      final int _cursorIndexOfShare = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "share");
      // Sized to the row count, so an empty table gives an empty list and never null.
      final List<FavoriteSong> _result = new ArrayList<FavoriteSong>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final long _tmpSongId;
        _tmpSongId = _cursor.getLong(_cursorIndexOfSongId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final long _tmpAlbumId;
        _tmpAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
        final long _tmpArtistId;
        _tmpArtistId = _cursor.getLong(_cursorIndexOfArtistId);
        final String _tmpAlbumName;
        _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
        final String _tmpArtistName;
        _tmpArtistName = _cursor.getString(_cursorIndexOfArtistName);
        final int _tmpTrackNumber;
        _tmpTrackNumber = _cursor.getInt(_cursorIndexOfTrackNumber);
        final int _tmpYear;
        _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        final boolean _tmpIsOffline;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOffline);
        // Stored 0 becomes false and any other value true, matching how bind writes 1 or 0.
        _tmpIsOffline = _tmp != 0;
        final boolean _tmpIsSound;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSound);
        _tmpIsSound = _tmp_1 != 0;
        final long _tmpPlaCount;
        _tmpPlaCount = _cursor.getLong(_cursorIndexOfPlaCount);
        final long _tmpFavoriteCount;
        _tmpFavoriteCount = _cursor.getLong(_cursorIndexOfFavoriteCount);
        final String _tmpItemId;
        _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
        final String _tmpThumb;
        _tmpThumb = _cursor.getString(_cursorIndexOfThumb);
        final String _tmpShare;
        _tmpShare = _cursor.getString(_cursorIndexOfShare);
        final FavoriteSong _item;
        // id is not a constructor argument, so it is read from the id column and set right after
        // construction.
        _item = new FavoriteSong(_tmpSongId,_tmpTitle,_tmpData,_tmpDuration,_tmpAlbumId,_tmpArtistId,_tmpAlbumName,_tmpArtistName,_tmpTrackNumber,_tmpYear,_tmpDateModified,_tmpIsOffline,_tmpIsSound,_tmpPlaCount,_tmpFavoriteCount,_tmpItemId,_tmpThumb,_tmpShare);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and returning the query object to Room's pool happen on success and on
      // exception alike.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FavoriteSong getBySongId(final String itemId) {
    final String _sql = "Select * from FavoriteSong where itemId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (itemId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, itemId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSongId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "songId");
      final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfData = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfDuration = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfAlbumId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
      final int _cursorIndexOfArtistId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "artistId");
      final int _cursorIndexOfAlbumName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "albumName");
      final int _cursorIndexOfArtistName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "artistName");
      final int _cursorIndexOfTrackNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "trackNumber");
      final int _cursorIndexOfYear = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfDateModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dateModified");
      final int _cursorIndexOfIsOffline = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isOffline");
      final int _cursorIndexOfIsSound = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isSound");
      final int _cursorIndexOfPlaCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "plaCount");
      final int _cursorIndexOfFavoriteCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteCount");
      final int _cursorIndexOfItemId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
      final int _cursorIndexOfThumb = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
      final int _cursorIndexOfShare = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "share");
      // Declared final and assigned in exactly one branch, so both the found and not-found paths
      // end at the same return.
      final FavoriteSong _result;
      // Only the first matching row is used; if several rows share the itemId the rest are
      // ignored, and with no match the method returns null.
      if(_cursor.moveToFirst()) {
        final long _tmpSongId;
        _tmpSongId = _cursor.getLong(_cursorIndexOfSongId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final long _tmpAlbumId;
        _tmpAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
        final long _tmpArtistId;
        _tmpArtistId = _cursor.getLong(_cursorIndexOfArtistId);
        final String _tmpAlbumName;
        _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
        final String _tmpArtistName;
        _tmpArtistName = _cursor.getString(_cursorIndexOfArtistName);
        final int _tmpTrackNumber;
        _tmpTrackNumber = _cursor.getInt(_cursorIndexOfTrackNumber);
        final int _tmpYear;
        _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        final boolean _tmpIsOffline;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOffline);
        _tmpIsOffline = _tmp != 0;
        final boolean _tmpIsSound;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSound);
        _tmpIsSound = _tmp_1 != 0;
        final long _tmpPlaCount;
        _tmpPlaCount = _cursor.getLong(_cursorIndexOfPlaCount);
        final long _tmpFavoriteCount;
        _tmpFavoriteCount = _cursor.getLong(_cursorIndexOfFavoriteCount);
        final String _tmpItemId;
        _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
        final String _tmpThumb;
        _tmpThumb = _cursor.getString(_cursorIndexOfThumb);
        final String _tmpShare;
        _tmpShare = _cursor.getString(_cursorIndexOfShare);
        _result = new FavoriteSong(_tmpSongId,_tmpTitle,_tmpData,_tmpDuration,_tmpAlbumId,_tmpArtistId,_tmpAlbumName,_tmpArtistName,_tmpTrackNumber,_tmpYear,_tmpDateModified,_tmpIsOffline,_tmpIsSound,_tmpPlaCount,_tmpFavoriteCount,_tmpItemId,_tmpThumb,_tmpShare);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // Same as in getAll: the id is set after construction because the constructor does not
        // take it.
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every path, including when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteBySongId(final String itemId) {
    __db.assertNotSuspendingTransaction();
    // acquire returns the shared statement if it is free, or a new one if another caller is
    // holding it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySongId.acquire();
    int _argIndex = 1;
    if (itemId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, itemId);
    }
    // Binding happens before the transaction begins; only the execute runs inside it.
    __db.beginTransaction();
    try {
      // Returns the number of deleted rows, which this method discards.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction on every path, so the statement is reset and free for
      // the next call even when the delete fails.
      __preparedStmtOfDeleteBySongId.release(_stmt);
    }
  }
}
