/*
 * Stores, removes and reads play-queue Songs in Room. Inserts go through one
 * EntityInsertionAdapter and deletes through two SharedSQLiteStatements, all built once in the
 * constructor and reused by every call. Reads map each cursor row back to a Song in readSongs.
 * Each method hands its work to CoroutinesRoom.execute as a Callable. Writes pass true and run
 * inside begin, setTransactionSuccessful and end transaction steps; reads pass false and only
 * query.
 */
package com.altevo.freeofflinemusic.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.altevo.freeofflinemusic.data.model.Song;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room access to the Song table (the play queue), in the shape room-compiler generates. Column id
 * is Song.queueOrder (0 lets the database number the row, so rows read back in insertion order);
 * column songId is Song.id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SongDaoImpl implements SongDao {
  private final RoomDatabase __db;

  // Holds the insert SQL and the field-to-placeholder mapping shared by insertQueue and
  // insertQueues.
  private final EntityInsertionAdapter<Song> __insertionAdapterOfSong;

  // A SharedSQLiteStatement keeps one compiled statement for reuse; each acquire in a delete
  // method is paired with a release in its finally.
  private final SharedSQLiteStatement __preparedStmtOfDeleteQueueByItemId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllQueues;

  public SongDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSong = new EntityInsertionAdapter<Song>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that conflicts with an existing key overwrites that row instead
        // of failing the insert; for example, inserting a Song whose queueOrder is 5 replaces an
        // existing row with id 5.
        return "INSERT OR REPLACE INTO `Song` (`id`,`songId`,`title`,`data`,`duration`,`albumId`,`artistId`,`albumName`,`artistName`,`trackNumber`,`year`,`dateModified`,`isOffline`,`isSound`,`plaCount`,`favoriteCount`,`itemId`,`thumb`,`share`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Song value) {
        // Placeholder order must match the column list above: slot 1 takes queueOrder for column
        // id, and Song.getId goes to slot 2, songId.
        stmt.bindLong(1, value.getQueueOrder());
        stmt.bindLong(2, value.getId());
        // Each nullable text field is checked first and bound with bindNull when absent, because
        // the platform's bindString does not accept null.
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
        // Booleans are stored as 0 or 1; readSongs turns any non-zero value back into true.
        final int _tmp13 = value.isOffline() ? 1 : 0;
        stmt.bindLong(13, _tmp13);
        final int _tmp14 = value.isSound() ? 1 : 0;
        stmt.bindLong(14, _tmp14);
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
    this.__preparedStmtOfDeleteQueueByItemId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Song WHERE itemId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllQueues = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Song";
        return _query;
      }
    };
  }

  @Override
  public Object insertQueue(final Song song, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the SQLite row id of the row written, so the caller learns the id the database
          // gave a song inserted with queueOrder 0.
          long _result = __insertionAdapterOfSong.insertAndReturnId(song);
          // Without this call, endTransaction rolls the insert back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertQueues(final List<? extends Song> songs, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list goes in one transaction, so an exception on any song rolls back all of
          // them. An empty list writes nothing and still commits.
          __insertionAdapterOfSong.insert(songs);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteQueueByItemId(final String itemId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is bound before the transaction opens and goes back to the shared pool
        // only after endTransaction.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQueueByItemId.acquire();
        // A null itemId binds NULL, and "itemId = NULL" matches no row in SQL, so a null argument
        // deletes nothing.
        if (itemId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, itemId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteQueueByItemId.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAllQueues(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Removes every queue row in one statement.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllQueues.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllQueues.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getAllQueues(final Continuation<? super List<Song>> $completion) {
    // Sorting by id ascending returns songs in queue order.
    final String _sql = "SELECT * FROM Song ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<Song>>() {
      @Override
      public List<Song> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Song> _result = readSongs(_cursor);
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getQueueByItemId(final String itemId, final Continuation<? super Song> $completion) {
    // When several rows share an itemId, LIMIT 1 with no ORDER BY leaves it to SQLite which one
    // comes back.
    final String _sql = "SELECT * FROM Song WHERE itemId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // As with the delete, a null itemId matches no row, so the result is null.
    if (itemId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, itemId);
    }
    return CoroutinesRoom.execute(__db, false, new Callable<Song>() {
      @Override
      public Song call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Song> _list = readSongs(_cursor);
          // An empty list, meaning no match, gives null instead of an exception.
          final Song _result = _list.isEmpty() ? null : _list.get(0);
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Resolves every column index once, then walks the cursor from its current position, so it
  // expects a fresh cursor that sits before the first row. getColumnIndexOrThrow throws if the
  // table lacks any of these columns.
  private static List<Song> readSongs(final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfSongId = CursorUtil.getColumnIndexOrThrow(_cursor, "songId");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
    final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
    final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
    final int _cursorIndexOfArtistId = CursorUtil.getColumnIndexOrThrow(_cursor, "artistId");
    final int _cursorIndexOfAlbumName = CursorUtil.getColumnIndexOrThrow(_cursor, "albumName");
    final int _cursorIndexOfArtistName = CursorUtil.getColumnIndexOrThrow(_cursor, "artistName");
    final int _cursorIndexOfTrackNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "trackNumber");
    final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
    final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModified");
    final int _cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOffline");
    final int _cursorIndexOfIsSound = CursorUtil.getColumnIndexOrThrow(_cursor, "isSound");
    final int _cursorIndexOfPlaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "plaCount");
    final int _cursorIndexOfFavoriteCount = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteCount");
    final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
    final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
    final int _cursorIndexOfShare = CursorUtil.getColumnIndexOrThrow(_cursor, "share");
    // getCount only presizes the list; rows are added one per moveToNext.
    final List<Song> _result = new ArrayList<Song>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      final Song _item;
      final long _tmpId;
      _tmpId = _cursor.getLong(_cursorIndexOfId);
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
      // Any non-zero stored value reads as true, which mirrors the 0/1 binding in the insert
      // adapter.
      _tmpIsOffline = _cursor.getInt(_cursorIndexOfIsOffline) != 0;
      final boolean _tmpIsSound;
      _tmpIsSound = _cursor.getInt(_cursorIndexOfIsSound) != 0;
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
      // The Song constructor takes songId as its id and has no parameter for the id column.
      _item = new Song(_tmpSongId,_tmpTitle,_tmpData,_tmpDuration,_tmpAlbumId,_tmpArtistId,_tmpAlbumName,_tmpArtistName,_tmpTrackNumber,_tmpYear,_tmpDateModified,_tmpIsOffline,_tmpIsSound,_tmpPlaCount,_tmpFavoriteCount,_tmpItemId,_tmpThumb,_tmpShare);
      // The id column is therefore restored separately as queueOrder, so a Song read and then
      // inserted again keeps its queue position.
      _item.setQueueOrder(_tmpId);
      _result.add(_item);
    }
    return _result;
  }
}
