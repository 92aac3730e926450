/*
 * Reads the device's advertising ID by binding to the Play services identifier service and calling
 * it through a raw Binder transaction, then stores it in shared preferences. getAdvertisingId
 * blocks the calling thread. It binds, waits for AdIdServiceConnection to hand over the binder
 * through a one-slot queue, lets AdIdServiceProxy make the call, and unbinds afterwards.
 * saveAdvertisingId runs this on the background pool, because a call on the main thread is
 * refused.
 */
package com.dranetor.sdk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.dranetor.sdk.gla.cache.SharePreCacheManager;

import java.util.concurrent.LinkedBlockingQueue;

public class AdvertisingIdUtils {
	
	public static String getAdvertisingId(Context context) throws Exception {
		if (Looper.getMainLooper() == Looper.myLooper()) {
			// ServiceConnection callbacks arrive on the main thread, so waiting for the binder
			// here could never finish; a message string is returned instead of an ID.
			return "Cannot call in the main thread, You must call in the other thread";
		}
		// Throws NameNotFoundException when the store package is not installed, so the method
		// fails before trying to bind.
		context.getPackageManager().getPackageInfo("com.android.vending", 0);
		AdIdServiceConnection connection = new AdIdServiceConnection();
		Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
		intent.setPackage("com.google.android.gms");
		boolean isbind = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		if (isbind) {
			try {
				// Blocks with no timeout until onServiceConnected puts the binder into the queue.
				IBinder binder = connection.waitForBinder();
				AdIdServiceProxy proxy = new AdIdServiceProxy(binder);
				return proxy.getAdId();
			} finally {
				// Unbinding in finally releases the connection even when the transaction throws.
				context.unbindService(connection);
			}
		}
		// A refused bind yields an empty string, which saveAdvertisingId does not store.
		return "";
	}
	
	public static void saveAdvertisingId(Context context) {
		BackgroundExecutor.getInstance().execute(() -> {
			try {
				String googleAdId = getAdvertisingId(context);
				Log.d("获取到的Google AD ID", googleAdId);
				// A blank result or an exception leaves any earlier stored ID unchanged.
				if (StringUtils.isNotBlank(googleAdId)) {
					SharePreCacheManager.getInstance(context)
							.save("_google_ad_id", googleAdId);
				}
			} catch (Exception e) {
			}
		});
	}
	
	private static final class AdIdServiceConnection implements ServiceConnection {
		
		/**
		 * Capacity 1, since a connection delivers a single binder for the one waiting caller.
		 */
		private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
		
		boolean connected = false;
		
		/**
		 * Each connection object serves one wait; a second call throws IllegalStateException.
		 */
		public IBinder waitForBinder() throws InterruptedException {
			if (connected) {
				throw new IllegalStateException();
			}
			connected = true;
			return binderQueue.take();
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			try {
				binderQueue.put(service);
			} catch (InterruptedException localInterruptedException) {
			}
		}
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	}
	
	private static final class AdIdServiceProxy implements IInterface {
		
		private IBinder binder;
		
		public AdIdServiceProxy(IBinder binder) {
			this.binder = binder;
		}
		
		@Override
		public IBinder asBinder() {
			return this.binder;
		}
		
		public String getAdId() throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
				binder.transact(1, data, reply, 0);
				// Rethrows any exception reported by the remote side before the ID string is read.
				reply.readException();
				String id = reply.readString();
				return id;
			} finally {
				reply.recycle();
				data.recycle();
			}
		}
	}
}
