package adapters;

import adconfig.ConfigFileStore;

import codec.StorageCodec;

public class LocalAdapter implements StorageCodec {
    @Override
    public String encode(String data) {
        return ConfigFileStore.encodeText(data);
    }

    @Override
    public String decode(String data) {
        return ConfigFileStore.decodeText(data);
    }
}
