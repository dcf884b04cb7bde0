/*
 * One row of the SenseStyle table, keyed by id. SenseDatabase_Impl's style reader fills it column
 * by column, and its save writes every field back, replacing any row with the same id.
 */
package com.rentavan.melo.thirds.av.agora.beauty.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * A makeup style of one group (1 lipstick, 2 brows, 3 blush, 4 contour, 5 lashes, 6 liner, 7
 * shadow): its package's address and md5, the downloaded file, and the strength it is applied with.
 */
@Entity(tableName = "SenseStyle")
public class StyleBean implements Serializable {
    /**
     * The key of the row; saving two styles that both keep the default 0 leaves only the second.
     */
    @PrimaryKey
    private int id;
    /**
     * Stored in a NOT NULL column, hence the empty-string start.
     */
    @NonNull
    private String url = "";
    private String md5;
    private String cachePath;
    /**
     * One of the group numbers listed above, stored in the group_id column.
     */
    private int group_id;
    private String name;
    private String thumbnail;
    /**
     * Starts at 0.8, which is also the column's default.
     */
    private float strength = 0.8f;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    @NonNull
    public String getUrl() { return url; }
    public void setUrl(@NonNull String url) { this.url = url; }
    public String getMd5() { return md5; }
    public void setMd5(String md5) { this.md5 = md5; }
    public String getCachePath() { return cachePath; }
    public void setCachePath(String cachePath) { this.cachePath = cachePath; }
    public int getGroup_id() { return group_id; }
    public void setGroup_id(int group_id) { this.group_id = group_id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getThumbnail() { return thumbnail; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
    public float getStrength() { return strength; }
    public void setStrength(float strength) { this.strength = strength; }
}
