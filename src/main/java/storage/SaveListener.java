package storage;

import storagecore.WriteCallback;

public interface SaveListener extends WriteCallback {
}
