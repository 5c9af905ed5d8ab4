package com.google.firebase.storage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.firebase.FirebaseApp;
import java.io.File;

/**
 * Stand-in for Cloud Storage for Firebase (com.google.firebase.storage, not served here): each
 * object is a file under a folder on this machine, set by the system property
 * firebase.storage.dir, else the running app's private folder app_firebase_storage (off Android,
 * java.io.tmpdir/firebase-storage). Transfers start when the main thread's queue next runs and
 * then run off the main thread, as the real ones do; progress and every Task's listeners are
 * called on the main thread.
 */
public class FirebaseStorage {
    final FirebaseApp app;
    final Handler main = new Handler(Looper.getMainLooper());
    private final File root;

    private FirebaseStorage(FirebaseApp app) {
        this.app = app;
        String setting = System.getProperty("firebase.storage.dir");
        Context context = app.getApplicationContext();
        if (setting != null) root = new File(setting);
        else if (context != null) root = context.getDir("firebase_storage", Context.MODE_PRIVATE);
        else root = new File(System.getProperty("java.io.tmpdir"), "firebase-storage");
    }

    public static FirebaseStorage getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        return app.get(FirebaseStorage.class, () -> new FirebaseStorage(app));
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    File file(String path) {
        return new File(root, path);
    }
}
