/*
 * Stored form of a favourite song: a Song's fields plus the table's own row id. The Song-taking
 * constructor copies the fields in, and Song(FavoriteSong) copies them back out. Because the field
 * order matches Song's constructor, the two copies line up one to one.
 */
package com.altevo.freeofflinemusic.data.model;

/** A row of the FavoriteSong table: the fields of a Song, keyed by its own row id. */
public class FavoriteSong {
    /**
     * Row id, separate from songId. No constructor sets it, so it starts at 0 and only setId
     * changes it.
     */
    private long id;
    /**
     * The Song's own id, which is the MediaStore id for local songs and -1 for online ones.
     */
    private long songId;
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
     * Copied from Song.isOffline: true when the song is a file on this device.
     */
    private boolean isOffline;
    private boolean isSound;
    /**
     * Play count, kept under this field name.
     */
    private long plaCount;
    private long favoriteCount;
    /**
     * The key FavoriteSongs uses to look up and delete rows; for local songs it is the MediaStore
     * id as text.
     */
    private String itemId;
    private String thumb;
    private String share;

    /**
     * Takes every field except the row id, in the same order as Song's constructor.
     */
    public FavoriteSong(long songId, String title, String data, long duration, long albumId, long artistId, String albumName, String artistName, int trackNumber, int year, long dateModified, boolean isOffline, boolean isSound, long plaCount, long favoriteCount, String itemId, String thumb, String share) {
        this.songId = songId;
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
     * Copies s field by field. Song.getId lands in songId, and the Song's queueOrder is not kept.
     */
    public FavoriteSong(Song s) {
        this(s.getId(), s.getTitle(), s.getData(), s.getDuration(), s.getAlbumId(), s.getArtistId(), s.getAlbumName(),
                s.getArtistName(), s.getTrackNumber(), s.getYear(), s.getDateModified(), s.isOffline(), s.isSound(),
                s.getPlaCount(), s.getFavoriteCount(), s.getItemId(), s.getThumb(), s.getShare());
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getSongId() { return songId; }
    public String getTitle() { return title; }
    public String getData() { return data; }
    public long getDuration() { return duration; }
    public long getAlbumId() { return albumId; }
    public long getArtistId() { return artistId; }
    public String getAlbumName() { return albumName; }
    public String getArtistName() { return artistName; }
    public int getTrackNumber() { return trackNumber; }
    public int getYear() { return year; }
    public long getDateModified() { return dateModified; }
    public boolean isOffline() { return isOffline; }
    public boolean isSound() { return isSound; }
    public long getPlaCount() { return plaCount; }
    public long getFavoriteCount() { return favoriteCount; }
    public String getItemId() { return itemId; }
    public String getThumb() { return thumb; }
    public String getShare() { return share; }
}
