/*
 * Stand-in for the separate portal app (package net.dalrivik.gp.portal), which can't be had. Its
 * service's binder keeps the shared values and the transaction id that calls set, issues a token,
 * and answers send/sendAndCallback with the request echoed as data and status 0, unless a run has
 * set the next status first (setNextStatus).
 */
package net.dalrivik.gp.portal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import net.dalrivik.gp.portal.service.ICallbackClient;
import net.dalrivik.gp.portal.service.IResponse;
import net.dalrivik.gp.portal.service.PortalServiceStub;
import net.dalrivik.gp.portal.service.ResponseStub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PortalService extends Service {
	private final Portal binder = new Portal();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public static class Portal extends PortalServiceStub {
		private final Map<String, Object> shared = new HashMap<String, Object>();
		private final byte[] token = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
		private final List<byte[]> messages = new ArrayList<byte[]>();
		private String transactionId;
		private int nextStatus;

		/** The status of the next response; it goes back to 0 after that response. */
		public void setNextStatus(int status) {
			nextStatus = status;
		}

		/** The requests received since the last resetMessages. */
		public List<byte[]> getMessages() {
			return messages;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@SuppressWarnings("unchecked")
		private <T> T get(String key, T defaultValue) {
			return shared.containsKey(key) ? (T) shared.get(key) : defaultValue;
		}

		private boolean put(String key, Object value) {
			shared.put(key, value);
			return true;
		}

		@Override
		public String getGameTransactionId(String key) {
			return transactionId;
		}

		@Override
		public boolean setGameTransactionId(String id) {
			transactionId = id;
			return true;
		}

		@Override
		public String getSharedString(String key, String defaultValue) {
			return get(key, defaultValue);
		}

		@Override
		public boolean getSharedBoolean(String key, boolean defaultValue) {
			return get(key, defaultValue);
		}

		@Override
		public int getSharedInt(String key, int defaultValue) {
			return get(key, defaultValue);
		}

		@Override
		public long getSharedLong(String key, long defaultValue) {
			return get(key, defaultValue);
		}

		@Override
		public boolean setSharedString(String key, String value) {
			return put(key, value);
		}

		@Override
		public boolean setSharedBoolean(String key, boolean value) {
			return put(key, value);
		}

		@Override
		public boolean setSharedInt(String key, int value) {
			return put(key, value);
		}

		@Override
		public boolean setSharedLong(String key, long value) {
			return put(key, value);
		}

		@Override
		public byte[] getToken() {
			return token;
		}

		@Override
		public IResponse send(byte[] data) {
			messages.add(data);
			final int status = nextStatus;
			final byte[] echo = data;
			nextStatus = 0;
			return new ResponseStub() {
				@Override
				public int getStatus() {
					return status;
				}

				@Override
				public byte[] getData() {
					return echo;
				}

				@Override
				public IBinder asBinder() {
					return this;
				}
			};
		}

		@Override
		public void sendAndCallback(byte[] data, ICallbackClient client) throws RemoteException {
			client.returnOnSend(send(data));
		}

		@Override
		public void resetMessages() {
			messages.clear();
		}
	}
}
