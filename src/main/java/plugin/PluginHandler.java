/*
 * Android Handler that builds one CommHandleTask when constructed. On each message with what 4096
 * it gives the task that message's replyTo and runs it, and it passes other codes to Handler.
 */
package plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.transsion.spl.CommHandleTask;

public final class PluginHandler extends Handler {

    public PluginHandleTask task;

    public PluginHandler(Context context) {
        try {
            task = CommHandleTask.class.newInstance();
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        }

        task.setContext(context);
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 4096:{
                // Set before onHandleTask, so any sendResultToSru call during the run replies to
                // this sender. A null replyTo leaves nothing to send to.
                task.setMessenger(msg.replyTo);
                task.onHandleTask();
            }
             break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
