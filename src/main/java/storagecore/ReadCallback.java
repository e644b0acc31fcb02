package storagecore;

import storage.StorageError;

public interface ReadCallback {
    void onSuccess(String data);

    void onFailure(StorageError reason, String message);
}
