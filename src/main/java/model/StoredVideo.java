/*
 * An immutable pair of a parent path and a file name. It has no accessors, so Gson reads and
 * writes its fields by reflection.
 */
package model;

/**
 * An entry of the private-folder list: where a locked video came from. Kept as JSON with Gson.
 */
public class StoredVideo {
    private final String parentPath;
    private final String name;

    public StoredVideo(String parentPath, String name) {
        this.parentPath = parentPath;
        this.name = name;
    }
}
