package storagecore;

import storage.Storage;
import storage.StorageError;

public abstract class BaseStorage implements Storage {

    public ReadCallback callback = null;

    @Override
    public abstract void store(String file, String data);

    @Override
    public void read(String file, ReadCallback progress) {
        callback = progress;
    }

    @Override
    public void write(String file, String data, WriteCallback progress) {
        callback = progress;
    }

    public void notifyData(String data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    public void notifyError(StorageError reason, String message) {
        if (callback != null) {
            callback.onFailure(reason, message);
        }
    }
}
