/*
 * Exposes a PluginHandler bound to this service as a Messenger binder; every onBind creates a
 * fresh handler.
 */
package plugin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;

/**
 * The service that the system app binds.
 */
public class PluginService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new Messenger(new PluginHandler(this)).getBinder();
    }
}
