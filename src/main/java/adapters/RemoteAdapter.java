package adapters;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import codec.StorageCodec;

public class RemoteAdapter implements StorageCodec {
    @Override
    public String encode(String data) {
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    @Override
    public String decode(String data) {
        return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
