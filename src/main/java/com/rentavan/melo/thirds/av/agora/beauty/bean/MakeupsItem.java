/*
 * Describes one row of the SenseMakeup table, keyed by id, with its download address, md5, local
 * file, name, thumbnail and strength. SenseDatabase_Impl's makeup reader fills it through the
 * setters, and its save writes every field back, replacing the row with the same id.
 */
package com.rentavan.melo.thirds.av.agora.beauty.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/** A makeup: its package's address and md5, the downloaded file, and the strength it is applied with. */
@Entity(tableName = "SenseMakeup")
public class MakeupsItem implements Serializable {
    /**
     * The key of the row; an id that is never set stays 0, so saving two such items leaves only
     * the second.
     */
    @PrimaryKey
    private int id;
    private String url;
    private String md5;
    private String cachePath;
    private String name;
    private String thumbnail;
    /**
     * A new item starts at 0.8, the same as the column's default.
     */
    private float strength = 0.8f;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getMd5() { return md5; }
    public void setMd5(String md5) { this.md5 = md5; }
    public String getCachePath() { return cachePath; }
    public void setCachePath(String cachePath) { this.cachePath = cachePath; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getThumbnail() { return thumbnail; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
    public float getStrength() { return strength; }
    public void setStrength(float strength) { this.strength = strength; }
}
