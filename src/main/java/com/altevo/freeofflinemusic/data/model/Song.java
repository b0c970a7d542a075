/*
 * Carries one track between the queue table, the local library, favourites, online lists and
 * fragment arguments. Local songs come from LocalMediaStore rows, favourites convert to and from
 * FavoriteSong, and Parcelable lets a Song travel through a Bundle. Several getters are aliases of
 * a single field, so changing that field affects two names.
 */
package com.altevo.freeofflinemusic.data.model;

/**
 * A track of the queue table `Song`, the local library or an online list. {@code id} is the track's
 * own id (MediaStore id, or -1 for online songs), kept in column songId; {@code queueOrder} is the
 * queue row id (column id): 0 lets the database number rows in insertion order.
 */
public class Song implements android.os.Parcelable {
    /**
     * No constructor sets this, so new songs start at 0; only setQueueOrder and the parcel reader
     * change it.
     */
    private long queueOrder;
    /**
     * FavoriteSong stores this value as its songId, and Song(FavoriteSong) restores it from there.
     */
    private long id;
    private String title;
    private String data;
    private long duration;
    private long albumId;
    private long artistId;
    private String albumName;
    private String artistName;
    private int trackNumber;
    private int year;
    private long dateModified;
    /**
     * True for LocalMediaStore songs, which makes ArtworkRequest load MediaStore album art instead
     * of the thumb.
     */
    private boolean isOffline;
    private boolean isSound;
    private long plaCount;
    /**
     * Play count, read through both getPlaCount and getPlayCount.
     */
    private long favoriteCount;
    /**
     * For local songs this is the MediaStore id as text, and favourites are looked up by it.
     */
    private String itemId;
    private String thumb;
    private String share;

    /**
     * The parameter order matches FavoriteSong's constructor and the parcel layout after
     * queueOrder.
     */
    public Song(long id, String title, String data, long duration, long albumId, long artistId, String albumName,
                String artistName, int trackNumber, int year, long dateModified, boolean isOffline, boolean isSound,
                long plaCount, long favoriteCount, String itemId, String thumb, String share) {
        this.id = id;
        this.title = title;
        this.data = data;
        this.duration = duration;
        this.albumId = albumId;
        this.artistId = artistId;
        this.albumName = albumName;
        this.artistName = artistName;
        this.trackNumber = trackNumber;
        this.year = year;
        this.dateModified = dateModified;
        this.isOffline = isOffline;
        this.isSound = isSound;
        this.plaCount = plaCount;
        this.favoriteCount = favoriteCount;
        this.itemId = itemId;
        this.thumb = thumb;
        this.share = share;
    }

    /**
     * Uses songId as the id; queueOrder stays 0, and the favourite's own row id is dropped.
     */
    public Song(FavoriteSong s) {
        this(s.getSongId(), s.getTitle(), s.getData(), s.getDuration(), s.getAlbumId(), s.getArtistId(),
                s.getAlbumName(), s.getArtistName(), s.getTrackNumber(), s.getYear(), s.getDateModified(),
                s.isOffline(), s.isSound(), s.getPlaCount(), s.getFavoriteCount(), s.getItemId(), s.getThumb(),
                s.getShare());
    }

    public long getQueueOrder() { return queueOrder; }
    public void setQueueOrder(long queueOrder) { this.queueOrder = queueOrder; }
    public long getId() { return id; }
    public String getTitle() { return title; }
    public String getData() { return data; }
    /** The file path or stream URL (column data). */
    public String getPath() { return data; }
    /**
     * Replaces data, so getData, getPath and getFileName all change together.
     */
    public void setPath(String path) { this.data = path; }
    public long getDuration() { return duration; }
    public long getAlbumId() { return albumId; }
    public long getArtistId() { return artistId; }
    public String getAlbumName() { return albumName; }
    /**
     * getAlbum and getAlbumName return the same field, and so do getArtist and getArtistName.
     */
    public String getAlbum() { return albumName; }
    public String getArtistName() { return artistName; }
    public String getArtist() { return artistName; }
    public int getTrackNumber() { return trackNumber; }
    public int getYear() { return year; }
    public long getDateModified() { return dateModified; }
    /** A file of this device's MediaStore. */
    public boolean isOffline() { return isOffline; }
    /**
     * isLocal and isOffline share one field, as do isRemote and isSound.
     */
    public boolean isLocal() { return isOffline; }
    /** A search result whose stream the track API resolves. */
    public boolean isSound() { return isSound; }
    public boolean isRemote() { return isSound; }
    public long getPlaCount() { return plaCount; }
    public long getPlayCount() { return plaCount; }
    public long getFavoriteCount() { return favoriteCount; }
    public String getItemId() { return itemId; }
    public String getThumb() { return thumb; }
    public String getShare() { return share; }
    /** The name of the file at the path. */
    public String getFileName() { return new java.io.File(data).getName(); }

    // Dialogs and the ring cutter take a Song through fragment arguments.
    @Override public int describeContents() { return 0; }

    /**
     * Writes queueOrder first, then every constructor field in constructor order, with booleans
     * written as 1 or 0 ints. The reader below depends on exactly this order.
     */
    @Override public void writeToParcel(android.os.Parcel p, int flags) {
        p.writeLong(queueOrder); p.writeLong(id); p.writeString(title); p.writeString(data); p.writeLong(duration);
        p.writeLong(albumId); p.writeLong(artistId); p.writeString(albumName); p.writeString(artistName);
        p.writeInt(trackNumber); p.writeInt(year); p.writeLong(dateModified); p.writeInt(isOffline ? 1 : 0);
        p.writeInt(isSound ? 1 : 0); p.writeLong(plaCount); p.writeLong(favoriteCount); p.writeString(itemId);
        p.writeString(thumb); p.writeString(share);
    }

    public static final Creator<Song> CREATOR = new Creator<Song>() {
        @Override public Song createFromParcel(android.os.Parcel p) {
            // queueOrder is read first because it was written first, and is held apart because the
            // constructor has no parameter for it.
            long order = p.readLong();
            // Java evaluates arguments left to right, so each read matches the write at the same
            // position. A boolean is true only when its int is 1.
            Song s = new Song(p.readLong(), p.readString(), p.readString(), p.readLong(), p.readLong(), p.readLong(),
                    p.readString(), p.readString(), p.readInt(), p.readInt(), p.readLong(), p.readInt() == 1,
                    p.readInt() == 1, p.readLong(), p.readLong(), p.readString(), p.readString(), p.readString());
            // Restores the queue row id the parcel carried.
            s.queueOrder = order;
            return s;
        }

        @Override public Song[] newArray(int size) { return new Song[size]; }
    };
}
