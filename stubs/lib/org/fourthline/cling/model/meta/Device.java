// Stands in for Cling UPnP (org.fourthline.cling), which is not served. Written from the app's callers
// (ui/route/CheckRouterActivity, upnptest.*); only the members they use. Not the library's code.
package org.fourthline.cling.model.meta;

/**
 * A UPnP device: who it is and what its descriptor says. Devices are equal when their UDNs are.
 */
public abstract class Device {

    private final DeviceIdentity identity;
    private final DeviceDetails details;

    protected Device(DeviceIdentity identity, DeviceDetails details) {
        this.identity = identity;
        this.details = details;
    }

    public DeviceIdentity getIdentity() {
        return identity;
    }

    public DeviceDetails getDetails() {
        return details;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        String udn = identity.getUdn();
        String otherUdn = ((Device) o).identity.getUdn();
        return udn != null ? udn.equals(otherUdn) : otherUdn == null;
    }

    @Override
    public int hashCode() {
        return identity.getUdn() != null ? identity.getUdn().hashCode() : 0;
    }

    @Override
    public String toString() {
        return "(" + getClass().getSimpleName() + ") Identity: " + identity;
    }
}
