package storagecore;

public interface WriteCallback extends ReadCallback {
}
