package com.rentavan.melo.thirds.av.agora.beauty.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/** The SenseME license and model package: where it is downloaded from, its md5, and the downloaded file. */
@Entity(tableName = "SenseME")
public class SenseMEEntity implements Serializable {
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
}
