// Stand-in for Firebase Cloud Messaging's client on the emulated phone (FCM can't be had here):
// FirebaseMessaging answers without a FirebaseApp, Play services or Google's servers and keeps the
// auto-init switch the app sets. Installed through src/test/resources/robolectric.properties.
package standin.host;

import com.google.firebase.messaging.FirebaseMessaging;
import java.lang.reflect.Field;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(FirebaseMessaging.class)
public class ShadowFirebaseMessaging {
    private static FirebaseMessaging instance;
    private boolean autoInitEnabled;

    @Implementation
    protected static FirebaseMessaging getInstance() throws ReflectiveOperationException {
        if (instance == null) {
            // No Firebase app stands behind it, so the real constructor is not run.
            Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            unsafe.setAccessible(true);
            Object allocator = unsafe.get(null);
            instance = (FirebaseMessaging) allocator.getClass().getMethod("allocateInstance", Class.class)
                    .invoke(allocator, FirebaseMessaging.class);
            Field shadow = FirebaseMessaging.class.getDeclaredField("__robo_data__");
            shadow.setAccessible(true);
            shadow.set(instance, new ShadowFirebaseMessaging());
        }
        return instance;
    }

    @Implementation
    protected boolean isAutoInitEnabled() {
        return autoInitEnabled;
    }

    @Implementation
    protected void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    @Resetter
    public static void reset() {
        instance = null;
    }
}
