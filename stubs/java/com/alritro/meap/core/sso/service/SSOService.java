// Stand-in for the single sign-on service (a sign-in service of another app, not in the tree):
// it keeps the parameter the pages set and one signed-in session, issued as a random ticket.
package com.alritro.meap.core.sso.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.UUID;

public class SSOService extends Service {
	private String parameter = "";
	private String ticket;

	private final ISSOService.Stub binder = new ISSOService.Stub() {
		@Override
		public void setSSOParamter(String key, String value) {
			parameter = key + "=" + value;
		}

		@Override
		public String getSSOParamter() {
			return parameter;
		}

		@Override
		public String login(String user, String pwd) {
			ticket = UUID.randomUUID().toString();
			return ticket;
		}

		@Override
		public void logout() {
			ticket = null;
		}

		@Override
		public boolean check() {
			return ticket != null;
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
