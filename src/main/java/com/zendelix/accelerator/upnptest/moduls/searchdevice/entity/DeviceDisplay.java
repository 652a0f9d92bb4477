package com.zendelix.accelerator.upnptest.moduls.searchdevice.entity;

import org.fourthline.cling.model.meta.Device;

/**
 * A found UPnP device as the router check lists it. Two displays are equal when they show the same
 * device (same UDN), so a device found twice is listed once.
 */
public class DeviceDisplay {

    private final Device device;

    public DeviceDisplay(Device device) {
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return device.equals(((DeviceDisplay) o).device);
    }

    @Override
    public int hashCode() {
        return device.hashCode();
    }

    @Override
    public String toString() {
        return device.getDetails() != null ? device.getDetails().getFriendlyName() : device.toString();
    }
}
