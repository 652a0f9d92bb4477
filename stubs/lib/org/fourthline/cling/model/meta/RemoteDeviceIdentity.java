// Stands in for Cling UPnP (org.fourthline.cling), which is not served. Written from the app's callers
// (ui/route/CheckRouterActivity, upnptest.*); only the members they use. Not the library's code.
package org.fourthline.cling.model.meta;

import java.net.URL;

/**
 * Identity of a device found on the network: its UDN and where its descriptor lives. toString()
 * names the descriptor URL ("http://<ip>:<port>/..."), which the router check matches against the
 * gateway address.
 */
public class RemoteDeviceIdentity extends DeviceIdentity {

    private final URL descriptorURL;

    public RemoteDeviceIdentity(String udn, URL descriptorURL) {
        super(udn);
        this.descriptorURL = descriptorURL;
    }

    @Override
    public String toString() {
        return "(" + getClass().getSimpleName() + ") UDN: " + getUdn() + ", Descriptor: " + descriptorURL;
    }
}
