// Stand-in for the outside speech app's AIDL interface (com.elvator.phoneapp): the calls the app makes, binder plumbing as AIDL writes it.
package speak.service.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISpeakService extends IInterface {
	/** Speaks text; flush interrupts what is being spoken. */
	void speak(String text, boolean flush) throws RemoteException;

	/** Runs one accessibility step (a command code, or a step as JSON when cmd is 0); returns its result. */
	int runStep(int cmd, String json) throws RemoteException;

	/** Answers a query given as JSON, as JSON. */
	String query(String json) throws RemoteException;

	abstract class Stub extends Binder implements ISpeakService {
		private static final String DESCRIPTOR = "speak.service.remote.ISpeakService";
		static final int SPEAK = IBinder.FIRST_CALL_TRANSACTION, RUN_STEP = SPEAK + 1, QUERY = SPEAK + 2;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static ISpeakService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			return local instanceof ISpeakService ? (ISpeakService) local : new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code < SPEAK || code > QUERY) {
				return super.onTransact(code, data, reply, flags);
			}
			data.enforceInterface(DESCRIPTOR);
			if (code == SPEAK) {
				speak(data.readString(), data.readInt() != 0);
				reply.writeNoException();
			} else if (code == RUN_STEP) {
				int r = runStep(data.readInt(), data.readString());
				reply.writeNoException();
				reply.writeInt(r);
			} else {
				String r = query(data.readString());
				reply.writeNoException();
				reply.writeString(r);
			}
			return true;
		}

		private static class Proxy implements ISpeakService {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			private Parcel call(int code, Parcel data) throws RemoteException {
				Parcel reply = Parcel.obtain();
				try {
					remote.transact(code, data, reply, 0);
					reply.readException();
					return reply;
				} catch (RuntimeException | RemoteException e) {
					reply.recycle();
					throw e;
				} finally {
					data.recycle();
				}
			}

			private Parcel start() {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				return data;
			}

			@Override
			public void speak(String text, boolean flush) throws RemoteException {
				Parcel data = start();
				data.writeString(text);
				data.writeInt(flush ? 1 : 0);
				call(SPEAK, data).recycle();
			}

			@Override
			public int runStep(int cmd, String json) throws RemoteException {
				Parcel data = start();
				data.writeInt(cmd);
				data.writeString(json);
				Parcel reply = call(RUN_STEP, data);
				int r = reply.readInt();
				reply.recycle();
				return r;
			}

			@Override
			public String query(String json) throws RemoteException {
				Parcel data = start();
				data.writeString(json);
				Parcel reply = call(QUERY, data);
				String r = reply.readString();
				reply.recycle();
				return r;
			}
		}
	}
}
