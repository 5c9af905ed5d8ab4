package com.google.firebase.storage;

import java.io.File;

/** Stand-in for com.google.firebase.storage.StorageMetadata (see FirebaseStorage): taken from the stored file. */
public class StorageMetadata {
    private final long time;

    StorageMetadata(File file) {
        this.time = file.lastModified();
    }

    /** An object is made anew by each upload, so this is when it was last uploaded. */
    public long getCreationTimeMillis() {
        return time;
    }
}
