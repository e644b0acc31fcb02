package storagecore;

import storage.StorageError;

public class GENERATOR_ERROR_CODE {
    public static final StorageError FILE_NOT_FOUND = StorageError.FILE_NOT_FOUND;
    public static final StorageError EXCEPTION = StorageError.EXCEPTION;
    public static final StorageError STORAGE_CUSTOM = StorageError.STORAGE_CUSTOM;
}
