/*
 * Defines a command that logs the device's saved Wi-Fi configurations and then flips the Wi-Fi
 * radio. It reaches the WifiManager through the request's context, so a request must be set before
 * execution. It reports null ids, priority 0 and not-synchronous.
 */
package com.alritro.meap.core.command.impl;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.alritro.meap.core.command.NSMeapSyncCommand;
import com.alritro.meap.core.util.NSMeapLogger;

import java.util.List;

public class NSMeapSyncWIfiFileCommand extends NSMeapSyncCommand {

    @Override
    public String cPId() {
        return null;
    }

    @Override
    public String pCPid() {
        return null;
    }

    @Override
    protected void executeCommand() {
        NSMeapLogger.e("-wifi--executeCommand-------executeCommand");
        // Requires getRequest() and its context to be non-null, or this line throws.
        WifiManager wifiManager = (WifiManager) getRequest().getContext().getSystemService(Context.WIFI_SERVICE);
        // the configured list may be null while wifi is off
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        if (configuredNetworks != null) {
            for(int i=0;i<configuredNetworks.size();i++){
                NSMeapLogger.e(configuredNetworks.get(i).toString());
            }
        }
        // Each run inverts the current state: enabled becomes disabled, disabled becomes enabled,
        // so two runs restore the start.
        if (wifiManager.isWifiEnabled()){
            wifiManager.setWifiEnabled(false);
        }else{
            wifiManager.setWifiEnabled(true);
        }
    }

    @Override
    public boolean isSync() {
        return false;
    }

    @Override
    public int priority() {
        return 0;
    }
}
