package storage;

import storagecore.ReadCallback;
import storagecore.WriteCallback;

public interface Storage {
    void read(String file, ReadCallback progress);

    void write(String file, String data, WriteCallback progress);

    void store(String file, String data);
}
