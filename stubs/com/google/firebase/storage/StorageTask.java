/*
 * Unlike the real StorageTask, this one offers no pause(), resume() or getSnapshot(), and each
 * transfer starts a new thread of its own.
 */
package com.google.firebase.storage;

import android.app.Activity;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * Stand-in for com.google.firebase.storage.StorageTask (see FirebaseStorage): a transfer that
 * starts on a thread of its own when the main thread's queue next runs, reports progress on the
 * main thread, and completes through a play-services-tasks TaskCompletionSource. cancel() stops
 * it and fails it with ERROR_CANCELED, as the real one.
 */
public abstract class StorageTask<ResultT> extends Task<ResultT> {
    private final TaskCompletionSource<ResultT> source = new TaskCompletionSource<>();
    private final List<OnProgressListener<? super ResultT>> progressListeners = new CopyOnWriteArrayList<>();
    private volatile boolean canceled;
    private final Handler main;

    StorageTask(FirebaseStorage storage) {
        main = storage.main;
        main.post(() -> new Thread(() -> {
            if (isComplete()) return;
            try {
                source.trySetResult(run());
            } catch (StorageException e) {
                source.trySetException(e);
            } catch (Exception e) {
                source.trySetException(new StorageException(StorageException.ERROR_UNKNOWN, e));
            }
        }).start());
    }

    /** Does the transfer and answers its last snapshot. */
    abstract ResultT run() throws Exception;

    abstract ResultT snapshot(long bytesTransferred, long totalByteCount);

    /** Copies in chunks, telling the progress listeners after each. */
    long copy(InputStream in, OutputStream out, long totalByteCount) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        long done = 0;
        for (int n; (n = in.read(buffer)) > 0; ) {
            if (canceled) throw new IOException("canceled");
            out.write(buffer, 0, n);
            done += n;
            ResultT snapshot = snapshot(done, totalByteCount);
            main.post(() -> progressListeners.forEach(listener -> listener.onProgress(snapshot)));
        }
        return done;
    }

    public boolean cancel() {
        if (isComplete()) return false;
        canceled = true;
        return source.trySetException(new StorageException(StorageException.ERROR_CANCELED, null));
    }

    public boolean isInProgress() {
        return !isComplete();
    }

    public StorageTask<ResultT> addOnProgressListener(OnProgressListener<? super ResultT> listener) {
        progressListeners.add(listener);
        return this;
    }

    private Task<ResultT> task() {
        return source.getTask();
    }

    @Override public boolean isComplete() { return task().isComplete(); }
    @Override public boolean isSuccessful() { return task().isSuccessful(); }
    @Override public boolean isCanceled() { return canceled; }
    @Override public ResultT getResult() { return task().getResult(); }
    @Override public <X extends Throwable> ResultT getResult(@NonNull Class<X> type) throws X { return task().getResult(type); }
    @Nullable @Override public Exception getException() { return task().getException(); }

    @NonNull @Override public StorageTask<ResultT> addOnSuccessListener(@NonNull OnSuccessListener<? super ResultT> l) { task().addOnSuccessListener(l); return this; }
    @NonNull @Override public StorageTask<ResultT> addOnSuccessListener(@NonNull Activity a, @NonNull OnSuccessListener<? super ResultT> l) { task().addOnSuccessListener(a, l); return this; }
    @NonNull @Override public StorageTask<ResultT> addOnSuccessListener(@NonNull Executor e, @NonNull OnSuccessListener<? super ResultT> l) { task().addOnSuccessListener(e, l); return this; }
    @NonNull @Override public StorageTask<ResultT> addOnFailureListener(@NonNull OnFailureListener l) { task().addOnFailureListener(l); return this; }
    @NonNull @Override public StorageTask<ResultT> addOnFailureListener(@NonNull Activity a, @NonNull OnFailureListener l) { task().addOnFailureListener(a, l); return this; }
    @NonNull @Override public StorageTask<ResultT> addOnFailureListener(@NonNull Executor e, @NonNull OnFailureListener l) { task().addOnFailureListener(e, l); return this; }
    @NonNull @Override public StorageTask<ResultT> addOnCompleteListener(@NonNull OnCompleteListener<ResultT> l) { task().addOnCompleteListener(t -> l.onComplete(this)); return this; }
    @NonNull @Override public StorageTask<ResultT> addOnCompleteListener(@NonNull Activity a, @NonNull OnCompleteListener<ResultT> l) { task().addOnCompleteListener(a, t -> l.onComplete(this)); return this; }
    @NonNull @Override public StorageTask<ResultT> addOnCompleteListener(@NonNull Executor e, @NonNull OnCompleteListener<ResultT> l) { task().addOnCompleteListener(e, t -> l.onComplete(this)); return this; }
    /**
     * Cancel listeners never run here, because cancel() fails the inner task rather than
     * cancelling it; the real StorageTask calls them when a task is cancelled.
     */
    @NonNull @Override public StorageTask<ResultT> addOnCanceledListener(@NonNull OnCanceledListener l) { task().addOnCanceledListener(l); return this; }
    @NonNull @Override public StorageTask<ResultT> addOnCanceledListener(@NonNull Activity a, @NonNull OnCanceledListener l) { task().addOnCanceledListener(a, l); return this; }
    @NonNull @Override public StorageTask<ResultT> addOnCanceledListener(@NonNull Executor e, @NonNull OnCanceledListener l) { task().addOnCanceledListener(e, l); return this; }

    /** What a transfer's snapshots have in common: bytes so far and in all. */
    public static class SnapshotBase {
        private final long bytesTransferred;
        private final long totalByteCount;

        SnapshotBase(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        /** -1 while the size of a content URI's data is not known, as the real one. */
        public long getTotalByteCount() {
            return totalByteCount;
        }
    }
}
