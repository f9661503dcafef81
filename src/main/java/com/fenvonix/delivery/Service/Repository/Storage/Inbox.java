/*
 * Room row in inbox_tbl for one pushed message: title, short description, body, an int type, date
 * and expiration as text, an optional banner string and a read flag, each reached through a getter
 * and setter pair that Room uses for the private fields.
 */
package com.fenvonix.delivery.Service.Repository.Storage;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A message received by push. An id of 0 lets SQLite assign the next one on insert.
 */
@Entity(tableName = "inbox_tbl")
public class Inbox {
    /**
     * A nonzero id set before insert is stored as given instead.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private long id;

    @ColumnInfo(name = "title")
    private String title;

    @ColumnInfo(name = "description")
    private String description;

    @ColumnInfo(name = "body")
    private String body;

    @ColumnInfo(name = "type")
    private int type;

    /**
     * Kept as plain text, like expiration below; nothing parses them here, so any ordering by
     * these columns is by string.
     */
    @ColumnInfo(name = "date")
    private String date;

    /**
     * Boxed with no initial value, so a message saved without setRead stores NULL, which is
     * neither true nor false when read back.
     */
    @ColumnInfo(name = "read")
    private Boolean read;

    @ColumnInfo(name = "expiration")
    private String expiration;

    @ColumnInfo(name = "banner")
    private String banner;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Boolean getRead() {
        return read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }
}
