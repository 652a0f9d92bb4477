// Stands in for Cling UPnP (org.fourthline.cling), which is not served. Written from the app's callers
// (ui/route/CheckRouterActivity, upnptest.*); only the members they use. Not the library's code.
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.RemoteDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The devices currently known on the network, by UDN. A device stays while its announcement is
 * valid (max-age); each new answer from it renews that. Listeners hear additions and expiries.
 */
public class Registry {

    private final List<RegistryListener> listeners = new CopyOnWriteArrayList<>();
    /** UDN -> device; with its expiry time in expiries. */
    private final Map<String, RemoteDevice> devices = new LinkedHashMap<>();
    private final Map<String, Long> expiries = new LinkedHashMap<>();

    public void addListener(RegistryListener listener) {
        listeners.add(listener);
    }

    public void removeListener(RegistryListener listener) {
        listeners.remove(listener);
    }

    /**
     * Adds a newly found device (telling the listeners) or renews a known one.
     */
    public void addDevice(RemoteDevice device) {
        String udn = device.getIdentity().getUdn();
        long expiry = System.currentTimeMillis() + device.getIdentity().getMaxAgeSeconds() * 1000L;
        boolean added;
        synchronized (this) {
            added = !devices.containsKey(udn);
            if (added) {
                devices.put(udn, device);
            }
            expiries.put(udn, expiry);
        }
        if (added) {
            for (RegistryListener listener : listeners) {
                listener.remoteDeviceAdded(this, device);
            }
        }
    }

    /**
     * Whether a device with this UDN is known (its descriptor need not be fetched again).
     */
    public synchronized boolean hasDevice(String udn) {
        return devices.containsKey(udn);
    }

    /**
     * Renews a known device's announcement.
     */
    public synchronized void renew(String udn, int maxAgeSeconds) {
        if (devices.containsKey(udn)) {
            expiries.put(udn, System.currentTimeMillis() + maxAgeSeconds * 1000L);
        }
    }

    /**
     * Drops the devices whose announcement ran out, telling the listeners.
     */
    public void removeExpiredDevices() {
        List<RemoteDevice> expired = new ArrayList<>();
        long now = System.currentTimeMillis();
        synchronized (this) {
            Iterator<Map.Entry<String, Long>> it = expiries.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Long> entry = it.next();
                if (entry.getValue() < now) {
                    expired.add(devices.remove(entry.getKey()));
                    it.remove();
                }
            }
        }
        for (RemoteDevice device : expired) {
            for (RegistryListener listener : listeners) {
                listener.remoteDeviceRemoved(this, device);
            }
        }
    }

    public synchronized void shutdown() {
        listeners.clear();
        devices.clear();
        expiries.clear();
    }
}
