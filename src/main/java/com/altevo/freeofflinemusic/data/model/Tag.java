package com.altevo.freeofflinemusic.data.model;

import ixbezo.bananaone.data.model.DudeModel;

/** A search keyword of the server's search configuration, or a promo row holding a DudeModel. */
public class Tag {
    private String key;
    private String title;
    private String thumb;
    private DudeModel dudeModel;

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getThumb() { return thumb; }
    public void setThumb(String thumb) { this.thumb = thumb; }
    public DudeModel getDudeModel() { return dudeModel; }
    public void setDudeModel(DudeModel dudeModel) { this.dudeModel = dudeModel; }
}
