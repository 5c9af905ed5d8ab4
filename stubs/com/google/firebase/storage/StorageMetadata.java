package com.google.firebase.storage;

import java.io.File;

/** Stand-in for com.google.firebase.storage.StorageMetadata (see FirebaseStorage): taken from the stored file. */
public class StorageMetadata {
    private final StorageReference reference;
    private final long time;
    private final long size;

    StorageMetadata(StorageReference reference, File file) {
        this.reference = reference;
        this.time = file.lastModified();
        this.size = file.length();
    }

    /** An object is made anew by each upload, so this is when it was last uploaded. */
    public long getCreationTimeMillis() {
        return time;
    }

    public long getUpdatedTimeMillis() {
        return time;
    }

    public long getSizeBytes() {
        return size;
    }

    public String getName() {
        return reference.getName();
    }

    public String getPath() {
        return reference.getPath();
    }
}
