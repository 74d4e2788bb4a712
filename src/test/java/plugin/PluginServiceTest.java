/*
 * Plays the binding system app under Robolectric: it binds PluginService or drives a task
 * directly, then collects replies through recording Messengers on the main looper. Every step
 * idles that looper so queued handling and replies finish before the assertions read the recorded
 * lists.
 */
package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.transsion.plugin_app.pojo.POJOResult;
import com.transsion.spl.CommHandleTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Does the system app's part. */
@RunWith(RobolectricTestRunner.class)
public class PluginServiceTest {

    /**
     * The extra field lets the second test check that serialization covers subclass fields, not
     * just POJOResult's own.
     */
    static class Extended extends POJOResult {
        String extra = "x";
    }

    /**
     * Copies each reply with Message.obtain because the delivered message is recycled once
     * handleMessage returns.
     */
    static Messenger recorder(final List<Message> replies) {
        return new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(Message.obtain(msg));
            }
        });
    }

    /**
     * Checks the reply code is 8192, then parses the JSON string stored under "result" in the
     * Bundle carried as obj.
     */
    static JSONObject result(Message reply) throws Exception {
        assertEquals(8192, reply.what);
        return new JSONObject(((Bundle) reply.obj).getString("result"));
    }

    static void send(Messenger service, int what, Messenger replyTo) throws Exception {
        Message msg = Message.obtain(null, what);
        msg.replyTo = replyTo;
        service.send(msg);
        // Idling runs the service's handler and any reply it posts before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void answersEachRequestToItsOwnMessengerOnly() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Sets a known version name so the reply can be checked against "2.5".
        shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).versionName = "2.5";
        Messenger service = new Messenger(
                Robolectric.setupService(PluginService.class).onBind(new Intent()));
        List<Message> first = new ArrayList<>();
        List<Message> second = new ArrayList<>();

        send(service, 4096, recorder(first));
        JSONObject json = result(first.get(0));
        assertEquals(context.getPackageName(), json.getString("packageName"));
        assertEquals("2.5", json.getString("versionName"));

        // A second recorder gets its own reply; a null replyTo must produce only the logged
        // warning, and code 1 must produce no reply.
        send(service, 4096, recorder(second));
        send(service, 4096, null);
        send(service, 1, recorder(first));
        // One entry in each list proves no request's reply reached another request's Messenger.
        assertEquals(1, first.size());
        assertEquals(1, second.size());
        assertTrue(ShadowLog.getLogsForTag("PluginHandleTask").stream()
                .anyMatch(l -> l.msg.equals("messenger is empty,cant send info")));
    }

    @Test
    public void sendsNoNullResultAndKeepsSubclassFields() throws Exception {
        List<Message> replies = new ArrayList<>();
        CommHandleTask task = new CommHandleTask();
        task.setMessenger(recorder(replies));

        // A null result must be dropped, so exactly one reply, from Extended, is expected.
        task.sendResultToSru(null);
        task.sendResultToSru(new Extended());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, replies.size());
        assertEquals("x", result(replies.get(0)).getString("extra"));
    }
}
