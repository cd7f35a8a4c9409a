/*
 * Serializable data holder for one audio track, filled through setters and read by SongListAdapter
 * for its rows and section index. Duration is kept as a string that the adapter parses as
 * milliseconds, and the sort key's first character drives section lookup.
 */
package com.alvaria.classiclauncher;

import java.io.Serializable;

public class Song implements Serializable{

    String path;
    long id;
    String album;
    String description;
    String title;
    String duration;
    /**
     * Must be non-null and non-empty for SongListAdapter's section methods, which read its first
     * character.
     */
    private String sortKey;
    long timestamp;

    public void setTimestamp(long timestamp){
        this.timestamp = timestamp;
    }
    
    public String getPath(){
        return path;
    }

    public void setPath(String path){
        this.path = path;
    }

    public long getId(){
        return id;
    }

    public void setId(long id){
        this.id = id;
    }

    public String getAlbum(){
        return album;
    }

    public void setAlbum(String album){
        this.album = album;
    }

    public String getDescription(){
        return description;
    }

    public void setDescription(String description){
        this.description = description;
    }

    public String getTitle(){
        return title;
    }

    public void setTitle(String title){
        this.title = title;
    }
    
    public String getDuration(){
        return duration;
    }

    public void setDuration(String duration){
        this.duration = duration;
    }

    public String getSortKey(){
        return sortKey;
    }

    public void setSortKey(String sortKey){
        this.sortKey = sortKey;
    }
    
}
