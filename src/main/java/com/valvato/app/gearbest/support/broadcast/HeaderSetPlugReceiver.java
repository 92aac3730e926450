/*
 * Turns audio-route broadcasts into one callback. register stores a HeadsetPlugListener and
 * subscribes this receiver on the given Activity to headset plug, Bluetooth headset
 * connection-state and audio-becoming-noisy actions. onReceive calls onHeadsetUnplugged when audio
 * becomes noisy, or when a headset connection change leaves the headset profile disconnected. Call
 * unregister with the same Activity only after register, since Android throws when unregistering a
 * receiver that is not registered.
 */
package com.valvato.app.gearbest.support.broadcast;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.valvato.app.gearbest.util.LogUtils;

public class HeaderSetPlugReceiver extends BroadcastReceiver {

    /**
     * Replaced on each register call and never cleared by unregister; onReceive skips the callback
     * while it is null.
     */
    private HeadsetPlugListener listener;

    public void register(Activity activity, HeadsetPlugListener listener){
        this.listener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(android.media.AudioManager.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        activity.registerReceiver(this,filter);
    }

    public void unregister(Activity activity){
        activity.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                // Queries the adapter-wide headset profile state rather than the broadcast's
                // extras, so the callback fires only once no headset device remains connected on
                // that profile.
                int a2dp = adapter.getProfileConnectionState(BluetoothHeadset.HEADSET); // 可用蓝牙耳机连接的状态
                if (a2dp == BluetoothAdapter.STATE_DISCONNECTED) {
                    LogUtils.logDebug("handleHeadsetDisconnected bluetooth");
                    if (listener != null) {
                        listener.onHeadsetUnplugged();
                    }
                }
            } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                LogUtils.logDebug("handleHeadsetDisconnected");
                if (listener != null) {
                    listener.onHeadsetUnplugged();
                }
            }
        } catch (Throwable e) {
          e.printStackTrace();
        }
    }

    public interface HeadsetPlugListener{
        void onHeadsetUnplugged();
    }

}
