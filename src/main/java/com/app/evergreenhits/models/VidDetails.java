package com.app.evergreenhits.models;

/**
 * A small class that stores a group id and a file path.
 *
 */
public class VidDetails {

    /**
     * Both fields are public and mutable; values are stored as given, null included.
     */
    public String groupId;
    public String filePath;

    public VidDetails(String groupId, String filePath) {
        this.groupId = groupId;
        this.filePath = filePath;
    }
}
