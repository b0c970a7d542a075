package com.altevo.freeofflinemusic.data.model.karaoke;

import ixbezo.bananaone.data.model.DudeModel;

import java.util.ArrayList;
import java.util.List;

/** A karaoke album, artist or genre group (name and its tracks), or a promo row holding a DudeModel. */
public class Album2 {
    private String name;
    private List<Midi> midis = new ArrayList<>();
    private DudeModel dudeModel;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<Midi> getMidis() { return midis; }
    public DudeModel getDudeModel() { return dudeModel; }
    public void setDudeModel(DudeModel dudeModel) { this.dudeModel = dudeModel; }
}
