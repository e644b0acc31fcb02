package storage;

import storagecore.ReadCallback;

public interface LoadListener extends ReadCallback {
}
