/*
 * Stand-in for the native tun2socks side of the VPN data plane (libtun2socks.so receiving the tun
 * descriptor over its unix socket, com.github.shadowsocks.JniHelper#sendFd), which the host
 * running the tests (Robolectric) cannot run. Device-level part: a Robolectric shadow (see
 * TunDevice). It takes the descriptor of the interface TunDevice brought up and refuses any other.
 */
package standin;

import com.github.shadowsocks.JniHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JniHelper.class)
public class Tun2Socks {

    @Implementation
    public static int sendFd(int fd, String path) {
        boolean taken = TunDevice.isUp(fd);
        StandInServer.log("tun2socks stand-in: descriptor " + fd + " at " + path + (taken ? " taken" : " refused"));
        return taken ? 0 : -1;
    }
}
