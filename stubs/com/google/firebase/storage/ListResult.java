package com.google.firebase.storage;

import java.util.List;

/** Stand-in for com.google.firebase.storage.ListResult (see FirebaseStorage). */
public class ListResult {
    private final List<StorageReference> items;

    ListResult(List<StorageReference> items) {
        this.items = items;
    }

    /** The objects directly below the listed path. */
    public List<StorageReference> getItems() {
        return items;
    }
}
