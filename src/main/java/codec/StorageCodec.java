package codec;

public interface StorageCodec {
    String encode(String data);

    String decode(String data);
}
