// Stands in for Cling UPnP (org.fourthline.cling), which is not served. Written from the app's callers
// (ui/route/CheckRouterActivity, upnptest.*); only the members they use. Not the library's code.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.ManufacturerDetails;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.RemoteDeviceIdentity;
import org.fourthline.cling.registry.Registry;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Finds UPnP root devices on the local network: an SSDP M-SEARCH goes to 239.255.255.250:1900
 * over a MulticastSocket, every answer's LOCATION descriptor is fetched over HTTP, and the device
 * is put in the registry.
 */
public class ControlPoint {

    private static final String SSDP_HOST = "239.255.255.250";
    private static final int SSDP_PORT = 1900;
    /** Seconds devices may wait before answering (MX). */
    private static final int MX = 3;

    private final Registry registry;
    private volatile boolean shutdown;
    private volatile MulticastSocket socket;

    public ControlPoint(Registry registry) {
        this.registry = registry;
    }

    /**
     * Searches for root devices on a background thread; answers are taken for MX + 1 seconds.
     */
    public void search() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                runSearch();
            }
        }, "ssdp-search");
        thread.setDaemon(true);
        thread.start();
    }

    private void runSearch() {
        MulticastSocket s = null;
        try {
            s = new MulticastSocket();
            socket = s;
            // The interface to search on (-Dssdp.interface=<its address>); the system's default otherwise.
            String local = System.getProperty("ssdp.interface");
            if (local != null) {
                s.setInterface(InetAddress.getByName(local));
            }
            s.setTimeToLive(4);
            s.setSoTimeout(500);
            String request = "M-SEARCH * HTTP/1.1\r\n"
                    + "HOST: " + SSDP_HOST + ":" + SSDP_PORT + "\r\n"
                    + "MAN: \"ssdp:discover\"\r\n"
                    + "MX: " + MX + "\r\n"
                    + "ST: upnp:rootdevice\r\n\r\n";
            byte[] data = request.getBytes(Charset.forName("US-ASCII"));
            InetAddress group = InetAddress.getByName(SSDP_HOST);
            // UDP may drop a datagram, so the search goes out twice.
            for (int i = 0; i < 2; i++) {
                s.send(new DatagramPacket(data, data.length, group, SSDP_PORT));
            }
            long deadline = System.currentTimeMillis() + (MX + 1) * 1000L;
            byte[] buffer = new byte[2048];
            while (!shutdown && System.currentTimeMillis() < deadline) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    s.receive(packet);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                handleResponse(new String(packet.getData(), 0, packet.getLength(), Charset.forName("UTF-8")));
            }
        } catch (Exception e) {
            // No network or the socket was closed by shutdown: the search simply ends.
        } finally {
            if (s != null) {
                s.close();
            }
            socket = null;
        }
    }

    private void handleResponse(String response) {
        String location = null;
        String usn = null;
        for (String line : response.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            String name = line.substring(0, colon).trim().toUpperCase(Locale.US);
            String value = line.substring(colon + 1).trim();
            if ("LOCATION".equals(name)) {
                location = value;
            } else if ("USN".equals(name)) {
                usn = value;
            }
        }
        if (location == null || usn == null) {
            return;
        }
        // "uuid:xxxx::upnp:rootdevice" -> "uuid:xxxx"
        String udn = usn.contains("::") ? usn.substring(0, usn.indexOf("::")) : usn;
        if (registry.hasDevice(udn)) {
            return;
        }
        RemoteDevice device = readDescriptor(udn, location);
        if (device != null && !shutdown) {
            registry.addDevice(device);
        }
    }

    private RemoteDevice readDescriptor(String udn, String location) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(location);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            InputStream in = connection.getInputStream();
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(false);
            factory.setExpandEntityReferences(false);
            Document document = factory.newDocumentBuilder().parse(in);
            in.close();
            // The root device's elements come before those of its embedded devices.
            String friendlyName = firstText(document, "friendlyName");
            String manufacturer = firstText(document, "manufacturer");
            return new RemoteDevice(new RemoteDeviceIdentity(udn, url),
                    new DeviceDetails(friendlyName, new ManufacturerDetails(manufacturer)));
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String firstText(Document document, String tag) {
        NodeList nodes = document.getElementsByTagName(tag);
        if (nodes.getLength() == 0) {
            return "";
        }
        return nodes.item(0).getTextContent().trim();
    }

    public void shutdown() {
        shutdown = true;
        MulticastSocket s = socket;
        if (s != null) {
            s.close();
        }
    }
}
