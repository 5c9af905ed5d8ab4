package com.google.firebase.storage;

/** Stand-in for com.google.firebase.storage.OnProgressListener (see FirebaseStorage). */
public interface OnProgressListener<ProgressT> {
    void onProgress(ProgressT snapshot);
}
