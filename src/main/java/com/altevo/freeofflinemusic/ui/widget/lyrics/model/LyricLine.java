package com.altevo.freeofflinemusic.ui.widget.lyrics.model;

/** One line of karaoke lyrics and its start time (in fifths of a second; 0 when untimed). */
public class LyricLine {
    private String text;
    private int time;

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public int getTime() { return time; }
    public void setTime(int time) { this.time = time; }
}
