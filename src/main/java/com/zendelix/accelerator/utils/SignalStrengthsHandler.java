/*
 * Fans out the signal state of each active SIM to registered listeners. The first registration
 * starts telephony listening and the last unregistration stops it, both moved onto the main thread
 * so the manager and listener lists change on one thread only. startListening reports the SIM
 * state once, then registers one SimListener per active subscription, or a single one on the
 * default manager when no subscription list is available. Each SimListener turns a signal change
 * into a SimSignalInfo and passes it to all listeners; service-state changes re-send the SIM
 * state.
 */
package com.zendelix.accelerator.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.zendelix.accelerator.App;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the signal of every active SIM and reports it to the registered listeners. Telephony
 * is listened to only while at least one listener is registered. Callbacks arrive on the main
 * thread.
 */
public class SignalStrengthsHandler {

    private static SignalStrengthsHandler sInstance;

    /**
     * Copy-on-write, so the callbacks can walk the list while other threads register or
     * unregister.
     */
    private final List<OnSignalStrengthsChangedListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * The telephony managers listened to, paired by index with their listeners.
     */
    private final List<TelephonyManager> mManagers = new ArrayList<>();
    /**
     * Same index as mManagers; listen adds to both lists together, so they always have the same
     * size.
     */
    private final List<PhoneStateListener> mPhoneListeners = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private SignalStrengthsHandler() {
    }

    public static synchronized SignalStrengthsHandler getInstance() {
        if (sInstance == null) {
            sInstance = new SignalStrengthsHandler();
        }
        return sInstance;
    }

