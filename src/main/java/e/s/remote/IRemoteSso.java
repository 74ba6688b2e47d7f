/*
 * Declares a two-method string interface carried over Android Binder, plus an abstract stub that a
 * service subclasses to answer it. The stub's onTransact maps each incoming transaction code to
 * getPackageName or getSsoName, then writes a no-exception header and the returned string into the
 * reply parcel.
 */
package e.s.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteSso extends IInterface {
	public String getSsoName()throws RemoteException;
	public String getPackageName()throws RemoteException;
	

	public static abstract class RemoteSsoStub extends Binder implements IRemoteSso {

		public RemoteSsoStub() {
		
			// Registering the descriptor makes queryLocalInterface with that same string return
			// this object to callers in the same process.
			this.attachInterface(this, "com.sina.sso.RemoteSSO");
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch(code){
			// Descriptor queries arrive without a descriptor header, so this case skips
			// enforceInterface.
			case INTERFACE_TRANSACTION: {
				reply.writeString("com.sina.sso.RemoteSSO");
				return true;
			}

			case TRANSACTION_getPackageName:{ 
				// enforceInterface throws SecurityException unless the caller wrote this same
				// descriptor first, so all four descriptor strings here must stay identical.
				data.enforceInterface("com.sina.sso.RemoteSSO");
				String _result = this.getPackageName();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			
			case TRANSACTION_getSsoName: {
				data.enforceInterface("com.sina.sso.RemoteSSO");
				String _result = this.getSsoName();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}

			}
			
			// Unmatched codes fall back to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		
		}

		@Override
		public IBinder asBinder() {
		
			return this;
		}
		 // Transaction codes: 1 = getPackageName, 2 = getSsoName
		 static final int TRANSACTION_getPackageName = IBinder.FIRST_CALL_TRANSACTION + 0;
		 static final int TRANSACTION_getSsoName= IBinder.FIRST_CALL_TRANSACTION + 1;
	}
}
