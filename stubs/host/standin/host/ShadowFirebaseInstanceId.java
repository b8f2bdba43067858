// Stand-in for Firebase Cloud Messaging's instance id on the emulated phone (a server that commands
// other machines can't be had here): FirebaseInstanceId answers this device's push token without
// Firebase, Play services or Google's servers. Installed through src/test/resources/robolectric.properties.
package standin.host;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import java.lang.reflect.Field;
import java.util.UUID;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(FirebaseInstanceId.class)
public class ShadowFirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private static String id;

    /** The push token FCM gave this device. */
    public static String token() {
        if (id == null) {
            id = UUID.randomUUID().toString();
        }
        return "fcm-" + id;
    }

    @Implementation
    protected static FirebaseInstanceId getInstance() throws ReflectiveOperationException {
        if (instance == null) {
            // No Firebase app stands behind it, so the real constructor is not run.
            Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            unsafe.setAccessible(true);
            Object allocator = unsafe.get(null);
            instance = (FirebaseInstanceId) allocator.getClass().getMethod("allocateInstance", Class.class)
                    .invoke(allocator, FirebaseInstanceId.class);
            Field shadow = FirebaseInstanceId.class.getDeclaredField("__robo_data__");
            shadow.setAccessible(true);
            shadow.set(instance, new ShadowFirebaseInstanceId());
        }
        return instance;
    }

    @Implementation
    protected String getId() {
        token();
        return id;
    }

    @Implementation
    protected String getToken() {
        return token();
    }

    @Implementation
    protected Task<InstanceIdResult> getInstanceId() {
        final String deviceId = getId();
        final String deviceToken = token();
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return deviceId;
            }

            @Override
            public String getToken() {
                return deviceToken;
            }
        });
    }

    @Resetter
    public static void reset() {
        instance = null;
        id = null;
    }
}