    public void registerOnSignalStrengthsChangedListener(OnSignalStrengthsChangedListener listener) {
        // Duplicates are ignored, so each listener gets every event once.
        if (listener == null || mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
        // A size of 1 means this is the first listener, so telephony listening starts; later
        // listeners share the running telephony listeners.
        if (mListeners.size() == 1) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    startListening();
                }
            });
        }
    }

    public void unregisterOnSignalStrengthsChangedListener(OnSignalStrengthsChangedListener listener) {
        // remove returns false for a listener that was never registered, so it cannot stop
        // listening that others still need.
        if (mListeners.remove(listener) && mListeners.isEmpty()) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    stopListening();
                }
            });
        }
    }

    /**
     * Runs inline when already on the main thread, otherwise posts, so start and stop always
     * happen on the main thread.
     */
    private void runOnMain(Runnable runnable) {
        // PhoneStateListener delivers on the looper of the thread that created it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    private void startListening() {
        // Checked again here because a posted start can run after listening began or after the
        // last listener left.
        if (!mManagers.isEmpty() || mListeners.isEmpty()) {
            return;
        }
        TelephonyManager tm = (TelephonyManager) App.app.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return;
        }
        // Gives listeners the current SIM state at once, before any telephony callback arrives.
        notifySimState(tm);
        List<SubscriptionInfo> subscriptions = null;
        // createForSubscriptionId and getDefaultDataSubscriptionId are used only from API 24, so
        // older systems take the single-manager path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                SubscriptionManager sm = (SubscriptionManager) App.app.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                if (sm != null) {
                    subscriptions = sm.getActiveSubscriptionInfoList();
                }
            } catch (SecurityException ignored) {
                // Without READ_PHONE_STATE only the default SIM is watched.
            }
        }
        if (subscriptions == null || subscriptions.isEmpty()) {
            // Subscription id -1 marks this listener as the data SIM, and a null carrier makes it
            // read the operator name from the manager.
            listen(tm, new SimListener(SimCard.SIM_CARD_1, tm, -1, null));
            return;
        }
        for (SubscriptionInfo info : subscriptions) {
            // Slot 1 maps to SIM_CARD_2 and any other slot to SIM_CARD_1; slots 0 and 1 give card
            // 1 and card 2.
            SimCard card = info.getSimSlotIndex() == 1 ? SimCard.SIM_CARD_2 : SimCard.SIM_CARD_1;
            // A manager tied to this subscription, so the network type and operator name are read
            // for this SIM.
            TelephonyManager subTm = tm.createForSubscriptionId(info.getSubscriptionId());
            CharSequence carrier = info.getCarrierName();
            listen(subTm, new SimListener(card, subTm, info.getSubscriptionId(),
                    carrier != null ? carrier.toString() : null));
        }
    }

    private void listen(TelephonyManager tm, PhoneStateListener listener) {
        try {
            tm.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_SERVICE_STATE);
            // Recorded only after listen succeeds, so stopListening never unregisters a listener
            // that telephony rejected.
            mManagers.add(tm);
            mPhoneListeners.add(listener);
        } catch (SecurityException ignored) {
        }
    }

    private void stopListening() {
        // Unregisters each listener from the manager at the same index.
        for (int i = 0; i < mManagers.size(); i++) {
            mManagers.get(i).listen(mPhoneListeners.get(i), PhoneStateListener.LISTEN_NONE);
        }
        // Empty lists let the next startListening pass its guard.
        mManagers.clear();
        mPhoneListeners.clear();
    }

    private void notifySimState(TelephonyManager tm) {
        int state = tm.getSimState();
        // Any state other than absent or unknown counts as available; for example, PIN_REQUIRED is
        // available but not ready.
        boolean available = state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
        boolean ready = state == TelephonyManager.SIM_STATE_READY;
        for (OnSignalStrengthsChangedListener listener : mListeners) {
            listener.onSimStateChanged(available, ready);
        }
    }

    /**
     * Level 0–4 from the GSM signal in ASU, for systems before SignalStrength.getLevel().
     */
    private static int gsmLevel(SignalStrength signalStrength) {
        // ASU 99 and values up to 2 give level 0; for example, ASU 10 gives 3 and ASU 4 gives 1.
        int asu = signalStrength.getGsmSignalStrength();
        if (asu <= 2 || asu == 99) return 0;
        if (asu >= 12) return 4;
        if (asu >= 8) return 3;
        if (asu >= 5) return 2;
        return 1;
    }

    private class SimListener extends PhoneStateListener {
        private final SimCard mSimCard;
        private final TelephonyManager mTelephonyManager;
        private final int mSubscriptionId;
        private final String mCarrierName;

        SimListener(SimCard simCard, TelephonyManager tm, int subscriptionId, String carrierName) {
            mSimCard = simCard;
            mTelephonyManager = tm;
            mSubscriptionId = subscriptionId;
            mCarrierName = carrierName;
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            SimSignalInfo info = new SimSignalInfo();
            // getLevel exists from API 23; older systems use the GSM ASU mapping.
            info.mLevel = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? signalStrength.getLevel() : gsmLevel(signalStrength);
            // The carrier name from the subscription is preferred; the default-SIM listener has
            // none and uses the network operator name.
            info.mSimOperateName = mCarrierName != null ? mCarrierName : mTelephonyManager.getNetworkOperatorName();
            try {
                info.mSimSignalTypeName = PhoneSignalStrengthsUtils.getNetworkClassName(mTelephonyManager.getNetworkType());
            } catch (SecurityException e) {
                info.mSimSignalTypeName = "unknown";
            }
            // Without a subscription id there is only the default SIM, which carries the data.
            info.mIsDefaultLinkedNet = mSubscriptionId < 0
                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    && mSubscriptionId == SubscriptionManager.getDefaultDataSubscriptionId());
            // A fresh SimSignalInfo per callback, so listeners may keep it.
            for (OnSignalStrengthsChangedListener listener : mListeners) {
                listener.onSignalStrengthsChanged(mSimCard, info);
            }
        }

        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            super.onServiceStateChanged(serviceState);
            // Re-reads the SIM state of this listener's manager but reports it without saying
            // which card it belongs to.
            notifySimState(mTelephonyManager);
        }
    }

    /**
     * Only two cards; a SIM in any slot other than 1 is reported as SIM_CARD_1.
     */
    public enum SimCard {
        SIM_CARD_1, SIM_CARD_2
    }

    public static class SimSignalInfo {
        /**
         * Whether this SIM carries the default mobile data connection.
         */
        public boolean mIsDefaultLinkedNet;
        public String mSimOperateName;
        /**
         * "2G", "3G", "4G", "5G" or "unknown".
         */
        public String mSimSignalTypeName;
        /**
         * Signal level 0 (none) to 4 (full).
         */
        public int mLevel;

        @Override
        public String toString() {
            return "SimSignalInfo{mIsDefaultLinkedNet=" + mIsDefaultLinkedNet
                    + ", mSimOperateName='" + mSimOperateName + '\''
                    + ", mSimSignalTypeName='" + mSimSignalTypeName + '\''
                    + ", mLevel=" + mLevel + '}';
        }
    }

    /**
     * Both methods are called on the main thread, from the SimListener callbacks and from
     * startListening.
     */
    public interface OnSignalStrengthsChangedListener {
        void onSignalStrengthsChanged(SimCard simCard, SimSignalInfo simSignalInfo);

        void onSimStateChanged(boolean simAvailable, boolean simReady);
    }
}
