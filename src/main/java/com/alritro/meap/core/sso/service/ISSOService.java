/*
 * Defines the single sign-on calls carried over Android Binder, with a Stub for the serving side
 * and a Proxy for callers. A client turns an IBinder into an ISSOService with Stub.asInterface.
 * Each Proxy method writes the interface token and its string arguments into a Parcel, sends it
 * with a transaction code and reads back the result. Stub.onTransact checks the token, unpacks the
 * arguments in the same order and calls the implementing subclass.
 */
package com.alritro.meap.core.sso.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The single sign-on service's binder interface (the form an AIDL file gives).
 */
public interface ISSOService extends IInterface {

	void setSSOParamter(String key, String value) throws RemoteException;

	String getSSOParamter() throws RemoteException;

	String login(String user, String pwd) throws RemoteException;

	void logout() throws RemoteException;

	boolean check() throws RemoteException;

	abstract class Stub extends Binder implements ISSOService {
		private static final String DESCRIPTOR = "com.alritro.meap.core.sso.service.ISSOService";
		/**
		 * Codes are consecutive from FIRST_CALL_TRANSACTION, and onTransact treats every code from
		 * SET_PARAM to CHECK as its own, so a new call must extend that range.
		 */
		static final int SET_PARAM = FIRST_CALL_TRANSACTION, GET_PARAM = FIRST_CALL_TRANSACTION + 1,
				LOGIN = FIRST_CALL_TRANSACTION + 2, LOGOUT = FIRST_CALL_TRANSACTION + 3, CHECK = FIRST_CALL_TRANSACTION + 4;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static ISSOService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// In the same process the Stub itself is found and returned, skipping Parcel
			// marshalling; otherwise calls go through a Proxy.
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof ISSOService) {
				return (ISSOService) local;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code < SET_PARAM || code > CHECK) {
				return super.onTransact(code, data, reply, flags);
			}
			data.enforceInterface(DESCRIPTOR);
			if (code == SET_PARAM) {
				setSSOParamter(data.readString(), data.readString());
			}
			// The no-exception marker comes before any result because Proxy.call reads it with
			// readException before the result is read.
			reply.writeNoException();
			if (code == GET_PARAM) {
				reply.writeString(getSSOParamter());
			} else if (code == LOGIN) {
				reply.writeString(login(data.readString(), data.readString()));
			} else if (code == LOGOUT) {
				logout();
			} else if (code == CHECK) {
				reply.writeInt(check() ? 1 : 0);
			}
			return true;
		}

		private static class Proxy implements ISSOService {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			/**
			 * Flag 0 makes the transaction a blocking two-way call, and readException rethrows an
			 * exception reported by the service. The request Parcel is always recycled here, while
			 * the caller must recycle the returned reply.
			 */
			private Parcel call(int code, Parcel data) throws RemoteException {
				Parcel reply = Parcel.obtain();
				try {
					remote.transact(code, data, reply, 0);
					reply.readException();
				} finally {
					data.recycle();
				}
				return reply;
			}

			private Parcel args(String... values) {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				for (String v : values) {
					data.writeString(v);
				}
				return data;
			}

			@Override
			public void setSSOParamter(String key, String value) throws RemoteException {
				call(SET_PARAM, args(key, value)).recycle();
			}

			@Override
			public String getSSOParamter() throws RemoteException {
				Parcel reply = call(GET_PARAM, args());
				String s = reply.readString();
				reply.recycle();
				return s;
			}

			@Override
			public String login(String user, String pwd) throws RemoteException {
				Parcel reply = call(LOGIN, args(user, pwd));
				String s = reply.readString();
				reply.recycle();
				return s;
			}

			@Override
			public void logout() throws RemoteException {
				call(LOGOUT, args()).recycle();
			}

			@Override
			public boolean check() throws RemoteException {
				Parcel reply = call(CHECK, args());
				boolean b = reply.readInt() != 0;
				reply.recycle();
				return b;
			}
		}
	}
}
