// Stands in for Cling UPnP (org.fourthline.cling), which is not served. Written from the app's callers
// (ui/route/CheckRouterActivity, upnptest.*); only the members they use. Not the library's code.
package org.fourthline.cling.model.meta;

import java.net.URL;

/**
 * Identity of a device found on the network: its UDN, how long its announcement stays valid and
 * where its descriptor lives. toString() names the descriptor URL ("http://<ip>:<port>/..."),
 * which the router check matches against the gateway address.
 */
public class RemoteDeviceIdentity extends DeviceIdentity {

    private final int maxAgeSeconds;
    private final URL descriptorURL;

    public RemoteDeviceIdentity(String udn, int maxAgeSeconds, URL descriptorURL) {
        super(udn);
        this.maxAgeSeconds = maxAgeSeconds;
        this.descriptorURL = descriptorURL;
    }

    public int getMaxAgeSeconds() {
        return maxAgeSeconds;
    }

    public URL getDescriptorURL() {
        return descriptorURL;
    }

    @Override
    public String toString() {
        return "(" + getClass().getSimpleName() + ") UDN: " + getUdn() + ", Descriptor: " + descriptorURL;
    }
}
