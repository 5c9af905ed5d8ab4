package com.google.firebase.storage;

import java.util.List;

/** Stand-in for com.google.firebase.storage.ListResult (see FirebaseStorage). */
public class ListResult {
    private final List<StorageReference> items;
    private final List<StorageReference> prefixes;

    ListResult(List<StorageReference> items, List<StorageReference> prefixes) {
        this.items = items;
        this.prefixes = prefixes;
    }

    /** The objects directly below the listed path. */
    public List<StorageReference> getItems() {
        return items;
    }

    /** The folders directly below the listed path. */
    public List<StorageReference> getPrefixes() {
        return prefixes;
    }
}
