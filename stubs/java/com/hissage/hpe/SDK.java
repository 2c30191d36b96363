// Stand-in for the HPNS push SDK (com.hissage.hpe), which no registry serves: registration answers with a device
// id by the SDK's REGISTRATION broadcast; messages reach the app as the service's RECEIVE broadcast ("message" extra).
package com.hissage.hpe;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class SDK {
    private static final String PREFS = "hpns_standin";

    private SDK() {}

    /** Registers this app and answers with its registration id (kept across runs). */
    public static void onRegister(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String regId = sp.getString("regId", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("regId", regId).apply();
        }
        Intent i = new Intent("com.nq.hpns.android.intent.REGISTRATION").setPackage(context.getPackageName());
        i.putExtra("registration_id", regId);
        i.putExtra("code", 0);
        context.sendBroadcast(i);
    }

    public static void startService(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("started", true).apply();
    }

    /** Acknowledges one received message for the account. */
    public static void appReceiveOneMsg(Context context, String accountId) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sp.edit().putInt("acked", sp.getInt("acked", 0) + 1).putString("account", accountId).apply();
    }
}
