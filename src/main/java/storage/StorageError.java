package storage;

public enum StorageError {
    FILE_NOT_FOUND, EXCEPTION, STORAGE_CUSTOM
}
