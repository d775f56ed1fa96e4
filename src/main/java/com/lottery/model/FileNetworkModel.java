package com.lottery.model;

import android.content.Context;
import android.util.Log;

import com.lottery.sdk.http.BasicResponse;
import com.lottery.sdk.http.YouyServerAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Holds one {@link NetworkObject} in mObject and keeps it in a private file named after the model
 * class, so it survives restarts: loaded when the model is made, written by persistToLocal, deleted
 * by clearObject. Subclasses name the call that reads it from the server (getReadNetworkApi) and how
 * its answer gives the object (getAPIResponse).
 */
public abstract class FileNetworkModel {

    private static final String TAG = "FileNetworkModel";

    protected NetworkObject mObject;
    private final File mFile;

    public FileNetworkModel(Context context) {
        mFile = new File(context.getFilesDir(), getClass().getName());
        if (mFile.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(mFile))) {
                mObject = (NetworkObject) in.readObject();
            } catch (Exception e) {
                Log.w(TAG, "cannot read " + mFile + ": " + e);
                mFile.delete();
            }
        }
    }

    /** Called after the held object changed; errorCode 0 means no error. */
    protected abstract void notifyModelChange(int errorCode);

    protected abstract YouyServerAPI getReadNetworkApi();

    protected abstract NetworkObject getAPIResponse(BasicResponse serverResponse);

    protected void persistToLocal(NetworkObject object) {
        mObject = object;
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(mFile))) {
            out.writeObject(object);
        } catch (Exception e) {
            Log.w(TAG, "cannot write " + mFile + ": " + e);
        }
        notifyModelChange(0);
    }

    public void clearObject() {
        mObject = null;
        mFile.delete();
        notifyModelChange(0);
    }
}
