// Stands in for Cling UPnP (org.fourthline.cling), which is not served. Written from the app's callers
// (ui/route/CheckRouterActivity, upnptest.*); only the members they use. Not the library's code.
package org.fourthline.cling.model.meta;

/**
 * The descriptive part of a device descriptor.
 */
public class DeviceDetails {

    private final String friendlyName;
    private final ManufacturerDetails manufacturerDetails;

    public DeviceDetails(String friendlyName, ManufacturerDetails manufacturerDetails) {
        this.friendlyName = friendlyName;
        this.manufacturerDetails = manufacturerDetails;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public ManufacturerDetails getManufacturerDetails() {
        return manufacturerDetails;
    }
}
