/*
 * Keeps named strings as private files in the app's internal storage, optionally passing them
 * through a StorageCodec: store encodes and then writes, and read loads the whole file and decodes
 * it before handing it to notifyData. write hands the call to the base class and then calls store.
 * All I/O runs synchronously on the caller's thread, and failures are reported through notifyError
 * instead of being thrown, with a missing file on read reported as FILE_NOT_FOUND.
 */
package app.storage;

import codec.StorageCodec;

import storage.StorageError;

import storagecore.BaseStorage;
import storagecore.ReadCallback;
import storagecore.WriteCallback;

import android.app.Activity;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileStorage extends BaseStorage {

    public Context context;
    public Activity activity;

    public StorageCodec codec = null;

    public FileStorage(Activity activity) {
        this.activity = activity;
        // File access goes through the application context, whose private file directory belongs
        // to the whole app.
        this.context = activity.getApplicationContext();
    }

    public FileStorage(Activity activity, StorageCodec codec) {
        this(activity);
        this.codec = codec;
    }

    @Override
    public void store(String file, String data) {
        OutputStreamWriter osr = null;
        try {
            // MODE_PRIVATE replaces any existing content of the file instead of appending to it.
            FileOutputStream fos = context.openFileOutput(file, Context.MODE_PRIVATE);
            // Uses the platform default charset, which on Android is UTF-8, the same one the
            // reader in read uses.
            osr = new OutputStreamWriter(fos);
            osr.write(codec!=null? codec.encode(data): data);
        } catch (IOException e) {
            notifyError(StorageError.EXCEPTION, e.getMessage());
        } finally {
            // Closing the writer flushes buffered text and closes the file stream, so an error at
            // close is reported like a write error.
            if(osr!=null) {
                try {
                    osr.close();
                }catch (IOException e) {
                    notifyError(StorageError.EXCEPTION, e.getMessage());
                }
            }
        }
    }

    @Override
    public void write(String file, String data, WriteCallback progress) {
        super.write(file, data, progress);
        store(file, data);
    }

    @Override
    public void read(String file, ReadCallback progress) {
        BufferedReader br = null;
        try {
            // The base call comes first because notifyData or notifyError below run before read
            // returns.
            super.read(file, progress);
            FileInputStream fis = context.openFileInput(file);
            br = new BufferedReader(new InputStreamReader(fis));
            StringBuilder sb = new StringBuilder();
            // Reads in 1024-char chunks and appends only count chars of each, so a 2500-char file
            // arrives as 1024 + 1024 + 452.
            char[] buffer = new char[1024];
            int count;
            while ((count = br.read(buffer)) != -1) {
                sb.append(buffer, 0, count);
            }
            notifyData(codec!=null? codec.decode(sb.toString()): sb.toString());
        } catch (FileNotFoundException fnf) {
            notifyError(StorageError.FILE_NOT_FOUND, fnf.getMessage());
        } catch (IOException e) {
            notifyError(StorageError.EXCEPTION, e.getMessage());
        } finally {
            if(br!=null) {
                try {
                    br.close();
                }catch (IOException e) {
                    notifyError(StorageError.EXCEPTION, e.getMessage());
                }
            }
        }
    }

}
