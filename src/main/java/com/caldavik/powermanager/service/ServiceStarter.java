/*
 * Starts AwakeService by its action string on any broadcast it receives, without checking the
 * incoming intent's action.
 */
package com.caldavik.powermanager.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver that starts the AwakeService.
 * 
 */
public class ServiceStarter extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent createdIntent) {
        Intent serv = new Intent(AwakeService.ACTION_START);
        context.startService(serv);
    }

}
