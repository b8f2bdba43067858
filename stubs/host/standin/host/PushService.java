// Stand-in for Firebase Cloud Messaging's push service (a server that commands other machines can't be
// had here): it delivers a data message to the app's FirebaseMessagingService on the emulated phone the
// way FCM does, by starting the service and handing it a RemoteMessage built from the message's Bundle.
package standin.host;

import android.os.Bundle;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import java.util.Map;
import java.util.UUID;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public final class PushService {
    private PushService() {
    }

    /** Sends a data message (its keys and values as the sender gave them) to the app's messaging service. */
    public static void send(Class<? extends FirebaseMessagingService> service, Map<String, String> data) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "standin-sender");
        bundle.putString("google.message_id", "0:" + UUID.randomUUID());
        bundle.putLong("google.sent_time", System.currentTimeMillis());
        for (Map.Entry<String, String> e : data.entrySet()) {
            bundle.putString(e.getKey(), e.getValue());
        }
        ServiceController<? extends FirebaseMessagingService> controller = Robolectric.buildService(service).create();
        try {
            controller.get().onMessageReceived(new RemoteMessage(bundle));
        } finally {
            controller.destroy();
        }
    }
}
