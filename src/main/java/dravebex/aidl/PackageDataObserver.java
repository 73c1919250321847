/*
 * Binder interface and stub for a remote callback reporting that removal of one package's data has
 * finished. The stub registers itself under a fixed descriptor and answers the interface query
 * with that descriptor. For the first call it unpacks the arguments and then invokes
 * onRemoveCompleted, which a subclass supplies.
 */
package dravebex.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PackageDataObserver extends IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class PackageDataObserverStub extends Binder implements PackageDataObserver
    {
        /** Construct the stub at attach it to the interface.  */
        public PackageDataObserverStub()
        {
            // attachInterface lets queryLocalInterface, called with this descriptor, return this
            // object directly to callers in the same process.
            this.attachInterface(this, "android.content.pm.IPackageDataObserver");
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
                    reply.writeString("android.content.pm.IPackageDataObserver");
                    return true;
                }
                case FIRST_CALL_TRANSACTION:
                {
                    // enforceInterface throws SecurityException if the parcel's header descriptor
                    // differs, and it does so before any argument is read.
                    data.enforceInterface("android.content.pm.IPackageDataObserver");
                    String _arg0;
                    // Arguments must be read in the order the caller wrote them: a string first,
                    // then an int.
                    _arg0 = data.readString();
                    boolean _arg1;
                    // Any nonzero int, such as 1, means succeeded is true, and 0 means false.
                    _arg1 = (0!=data.readInt());
                    this.onRemoveCompleted(_arg0, _arg1);
                    return true;
                }
            }
            // Any other transaction code falls back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

    /** Receives the package name and whether the operation succeeded. */
    public void onRemoveCompleted(java.lang.String packageName, boolean succeeded) throws RemoteException;
}
