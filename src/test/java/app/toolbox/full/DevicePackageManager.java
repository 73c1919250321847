package app.toolbox.full;

import android.app.ApplicationPackageManager;
import android.content.pm.IPackageDataObserver;
import android.os.RemoteException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Robolectric's package manager, answering freeStorageAndNotify as a device does: the observer
 * hears that the caches are removed (Robolectric's own never calls it back). Registered for all
 * runs in robolectric.properties.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class DevicePackageManager extends ShadowApplicationPackageManager {
    @Implementation
    @Override
    protected void freeStorageAndNotify(long freeStorageSize, IPackageDataObserver observer) {
        try {
            observer.onRemoveCompleted(null, true);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }
}
