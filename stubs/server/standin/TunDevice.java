/*
 * Stand-in for the device's tun interface (android.net.VpnService.Builder#establish), which the
 * host running the tests (Robolectric) does not have. Device-level part of the VPN data plane: a
 * Robolectric shadow, for tests that start bg.VpnService
 * (@Config(shadows = {TunDevice.class, Tun2Socks.class}, instrumentedPackages = "com.github.shadowsocks")).
 * The rest of the Builder is the platform's own code; its String forms of addAddress / addRoute /
 * addDnsServer parse the address with a libcore call a JVM lacks, so here they parse it (numeric
 * only, as the platform does) and go on to the platform's InetAddress forms; addAllowedApplication /
 * addDisallowedApplication check the package with the app's PackageManager (the platform asks the
 * system's, which the host lacks) and record it in the Builder's configuration as the platform does.
 * establish() gives null while the app has no VPN consent (VpnService.prepare answers an Intent),
 * as the platform does; otherwise the descriptor of a stand-in interface ({@link Tun}): a number,
 * and closing it brings the interface down.
 */
package standin;

import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@Implements(VpnService.Builder.class)
public class TunDevice {

    /** The descriptor of the stand-in interface (backed by a file, its number its own). */
    static final class Tun extends ParcelFileDescriptor {
        private static final AtomicInteger NUMBERS = new AtomicInteger(1000);
        private final int number = NUMBERS.incrementAndGet();
        private volatile boolean closed;

        Tun(ParcelFileDescriptor backing) {
            super(backing);
        }

        @Override
        public int getFd() {
            if (closed) {
                throw new IllegalStateException("Already closed");
            }
            return number;
        }

        @Override
        public void close() {
            closed = true;
        }
    }

    /** The interface last brought up, or null. */
    private static Tun up;

    @RealObject
    private VpnService.Builder builder;

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        return builder.addAddress(numeric(address), prefixLength);
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        return builder.addRoute(numeric(address), prefixLength);
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        return builder.addDnsServer(numeric(address));
    }

    @Implementation
    protected VpnService.Builder addAllowedApplication(String packageName) throws PackageManager.NameNotFoundException {
        return addApplication("allowedApplications", "disallowedApplications", packageName);
    }

    @Implementation
    protected VpnService.Builder addDisallowedApplication(String packageName) throws PackageManager.NameNotFoundException {
        return addApplication("disallowedApplications", "allowedApplications", packageName);
    }

    private VpnService.Builder addApplication(String list, String otherList, String packageName)
            throws PackageManager.NameNotFoundException {
        RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(packageName, 0);
        Object config = ReflectionHelpers.getField(builder, "mConfig");
        if (ReflectionHelpers.getField(config, otherList) != null) {
            throw new UnsupportedOperationException("allowed and disallowed applications cannot be mixed");
        }
        List<String> packages = ReflectionHelpers.getField(config, list);
        if (packages == null) {
            packages = new ArrayList<>();
            ReflectionHelpers.setField(config, list, packages);
        }
        packages.add(packageName);
        return builder;
    }

    /** A numeric IPv4 / IPv6 address; anything else (a name, "") is refused as the platform refuses it. */
    private static InetAddress numeric(String address) {
        if (address == null || !(address.matches("[0-9.]+") || address.matches("[0-9a-fA-F:.]*:[0-9a-fA-F:.]*"))) {
            throw new IllegalArgumentException("Not a numeric address: " + address);
        }
        try {
            return InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException("Not a numeric address: " + address, e);
        }
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        if (VpnService.prepare(RuntimeEnvironment.getApplication()) != null) {
            return null;
        }
        File backing = File.createTempFile("tun", ".dev");
        backing.deleteOnExit();
        Tun tun = new Tun(ParcelFileDescriptor.open(backing,
                ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE));
        synchronized (TunDevice.class) {
            up = tun;
        }
        return tun;
    }

    /** Whether {@code fd} is the descriptor of the interface that is up (not closed since). */
    static synchronized boolean isUp(int fd) {
        return up != null && !up.closed && up.number == fd;
    }
}
