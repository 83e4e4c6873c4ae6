/*
 * A plain holder for one video's fields. VideoLoader fills it through setters, and other screens
 * read it. dateTaken and number start at 0 rather than null, so an item built without them still
 * unboxes safely. The whole object must stay Serializable for lists of it to fit in intent extras.
 */
package model;

import java.io.Serializable;

/**
 * One video of the device's media store. Serializable, since whole lists travel in intents.
 */
public class VideoItem implements Serializable {
    private String id;
    private String name;
    /**
     * Public as well as behind accessors. VideoPlayerActivity reads item.path directly when it
     * builds media sources.
     */
    public String path;
    private String folder;
    private String duration;
    private long size;
    private String date;
    /**
     * Milliseconds since the epoch, as the media store gives it. It starts at 0, so the boxed
     * value is null only if set to null.
     */
    private Long dateTaken = 0L;
    private Long number = 0L;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /** Date modified, as text. */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Long getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(Long dateTaken) {
        this.dateTaken = dateTaken;
    }

    /** The number in the name, for the numeric sort; 0 when the name holds none. */
    public Long getNumber() {
        return number;
    }

    public void setNumber(Long number) {
        this.number = number;
    }
}
