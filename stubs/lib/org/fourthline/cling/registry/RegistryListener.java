// Stands in for Cling UPnP (org.fourthline.cling), which is not served. Written from the app's callers
// (ui/route/CheckRouterActivity, upnptest.*); only the members they use. Not the library's code.
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.RemoteDevice;

/**
 * Told when a network device appears in or leaves the registry. Called on the registry's own
 * threads.
 */
public interface RegistryListener {

    void remoteDeviceAdded(Registry registry, RemoteDevice device);

    void remoteDeviceRemoved(Registry registry, RemoteDevice device);
}
