package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stand-in for com.google.firebase.storage.UploadTask (see FirebaseStorage): copies a file or content URI into the store. */
public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    private final StorageReference reference;
    private final Uri uri;

    UploadTask(StorageReference reference, Uri uri) {
        super(reference.getStorage());
        this.reference = reference;
        this.uri = uri;
    }

    @Override
    TaskSnapshot run() throws IOException {
        boolean isFile = "file".equals(uri.getScheme());
        long total = isFile ? new File(uri.getPath()).length() : -1;
        File target = reference.file();
        File part = new File(target.getPath() + ".part");
        target.getParentFile().mkdirs();
        Context context = reference.getStorage().app.getApplicationContext();
        long done;
        try (InputStream in = isFile || context == null ? new FileInputStream(uri.getPath()) : context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(part)) {
            done = copy(in, out, total);
        }
        if (!part.renameTo(target)) throw new IOException("Could not store " + target);
        return snapshot(done, isFile ? total : done);
    }

    @Override
    TaskSnapshot snapshot(long bytesTransferred, long totalByteCount) {
        return new TaskSnapshot(bytesTransferred, totalByteCount);
    }

    /**
     * There is no getMetadata() here, unlike the real UploadTask.TaskSnapshot, which gives the
     * stored object's metadata.
     */
    public static class TaskSnapshot extends StorageTask.SnapshotBase {
        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            super(bytesTransferred, totalByteCount);
        }
    }
}
