// Stands in for Cling UPnP (org.fourthline.cling), which is not served. Written from the app's callers
// (ui/route/CheckRouterActivity, upnptest.*); only the members they use. Not the library's code.
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.RemoteDevice;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The devices found on the network, by UDN. Listeners hear each addition.
 */
public class Registry {

    private final List<RegistryListener> listeners = new CopyOnWriteArrayList<>();
    /** UDN -> device. */
    private final Map<String, RemoteDevice> devices = new LinkedHashMap<>();

    public void addListener(RegistryListener listener) {
        listeners.add(listener);
    }

    /**
     * Adds a newly found device, telling the listeners.
     */
    public void addDevice(RemoteDevice device) {
        synchronized (this) {
            if (devices.putIfAbsent(device.getIdentity().getUdn(), device) != null) {
                return;
            }
        }
        for (RegistryListener listener : listeners) {
            listener.remoteDeviceAdded(this, device);
        }
    }

    /**
     * Whether a device with this UDN is known (its descriptor need not be fetched again).
     */
    public synchronized boolean hasDevice(String udn) {
        return devices.containsKey(udn);
    }

    public synchronized void shutdown() {
        listeners.clear();
        devices.clear();
    }
}
