package com.rentavan.melo.thirds.av.agora.beauty.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/** A beauty filter: its package's address and md5, and the downloaded file. */
@Entity(tableName = "SenseFilter")
public class FilterItem implements Serializable {
    @PrimaryKey
    @NonNull
    private String url = "";
    private String md5;
    private String cachePath;

    @NonNull
    public String getUrl() { return url; }
    public void setUrl(@NonNull String url) { this.url = url; }
    public String getMd5() { return md5; }
    public void setMd5(String md5) { this.md5 = md5; }
    public String getCachePath() { return cachePath; }
    public void setCachePath(String cachePath) { this.cachePath = cachePath; }

    /** As an option of the find filters (age, area): its id, its label, and 1 while chosen. Not stored in the table. */
    @androidx.room.Ignore
    private String sid = "";
    @androidx.room.Ignore
    private String title = "";
    @androidx.room.Ignore
    private int selected;

    public String getSid() { return sid == null ? "" : sid; }
    public String getTitle() { return title; }
    public int getSelected() { return selected; }
    public void setSelected(int selected) { this.selected = selected; }
    public boolean isChecked() { return selected == 1; }

    /** As a row of the filter list: its name and thumbnail. Not stored in the table. */
    @androidx.room.Ignore
    private String name;
    @androidx.room.Ignore
    private String thumbnail;
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getThumbnail() { return thumbnail; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
}
