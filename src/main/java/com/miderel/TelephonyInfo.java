/*
 * Takes a one-time snapshot of device telephony. getInstance queries TelephonyManager once and
 * fills the fields, and the getters only return those stored values, so a SIM change needs a fresh
 * getInstance call. The slot count comes from getPhoneCount on Android 6 and later and otherwise
 * stays at 1, which also decides whether the second slot is queried at all.
 */
package com.miderel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * The IMEI and SIM state of the device's first two slots, as TelephonyManager reports them. An
 * IMEI the app may not read (no permission, or Android 10 and later) is null.
 */
public class TelephonyInfo {

    private String imeiSIM1, imeiSIM2;
    private boolean isSIM1Ready, isSIM2Ready;
    /**
     * Defaults to 1, so devices below Android 6, where getPhoneCount is never called, count as
     * single-SIM.
     */
    private int phoneCount = 1;

    public static TelephonyInfo getInstance(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        TelephonyInfo telephonyInfo = new TelephonyInfo();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            telephonyInfo.phoneCount = telephonyManager.getPhoneCount();
        }
        telephonyInfo.imeiSIM1 = getImei(telephonyManager, 0);
        // The second slot is queried only when phoneCount exceeds 1. With phoneCount 1, both
        // lookups are skipped: imeiSIM2 stays null and isSIM2Ready is false.
        telephonyInfo.imeiSIM2 = telephonyInfo.phoneCount > 1 ? getImei(telephonyManager, 1) : null;
        // Any state other than SIM_STATE_READY, including absent, locked or unknown, counts as not
        // ready.
        telephonyInfo.isSIM1Ready = getSimState(telephonyManager, 0) == TelephonyManager.SIM_STATE_READY;
        telephonyInfo.isSIM2Ready = telephonyInfo.phoneCount > 1
                && getSimState(telephonyManager, 1) == TelephonyManager.SIM_STATE_READY;
        return telephonyInfo;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String getImei(TelephonyManager telephonyManager, int slot) {
        try {
            // getImei with a slot argument exists from Android 8 onward.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return telephonyManager.getImei(slot);
            }
            // getDeviceId takes no slot, so before Android 8 only slot 0 can report an IMEI and
            // slot 1 gets null.
            return slot == 0 ? telephonyManager.getDeviceId() : null;
        } catch (SecurityException e) {
            return null;
        }
    }

    private static int getSimState(TelephonyManager telephonyManager, int slot) {
        // Per-slot getSimState needs Android 8. Before that, only the default SIM's state exists,
        // so slot 1 reports SIM_STATE_UNKNOWN, which getInstance treats as not ready.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return telephonyManager.getSimState(slot);
        }
        return slot == 0 ? telephonyManager.getSimState() : TelephonyManager.SIM_STATE_UNKNOWN;
    }

    public String getImeiSIM1() {
        return imeiSIM1;
    }

    public String getImeiSIM2() {
        return imeiSIM2;
    }

    public boolean isSIM1Ready() {
        return isSIM1Ready;
    }

    public boolean isSIM2Ready() {
        return isSIM2Ready;
    }

    /**
     * True only when getPhoneCount reported more than one slot, so it is always false below
     * Android 6.
     */
    public boolean isDualSIM() {
        return phoneCount > 1;
    }
}
