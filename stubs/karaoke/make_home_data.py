#!/usr/bin/env python3
"""Makes src/main/assets/home.data, the app's first-run karaoke data (read by SplashRepository).

The asset is a zip holding `main.home` (a SQLite database of KaraokeRoomDb_Impl's schema, Room identity hash and
version 2) and one small MIDI file per track, XOR-ed with the settings' "homeDataKey", the key index restarting at
every 1024-byte chunk (as MediaHelper.decryptAssetToFile reads it). Lyrics keep line breaks as the literal text \\r\\n
(a doubled one starts a block); timings are "time=lineIndex,..." with time in fifths of a second and line 0 the
title header (MediaHelper.parseLyrics, LyricView). Run from the repository root: python3 stubs/karaoke/make_home_data.py
"""
import io
import json
import os
import sqlite3
import struct
import tempfile
import zipfile

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "..")
ASSETS = os.path.join(ROOT, "src", "main", "assets")
IDENTITY_HASH = "664e2f02dc2103c1ce17101fdf9aaade"

# title, artist, album, genre, blocks of lines, seconds per line, base note
TRACKS = [
    ("Morning Light", "Ana Rivers", "First Steps", "Pop",
     [["The sun comes up on the hill", "I hear the birds sing still"], ["Morning light, morning light", "Everything will be alright"]], 3, 60),
    ("River Song", "Ana Rivers", "First Steps", "Folk",
     [["Down by the river we walk", "Slow and easy we talk"], ["Water runs and so do we", "All the way down to the sea"]], 3, 62),
    ("Night Drive", "The Lamps", "City Nights", "Pop",
     [["Streetlights passing by", "Under a purple sky"], ["Night drive, keep the radio on", "Sing until the dark is gone"]], 2, 57),
]

SCHEMA = [
    "CREATE TABLE IF NOT EXISTS `midis` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `title` TEXT NOT NULL, `artist` TEXT, "
    "`lyrics` TEXT NOT NULL, `lyrics_preview` TEXT NOT NULL, `distinct_lyrics` TEXT NOT NULL, `genre` TEXT, "
    "`submitted_by_fk` TEXT, `date_added` TEXT, `album` TEXT, `description` TEXT, `is_approved` TEXT, `composer` TEXT, "
    "`createdBy` TEXT, `sourceUrl` TEXT, `fileName` TEXT NOT NULL, `duration` TEXT NOT NULL, `views` INTEGER, `language` TEXT)",
    "CREATE TABLE IF NOT EXISTS `h` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `value` TEXT NOT NULL)",
    "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)",
    "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '%s')" % IDENTITY_HASH,
]


def midi(base_note, count, seconds):
    """A format-0 MIDI file: one note per lyric line, `seconds` long each (480 ticks a beat, 120 bpm)."""
    def vlq(n):
        out = [n & 0x7F]
        while n > 0x7F:
            n >>= 7
            out.insert(0, 0x80 | (n & 0x7F))
        return bytes(out)
    ticks = seconds * 960
    events = b"\x00\xff\x51\x03\x07\xa1\x20" + b"\x00\xc0\x00"
    for i in range(count):
        note = base_note + (0, 2, 4, 5, 7)[i % 5]
        events += b"\x00" + bytes([0x90, note, 0x60]) + vlq(ticks) + bytes([0x80, note, 0x40])
    events += b"\x00\xff\x2f\x00"
    return b"MThd" + struct.pack(">IHHH", 6, 0, 1, 480) + b"MTrk" + struct.pack(">I", len(events)) + events


def lyrics_and_timings(blocks, seconds):
    lyrics = "\\r\\n\\r\\n".join("\\r\\n".join(b) for b in blocks)
    timings, index, time = [], 1, 1
    for j, block in enumerate(blocks):
        for _ in block:
            timings.append("%d=%d" % (time * 5, index))
            index, time = index + 1, time + seconds
        index += 1 if j != len(blocks) - 1 else 0
    return lyrics, ",".join(timings)


def main():
    settings = json.load(open(os.path.join(ASSETS, "settings.json")))
    key = settings["homeDataKey"].encode()
    files = {}
    with tempfile.TemporaryDirectory() as tmp:
        db_path = os.path.join(tmp, "main.home")
        db = sqlite3.connect(db_path)
        for sql in SCHEMA:
            db.execute(sql)
        for n, (title, artist, album, genre, blocks, seconds, note) in enumerate(TRACKS, 1):
            lines = [l for b in blocks for l in b]
            lyrics, timings = lyrics_and_timings(blocks, seconds)
            file_name = "track%d.mid" % n
            files[file_name] = midi(note, len(lines), seconds)
            db.execute("INSERT INTO midis (_id, title, artist, lyrics, lyrics_preview, distinct_lyrics, genre, date_added, "
                       "album, description, is_approved, fileName, duration, views, language) "
                       "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                       (n, title, artist, lyrics, lines[0], " ".join(sorted(set(" ".join(lines).lower().split()))), genre,
                        "2026-01-0%d" % n, album, "%s - %s" % (artist, title), "0", file_name,
                        str(1 + len(lines) * seconds), 0, "en"))
            db.execute("INSERT INTO h (_id, value) VALUES (?, ?)", (n, timings))
        db.execute("PRAGMA user_version = 2")
        db.commit()
        db.close()
        files["main.home"] = open(db_path, "rb").read()
    archive = io.BytesIO()
    with zipfile.ZipFile(archive, "w", zipfile.ZIP_DEFLATED) as z:
        for name in sorted(files):
            z.writestr(name, files[name])
    data = bytearray(archive.getvalue())
    for i in range(len(data)):
        data[i] ^= key[(i % 1024) % len(key)]
    open(os.path.join(ASSETS, "home.data"), "wb").write(bytes(data))
    print("home.data: %d bytes, %d tracks" % (len(data), len(TRACKS)))


if __name__ == "__main__":
    main()
