// Stands in for Cling UPnP (org.fourthline.cling), which is not served. Written from the app's callers
// (ui/route/CheckRouterActivity, upnptest.*); only the members they use. Not the library's code.
package org.fourthline.cling;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.registry.RegistryListener;

/**
 * The UPnP stack: a registry and a control point that searches by SSDP.
 */
public class UpnpServiceImpl implements UpnpService {

    private final Registry registry = new Registry();
    private final ControlPoint controlPoint = new ControlPoint(registry);

    public UpnpServiceImpl(RegistryListener... listeners) {
        for (RegistryListener listener : listeners) {
            registry.addListener(listener);
        }
    }

    @Override
    public Registry getRegistry() {
        return registry;
    }

    @Override
    public ControlPoint getControlPoint() {
        return controlPoint;
    }

    @Override
    public void shutdown() {
        controlPoint.shutdown();
        registry.shutdown();
    }
}
