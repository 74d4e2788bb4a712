/*
 * Base class for a task that a handler runs on request and that reports back over a Messenger. The
 * handler sets the context and the reply messenger before calling onHandleTask. The subclass then
 * calls sendResultToSru, which turns the result into JSON with Gson and sends it in a Bundle under
 * the key "result". With no messenger or no result, nothing is sent and only a log line is
 * written.
 */
package plugin;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.transsion.plugin_app.pojo.POJOResult;

import java.io.IOException;
import java.io.StringWriter;

/**
 * 系统调用的具体任务
 */

public abstract class PluginHandleTask {

    /**
     * The reply target stays null until setMessenger is called, and until then sendResultToSru
     * only logs.
     */
    private Messenger mMessenger;
    private Gson mGson = new Gson();
    private static final String TAG = "PluginHandleTask";
    public Context mContext;

    public abstract void onHandleTask();

    public void sendResultToSru(POJOResult result) {
        if (mMessenger != null ) {
            if (result != null) {
                StringWriter writer = new StringWriter();
                try {
                    // Serializing with the runtime class, not the declared POJOResult type, keeps
                    // a subclass's own fields in the JSON.
                    mGson.toJson(result, result.getClass(), mGson.newJsonWriter(writer));
                } catch (IOException e) {
                    // Wraps the checked writer error in Gson's unchecked exception, so it reaches
                    // the caller without a throws clause.
                    throw new JsonIOException(e);
                }
                String strResult = writer.toString();
                Log.i(TAG, "jsonResult = " + strResult);
                Bundle messageBundle = new Bundle();
                messageBundle.putString("result",strResult);
                Message message = Message.obtain();
                message.obj = messageBundle;
                // The reply uses 8192, while PluginHandler only starts a task on 4096.
                message.what = 8192;
                try {
                    mMessenger.send(message);
                    Log.d(TAG, "send...");
                } catch (RemoteException e) {
                    // A failed send is only logged, and the result is dropped.
                    Log.d(TAG, String.valueOf(e.getLocalizedMessage()));
                }
            } else {
                Log.i(TAG, "result is empty,cant send info");
            }
        } else {
            Log.i(TAG, "messenger is empty,cant send info");
        }
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setMessenger(Messenger messenger) {
        mMessenger = messenger;
    }
}
