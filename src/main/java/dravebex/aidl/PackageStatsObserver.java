/*
 * Binder interface and stub for a remote callback that delivers one package's storage statistics.
 * The stub registers under a fixed descriptor and replies to the interface query with it. For the
 * first call it unpacks an optional PackageStats and a success flag, then calls
 * onGetStatsCompleted, which a subclass implements.
 */
package dravebex.aidl;

import android.content.pm.PackageStats;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PackageStatsObserver extends IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class PackageStatsObserverStub extends Binder implements PackageStatsObserver
    {
        /** Construct the stub at attach it to the interface. */
        public PackageStatsObserverStub()
        {
            // Registering this descriptor lets local callers get this object from
            // queryLocalInterface without going through a parcel.
            this.attachInterface(this, "android.content.pm.IPackageStatsObserver");
        }

        @Override public IBinder asBinder()
        {
            return this;
        }

        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString("android.content.pm.IPackageStatsObserver");
                    return true;
                }
                case FIRST_CALL_TRANSACTION:
                {
                    // Throws SecurityException if the parcel was written for a different interface
                    // descriptor.
                    data.enforceInterface("android.content.pm.IPackageStatsObserver");
                    PackageStats _arg0;
                    // A leading int marks whether stats are present. If it is nonzero, a
                    // PackageStats follows and is rebuilt with its CREATOR; if it is 0, the stats
                    // argument is null, so implementations must accept null.
                    if ((0!=data.readInt())) {
                        _arg0 = PackageStats.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    boolean _arg1;
                    // The flag is read after the stats, matching the caller's write order, and any
                    // nonzero value means true.
                    _arg1 = (0!=data.readInt());
                    this.onGetStatsCompleted(_arg0, _arg1);
                    return true;
                }
            }
            // Codes other than the two handled above fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

    /** Receives the package stats, or null, and whether the query succeeded. */
    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException;
}
