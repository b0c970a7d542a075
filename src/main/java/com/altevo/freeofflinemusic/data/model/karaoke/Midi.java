/*
 * Plain holder of one karaoke track row. Every field is a boxed number or a string, so any of them
 * can be null. Only the like flag can change after construction, through setLiked; everything else
 * is fixed by the 19-argument constructor.
 */
package com.altevo.freeofflinemusic.data.model.karaoke;

/**
 * A karaoke track of the `midis` table. {@code isApproved} ("1" or "0") is the user's like: the screens
 * call it liked, and the liked list is the approved one.
 */
public class Midi {
    /**
     * Same key as KaraokeMidiInfo's id, which is how a track is paired with its lyric timings.
     */
    private Long id;
    private String title;
    private String artist;
    private String lyrics;
    private String lyricsPreview;
    private String distinctLyrics;
    private String genre;
    private String submittedByFk;
    private String dateAdded;
    private String album;
    private String description;
    /**
     * Stored as text: "1" when liked, "0" otherwise. getIsApproved and getLiked both read it, and
     * setLiked writes it.
     */
    private String isApproved;
    private String composer;
    private String createdBy;
    private String sourceUrl;
    private String fileName;
    /**
     * Kept as the text the row holds; it is not parsed into a number here.
     */
    private String duration;
    /**
     * Boxed, so a missing view count is null rather than 0.
     */
    private Integer views;
    private String language;

    /**
     * All arguments are positional and many are Strings, so two swapped String arguments still
     * compile; the parameter order is the only guide.
     */
    public Midi(Long id, String title, String artist, String lyrics, String lyricsPreview, String distinctLyrics, String genre, String submittedByFk, String dateAdded, String album, String description, String isApproved, String composer, String createdBy, String sourceUrl, String fileName, String duration, Integer views, String language) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.lyrics = lyrics;
        this.lyricsPreview = lyricsPreview;
        this.distinctLyrics = distinctLyrics;
        this.genre = genre;
        this.submittedByFk = submittedByFk;
        this.dateAdded = dateAdded;
        this.album = album;
        this.description = description;
        this.isApproved = isApproved;
        this.composer = composer;
        this.createdBy = createdBy;
        this.sourceUrl = sourceUrl;
        this.fileName = fileName;
        this.duration = duration;
        this.views = views;
        this.language = language;
    }

    public Long getId() { return id; }
    public String getTitle() { return title; }
    public String getArtist() { return artist; }
    public String getLyrics() { return lyrics; }
    public String getLyricsPreview() { return lyricsPreview; }
    public String getDistinctLyrics() { return distinctLyrics; }
    public String getGenre() { return genre; }
    public String getSubmittedByFk() { return submittedByFk; }
    public String getDateAdded() { return dateAdded; }
    public String getAlbum() { return album; }
    public String getDescription() { return description; }
    public String getIsApproved() { return isApproved; }
    public String getComposer() { return composer; }
    public String getCreatedBy() { return createdBy; }
    public String getSourceUrl() { return sourceUrl; }
    public String getFileName() { return fileName; }
    public String getDuration() { return duration; }
    public Integer getViews() { return views; }
    public String getLanguage() { return language; }
    /**
     * Returns the same field as getIsApproved, under the name the screens use.
     */
    public String getLiked() { return isApproved; }
    /**
     * Writes isApproved, so getIsApproved returns the new value as well.
     */
    public void setLiked(String liked) { this.isApproved = liked; }
}
