/*
 * Looks up one row of table h by its _id and returns it as a KaraokeMidiInfo, or null when no row
 * matches. getById binds the id into a pooled query, and CoroutinesRoom.execute runs the cursor
 * work in a Callable, then hands the result to the caller's continuation.
 */
package com.altevo.freeofflinemusic.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.altevo.freeofflinemusic.data.model.karaoke.KaraokeMidiInfo;

import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Room access to table h (the lyric timings of each karaoke track, keyed by the track's id), in the
 * shape room-compiler generates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class KeyValueDaoImpl implements SongDetailDao {
  private final RoomDatabase __db;

  public KeyValueDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public Object getById(final long id, final Continuation<? super KaraokeMidiInfo> $completion) {
    final String _sql = "SELECT * FROM h WHERE _id = ?";
    // A pooled statement sized for one argument; it is released in the finally below, once the
    // query has run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // false asks for no transaction, since this is a single read.
    return CoroutinesRoom.execute(__db, false, new Callable<KaraokeMidiInfo>() {
      @Override
      public KaraokeMidiInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfLyricTimings = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final KaraokeMidiInfo _result;
          // Only the first row is read; an empty cursor leaves the result null.
          if(_cursor.moveToFirst()) {
            final Long _tmpId;
            // The _id column is read as a nullable Long, so a NULL cell gives a null id rather
            // than 0.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpLyricTimings;
            _tmpLyricTimings = _cursor.getString(_cursorIndexOfLyricTimings);
            _result = new KaraokeMidiInfo(_tmpId,_tmpLyricTimings);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The close and release in this finally also run when getColumnIndexOrThrow throws on a
          // missing column.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
}
