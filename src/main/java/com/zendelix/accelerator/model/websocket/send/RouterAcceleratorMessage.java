package com.zendelix.accelerator.model.websocket.send;

import java.util.List;

/**
 * describe :路由器开始加速 (start_acc) 的参数, serialised with Gson; the field names are the keys
 * the router plugin reads.
 */
public class RouterAcceleratorMessage {

    public String type;
    public int is_bypass_china;
    public int debug_mode;
    public String user_name;
    public String game_name;
    public String game_type;
    public int game_id;
    public String area_id;
    public int line_type;
    /** Heartbeat URL the router calls (…/client/speedtoken). */
    public String service_url;
    public int refresh_minutes;
    public String host_game_rule;
    public String account_token;
    public List<ServerListBean> server_list;
    public VpnBean vpn;

    /**
     * One acceleration server: address, port and cipher.
     */
    public static class ServerListBean {
        public int port;
        public String method;
        public String ip;
        public int latency;
    }

    /**
     * The VPN login for the router and the LAN hosts (IPs) it proxies.
     */
    public static class VpnBean {
        public String username;
        public String password;
        public List<String> host_list;
        public String port;
    }
}
