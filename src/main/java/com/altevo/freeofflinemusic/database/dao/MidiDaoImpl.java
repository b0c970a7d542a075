/*
 * Reads and writes karaoke Midi rows in the midis table of a Room database, and exposes each
 * operation as a suspending call. Each read builds its SQL and binds its arguments on the calling
 * side. It then hands a Callable to CoroutinesRoom.execute, which suspends the caller while Room
 * runs the Callable and resumes the continuation with its result. Inside the Callable, rows become
 * Midi objects column by column; the boxed id and views are read through an isNull check so that
 * NULL stays null. The one insertion adapter built in the constructor is reused by insertMidi
 * inside a transaction.
 */
package com.altevo.freeofflinemusic.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.altevo.freeofflinemusic.data.model.karaoke.Midi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MidiDaoImpl implements CategoryDao {
  // Database used by every query, by the coroutine runner and by the insertion adapter.
  private final RoomDatabase __db;

  // Compiled once and reused by insertMidi; bind fills its nineteen parameters from one Midi.
  private final EntityInsertionAdapter<Midi> __insertionAdapterOfMidi;

  // Only the adapter is built here; each read builds its own query object per call.
  public MidiDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMidi = new EntityInsertionAdapter<Midi>(__db) {
      @Override
      public String createQuery() {
        // No nullif on _id here: a null id binds NULL, while a set id such as 12 makes OR REPLACE
        // delete any row it clashes with on a unique key and write the new one.
        return "INSERT OR REPLACE INTO `midis` (`_id`,`title`,`artist`,`lyrics`,`lyrics_preview`,`distinct_lyrics`,`genre`,`submitted_by_fk`,`date_added`,`album`,`description`,`is_approved`,`composer`,`createdBy`,`sourceUrl`,`fileName`,`duration`,`views`,`language`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Midi value) {
        // Every field read from Midi may be null, so each is checked and bound as NULL when
        // missing; the position in this sequence must match the column order in createQuery.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          // getId yields a boxed Long, unboxed here only after the null check has ruled out null.
          stmt.bindLong(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getArtist() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getArtist());
        }
        if (value.getLyrics() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLyrics());
        }
        if (value.getLyricsPreview() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLyricsPreview());
        }
        if (value.getDistinctLyrics() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDistinctLyrics());
        }
        if (value.getGenre() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getGenre());
        }
        if (value.getSubmittedByFk() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSubmittedByFk());
        }
        if (value.getDateAdded() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDateAdded());
        }
        if (value.getAlbum() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAlbum());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDescription());
        }
        // is_approved is a String on Midi and is bound as text.
        if (value.getIsApproved() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getIsApproved());
        }
        if (value.getComposer() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getComposer());
        }
        if (value.getCreatedBy() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCreatedBy());
        }
        if (value.getSourceUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSourceUrl());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getFileName());
        }
        // duration is text on Midi, while views, just below, is bound as a number.
        if (value.getDuration() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDuration());
        }
        if (value.getViews() == null) {
          stmt.bindNull(18);
        } else {
          // views is unboxed only after the null check, so a null view count never reaches
          // bindLong.
          stmt.bindLong(18, value.getViews());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLanguage());
        }
      }
    };
  }

  @Override
  public Object getAllMidis(final Continuation<? super List<Midi>> $completion) {
    // where 1 = 1 keeps every row, and order by title asc sorts them by title; in SQLite, NULL
    // titles sort first.
    final String _sql = "Select * from midis where 1 = 1 order by title asc";
    // No arguments to bind; the query object comes from Room's pool and goes back in the finally
    // block inside call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means no transaction is opened for this read; the list reaches the caller through
    // $completion, and the returned Object is either the result or the coroutine suspension
    // marker.
    return CoroutinesRoom.execute(__db, false, new Callable<List<Midi>>() {
      @Override
      public List<Midi> call() throws Exception {
        // The query runs inside call, so it happens when Room runs the Callable, not when
        // getAllMidis is invoked.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          // The key column here is _id, not id; each name must match the midis schema, or the
          // lookup throws before any row is read.
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfArtist = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
          final int _cursorIndexOfLyrics = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lyrics");
          final int _cursorIndexOfLyricsPreview = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lyrics_preview");
          final int _cursorIndexOfDistinctLyrics = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "distinct_lyrics");
          final int _cursorIndexOfGenre = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
          final int _cursorIndexOfSubmittedByFk = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "submitted_by_fk");
          final int _cursorIndexOfDateAdded = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
          final int _cursorIndexOfAlbum = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "album");
          final int _cursorIndexOfDescription = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfIsApproved = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_approved");
          final int _cursorIndexOfComposer = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "composer");
          final int _cursorIndexOfCreatedBy = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdBy");
          final int _cursorIndexOfSourceUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sourceUrl");
          final int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfDuration = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfViews = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "views");
          final int _cursorIndexOfLanguage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          // Sized to the row count, so an empty table gives an empty list.
          final List<Midi> _result = new ArrayList<Midi>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Midi _item;
            final Long _tmpId;
            // _id maps to a boxed Long, so a NULL in the column stays null instead of becoming a
            // number.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpArtist;
            _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
            final String _tmpLyrics;
            _tmpLyrics = _cursor.getString(_cursorIndexOfLyrics);
            final String _tmpLyricsPreview;
            _tmpLyricsPreview = _cursor.getString(_cursorIndexOfLyricsPreview);
            final String _tmpDistinctLyrics;
            _tmpDistinctLyrics = _cursor.getString(_cursorIndexOfDistinctLyrics);
            final String _tmpGenre;
            _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
            final String _tmpSubmittedByFk;
            _tmpSubmittedByFk = _cursor.getString(_cursorIndexOfSubmittedByFk);
            final String _tmpDateAdded;
            _tmpDateAdded = _cursor.getString(_cursorIndexOfDateAdded);
            final String _tmpAlbum;
            _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpIsApproved;
            // is_approved is read back as text, the same type that bind writes.
            _tmpIsApproved = _cursor.getString(_cursorIndexOfIsApproved);
            final String _tmpComposer;
            _tmpComposer = _cursor.getString(_cursorIndexOfComposer);
            final String _tmpCreatedBy;
            _tmpCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
            final String _tmpSourceUrl;
            _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            final String _tmpDuration;
            _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
            final Integer _tmpViews;
            // Same null check as for _id, so a missing view count stays null rather than becoming
            // 0.
            if (_cursor.isNull(_cursorIndexOfViews)) {
              _tmpViews = null;
            } else {
              _tmpViews = _cursor.getInt(_cursorIndexOfViews);
            }
            final String _tmpLanguage;
            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            // Unlike FavoriteSong, the id goes through the constructor here, so no setter call
            // follows.
            _item = new Midi(_tmpId,_tmpTitle,_tmpArtist,_tmpLyrics,_tmpLyricsPreview,_tmpDistinctLyrics,_tmpGenre,_tmpSubmittedByFk,_tmpDateAdded,_tmpAlbum,_tmpDescription,_tmpIsApproved,_tmpComposer,_tmpCreatedBy,_tmpSourceUrl,_tmpFileName,_tmpDuration,_tmpViews,_tmpLanguage);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed and released on every path, including when a column lookup throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getApprovedMidis(final Continuation<? super List<Midi>> $completion) {
    // Returns only rows whose is_approved compares equal to 1, sorted by title; everything after
    // the query is the same as in getAllMidis.
    final String _sql = "Select * from midis where is_approved = 1 order by title asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Read without a transaction, like getAllMidis; the Callable is run later by Room, not during
    // this call.
    return CoroutinesRoom.execute(__db, false, new Callable<List<Midi>>() {
      @Override
      public List<Midi> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfArtist = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
          final int _cursorIndexOfLyrics = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lyrics");
          final int _cursorIndexOfLyricsPreview = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lyrics_preview");
          final int _cursorIndexOfDistinctLyrics = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "distinct_lyrics");
          final int _cursorIndexOfGenre = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
          final int _cursorIndexOfSubmittedByFk = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "submitted_by_fk");
          final int _cursorIndexOfDateAdded = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
          final int _cursorIndexOfAlbum = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "album");
          final int _cursorIndexOfDescription = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfIsApproved = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_approved");
          final int _cursorIndexOfComposer = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "composer");
          final int _cursorIndexOfCreatedBy = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdBy");
          final int _cursorIndexOfSourceUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sourceUrl");
          final int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfDuration = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfViews = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "views");
          final int _cursorIndexOfLanguage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          // No approved rows gives an empty list, not null.
          final List<Midi> _result = new ArrayList<Midi>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Midi _item;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpArtist;
            _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
            final String _tmpLyrics;
            _tmpLyrics = _cursor.getString(_cursorIndexOfLyrics);
            final String _tmpLyricsPreview;
            _tmpLyricsPreview = _cursor.getString(_cursorIndexOfLyricsPreview);
            final String _tmpDistinctLyrics;
            _tmpDistinctLyrics = _cursor.getString(_cursorIndexOfDistinctLyrics);
            final String _tmpGenre;
            _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
            final String _tmpSubmittedByFk;
            _tmpSubmittedByFk = _cursor.getString(_cursorIndexOfSubmittedByFk);
            final String _tmpDateAdded;
            _tmpDateAdded = _cursor.getString(_cursorIndexOfDateAdded);
            final String _tmpAlbum;
            _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpIsApproved;
            _tmpIsApproved = _cursor.getString(_cursorIndexOfIsApproved);
            final String _tmpComposer;
            _tmpComposer = _cursor.getString(_cursorIndexOfComposer);
            final String _tmpCreatedBy;
            _tmpCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
            final String _tmpSourceUrl;
            _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            final String _tmpDuration;
            _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
            final Integer _tmpViews;
            // views again maps to a boxed Integer, so a NULL stays null.
            if (_cursor.isNull(_cursorIndexOfViews)) {
              _tmpViews = null;
            } else {
              _tmpViews = _cursor.getInt(_cursorIndexOfViews);
            }
            final String _tmpLanguage;
            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            // Built with the id passed to the constructor, as in getAllMidis.
            _item = new Midi(_tmpId,_tmpTitle,_tmpArtist,_tmpLyrics,_tmpLyricsPreview,_tmpDistinctLyrics,_tmpGenre,_tmpSubmittedByFk,_tmpDateAdded,_tmpAlbum,_tmpDescription,_tmpIsApproved,_tmpComposer,_tmpCreatedBy,_tmpSourceUrl,_tmpFileName,_tmpDuration,_tmpViews,_tmpLanguage);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cursor and pooled query object are freed even when mapping a row fails.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getMidiById(final long id, final Continuation<? super Midi> $completion) {
    // Looks up a single Midi by its _id; when no row matches, the continuation receives null
    // rather than an exception.
    final String _sql = "Select * from midis where _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The long is bound before execute, so the Callable only runs the already bound query object.
    _statement.bindLong(_argIndex, id);
    return CoroutinesRoom.execute(__db, false, new Callable<Midi>() {
      @Override
      public Midi call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfArtist = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
          final int _cursorIndexOfLyrics = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lyrics");
          final int _cursorIndexOfLyricsPreview = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lyrics_preview");
          final int _cursorIndexOfDistinctLyrics = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "distinct_lyrics");
          final int _cursorIndexOfGenre = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
          final int _cursorIndexOfSubmittedByFk = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "submitted_by_fk");
          final int _cursorIndexOfDateAdded = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
          final int _cursorIndexOfAlbum = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "album");
          final int _cursorIndexOfDescription = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfIsApproved = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_approved");
          final int _cursorIndexOfComposer = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "composer");
          final int _cursorIndexOfCreatedBy = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdBy");
          final int _cursorIndexOfSourceUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sourceUrl");
          final int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfDuration = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfViews = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "views");
          final int _cursorIndexOfLanguage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final Midi _result;
          // Reads the first row only and ignores any others; when there is no row, the result is
          // null.
          if(_cursor.moveToFirst()) {
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpArtist;
            _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
            final String _tmpLyrics;
            _tmpLyrics = _cursor.getString(_cursorIndexOfLyrics);
            final String _tmpLyricsPreview;
            _tmpLyricsPreview = _cursor.getString(_cursorIndexOfLyricsPreview);
            final String _tmpDistinctLyrics;
            _tmpDistinctLyrics = _cursor.getString(_cursorIndexOfDistinctLyrics);
            final String _tmpGenre;
            _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
            final String _tmpSubmittedByFk;
            _tmpSubmittedByFk = _cursor.getString(_cursorIndexOfSubmittedByFk);
            final String _tmpDateAdded;
            _tmpDateAdded = _cursor.getString(_cursorIndexOfDateAdded);
            final String _tmpAlbum;
            _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpIsApproved;
            _tmpIsApproved = _cursor.getString(_cursorIndexOfIsApproved);
            final String _tmpComposer;
            _tmpComposer = _cursor.getString(_cursorIndexOfComposer);
            final String _tmpCreatedBy;
            _tmpCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
            final String _tmpSourceUrl;
            _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            final String _tmpDuration;
            _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
            final Integer _tmpViews;
            if (_cursor.isNull(_cursorIndexOfViews)) {
              _tmpViews = null;
            } else {
              _tmpViews = _cursor.getInt(_cursorIndexOfViews);
            }
            final String _tmpLanguage;
            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            // Same column mapping as the list readers, applied to one row.
            _result = new Midi(_tmpId,_tmpTitle,_tmpArtist,_tmpLyrics,_tmpLyricsPreview,_tmpDistinctLyrics,_tmpGenre,_tmpSubmittedByFk,_tmpDateAdded,_tmpAlbum,_tmpDescription,_tmpIsApproved,_tmpComposer,_tmpCreatedBy,_tmpSourceUrl,_tmpFileName,_tmpDuration,_tmpViews,_tmpLanguage);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Runs whether a row was found, not found, or mapping threw.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertMidi(final Midi midi, final Continuation<? super Long> $completion) {
    // true tells Room that this Callable opens a transaction, so it is run the way Room runs
    // transactional work rather than as a plain read.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // An explicit transaction around the single insert; setTransactionSuccessful must run
        // before endTransaction, or the write is rolled back.
        __db.beginTransaction();
        try {
          // With OR REPLACE, a row that clashes on a unique key is replaced rather than raising an
          // error, so repeated inserts of the same Midi succeed.
          long _result = __insertionAdapterOfMidi.insertAndReturnId(midi);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // Always ends the transaction, including when insertAndReturnId throws, and the
          // exception then reaches the caller through the continuation.
          __db.endTransaction();
        }
      }
    }, $completion);
  }
}
