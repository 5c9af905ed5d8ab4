package com.google.firebase.storage;

import com.google.firebase.FirebaseException;

/** Stand-in for com.google.firebase.storage.StorageException (see FirebaseStorage), with the real codes and messages. */
public class StorageException extends FirebaseException {
    /**
     * Unlike the real class, no getErrorCode() reads the code back, and only these three codes
     * exist.
     */
    public static final int ERROR_UNKNOWN = -13000;
    public static final int ERROR_OBJECT_NOT_FOUND = -13010;
    public static final int ERROR_CANCELED = -13040;

    StorageException(int errorCode, Throwable cause) {
        super(message(errorCode), cause);
    }

    static StorageException notFound() {
        return new StorageException(ERROR_OBJECT_NOT_FOUND, null);
    }

    private static String message(int errorCode) {
        switch (errorCode) {
            case ERROR_OBJECT_NOT_FOUND: return "Object does not exist at location.";
            case ERROR_CANCELED: return "The operation was cancelled.";
            default: return "An unknown error occurred, please check the HTTP result code and inner exception for server response.";
        }
    }
}
