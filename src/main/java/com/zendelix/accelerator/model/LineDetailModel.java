/*
 * Holds the details of one line as a small value tree: the outer model wraps a single DataBean,
 * and that DataBean carries scalar settings, several rule strings and a list of SlaveListBean
 * entries. Every member is a plain field with a matching getter and setter, and no method
 * validates, copies or derives anything. A value read back is exactly what was last set, or the
 * Java default when it was never set: 0 for int and null for String, Object and List. All three
 * classes implement Serializable, so default Java serialization writes the whole tree. Callers
 * reach an entry by walking getData() and then getSlaveList(), and they must null-check each step.
 */
package com.zendelix.accelerator.model;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable means default serialization walks data and everything it references; a
 * NotSerializableException is thrown if any reachable non-transient object does not implement
 * Serializable.
 */
public class LineDetailModel extends BaseModel implements Serializable {

    /**
     * Stays null until setData is called, so getData() on a freshly constructed model returns
     * null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Keeps the reference as given, so later changes made through that same DataBean are visible
     * through this model.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created on its own, for example new
     * LineDetailModel.DataBean(), without an outer model.
     */
    public static class DataBean implements Serializable {

        /**
         * Field names use underscores and their accessors repeat them, for example getGame_id;
         * renaming a field without its accessor, or the reverse, breaks that pairing.
         */
        private String game_id;
        private String client_token;
        /**
         * An int defaults to 0, so a region_code of 0 cannot be told apart from one that was never
         * set.
         */
        private int region_code;
        /**
         * Kept as a String rather than a number, and nothing here parses it.
         */
        private String bandwidth;
        private int line_type;
        private int node_id;
        private String speed_ip;
        private int server_id;
        /**
         * None of the port fields checks the 0 to 65535 range; any int that is set is returned
         * unchanged, and an unset port reads as 0.
         */
        private int port;
        private int pc_port;
        /**
         * Typed as Object, so it can hold any value; callers must check the runtime type before
         * casting, and serialization succeeds only if the held object is itself Serializable.
         */
        private Object match_groups;
        private int pptp_port;
        private int l2tp_port;
        private int open_vpn_port;
        private String line_user;
        private String line_token;
        private String pass_code;
        /**
         * This rule string and the six rule strings that follow are each stored as one raw String,
         * and nothing in this class splits or interprets them.
         */
        private String vpn_prefix_route;
        private String vpn_process_rule;
        private String game_ss_rules;
        private String game_ios_rules;
        private String game_android_rules;
        private String game_host_rules;
        private String game_vpn_rules;
        /**
         * Null until setSlaveList is called; when the model is serialized, every element must also
         * be serializable, which SlaveListBean is.
         */
        private List<SlaveListBean> slaveList;

        public String getGame_id() {
            return game_id;
        }

        public void setGame_id(String game_id) {
            this.game_id = game_id;
        }

        public String getClient_token() {
            return client_token;
        }

        public void setClient_token(String client_token) {
            this.client_token = client_token;
        }

        public int getRegion_code() {
            return region_code;
        }

        public void setRegion_code(int region_code) {
            this.region_code = region_code;
        }

        public String getBandwidth() {
            return bandwidth;
        }

        public void setBandwidth(String bandwidth) {
            this.bandwidth = bandwidth;
        }

        public int getLine_type() {
            return line_type;
        }

        public void setLine_type(int line_type) {
            this.line_type = line_type;
        }

        public int getNode_id() {
            return node_id;
        }

        public void setNode_id(int node_id) {
            this.node_id = node_id;
        }

        public String getSpeed_ip() {
            return speed_ip;
        }

        public void setSpeed_ip(String speed_ip) {
            this.speed_ip = speed_ip;
        }

        public int getServer_id() {
            return server_id;
        }

        public void setServer_id(int server_id) {
            this.server_id = server_id;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public int getPc_port() {
            return pc_port;
        }

        public void setPc_port(int pc_port) {
            this.pc_port = pc_port;
        }

        /**
         * Returns the stored Object as is; a caller expecting, say, a List must test instanceof
         * first, or the cast throws ClassCastException.
         */
        public Object getMatch_groups() {
            return match_groups;
        }

        public void setMatch_groups(Object match_groups) {
            this.match_groups = match_groups;
        }

        public int getPptp_port() {
            return pptp_port;
        }

        public void setPptp_port(int pptp_port) {
            this.pptp_port = pptp_port;
        }

        public int getL2tp_port() {
            return l2tp_port;
        }

        public void setL2tp_port(int l2tp_port) {
            this.l2tp_port = l2tp_port;
        }

        public int getOpen_vpn_port() {
            return open_vpn_port;
        }

        public void setOpen_vpn_port(int open_vpn_port) {
            this.open_vpn_port = open_vpn_port;
        }

        public String getLine_user() {
            return line_user;
        }

        public void setLine_user(String line_user) {
            this.line_user = line_user;
        }

        public String getLine_token() {
            return line_token;
        }

        public void setLine_token(String line_token) {
            this.line_token = line_token;
        }

        public String getPass_code() {
            return pass_code;
        }

        public void setPass_code(String pass_code) {
            this.pass_code = pass_code;
        }

        public String getVpn_prefix_route() {
            return vpn_prefix_route;
        }

        public void setVpn_prefix_route(String vpn_prefix_route) {
            this.vpn_prefix_route = vpn_prefix_route;
        }

        public String getVpn_process_rule() {
            return vpn_process_rule;
        }

        public void setVpn_process_rule(String vpn_process_rule) {
            this.vpn_process_rule = vpn_process_rule;
        }

        public String getGame_ss_rules() {
            return game_ss_rules;
        }

        public void setGame_ss_rules(String game_ss_rules) {
            this.game_ss_rules = game_ss_rules;
        }

        public String getGame_ios_rules() {
            return game_ios_rules;
        }

        public void setGame_ios_rules(String game_ios_rules) {
            this.game_ios_rules = game_ios_rules;
        }

        public String getGame_android_rules() {
            return game_android_rules;
        }

        public void setGame_android_rules(String game_android_rules) {
            this.game_android_rules = game_android_rules;
        }

        public String getGame_host_rules() {
            return game_host_rules;
        }

        public void setGame_host_rules(String game_host_rules) {
            this.game_host_rules = game_host_rules;
        }

        public String getGame_vpn_rules() {
            return game_vpn_rules;
        }

        public void setGame_vpn_rules(String game_vpn_rules) {
            this.game_vpn_rules = game_vpn_rules;
        }

        /**
         * May return null, or an empty list, depending on what was set; check for null before
         * iterating.
         */
        public List<SlaveListBean> getSlaveList() {
            return slaveList;
        }

        /**
         * Stores the caller's list without copying it, so adding to that list afterwards changes
         * what getSlaveList returns.
         */
        public void setSlaveList(List<SlaveListBean> slaveList) {
            this.slaveList = slaveList;
        }

        /**
         * One element of slaveList; each entry has its own speed_ip and pc_port, separate from the
         * fields of the same name on DataBean.
         */
        public static class SlaveListBean implements Serializable {

            private String bind_key;
            private int line_id;
            private String line_title;
            /**
             * server_delays and fixed_delays are two independent ints; nothing here adds or
             * compares them.
             */
            private int server_delays;
            private int fixed_delays;
            private String line_enter;
            private String line_layout_code;
            private String line_exit;
            private String provider;
            private int in_line_type;
            private String speed_ip;
            /**
             * Latitude and longitude are Strings here, whereas LineListModel.ListBean stores them
             * as double, so moving values between the two needs parsing.
             */
            private String latitude;
            private String longitude;
            private String isp;
            /**
             * mobile_port and pc_port are separate values per entry; both read as 0 when unset.
             */
            private int mobile_port;
            private int pc_port;

            public String getBind_key() {
                return bind_key;
            }

            public void setBind_key(String bind_key) {
                this.bind_key = bind_key;
            }

            public int getLine_id() {
                return line_id;
            }

            public void setLine_id(int line_id) {
                this.line_id = line_id;
            }

            public String getLine_title() {
                return line_title;
            }

            public void setLine_title(String line_title) {
                this.line_title = line_title;
            }

            public int getServer_delays() {
                return server_delays;
            }

            public void setServer_delays(int server_delays) {
                this.server_delays = server_delays;
            }

            public int getFixed_delays() {
                return fixed_delays;
            }

            public void setFixed_delays(int fixed_delays) {
                this.fixed_delays = fixed_delays;
            }

            public String getLine_enter() {
                return line_enter;
            }

            public void setLine_enter(String line_enter) {
                this.line_enter = line_enter;
            }

            public String getLine_layout_code() {
                return line_layout_code;
            }

            public void setLine_layout_code(String line_layout_code) {
                this.line_layout_code = line_layout_code;
            }

            public String getLine_exit() {
                return line_exit;
            }

            public void setLine_exit(String line_exit) {
                this.line_exit = line_exit;
            }

            public String getProvider() {
                return provider;
            }

            public void setProvider(String provider) {
                this.provider = provider;
            }

            public int getIn_line_type() {
                return in_line_type;
            }

            public void setIn_line_type(int in_line_type) {
                this.in_line_type = in_line_type;
            }

            public String getSpeed_ip() {
                return speed_ip;
            }

            public void setSpeed_ip(String speed_ip) {
                this.speed_ip = speed_ip;
            }

            public String getLatitude() {
                return latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public String getIsp() {
                return isp;
            }

            public void setIsp(String isp) {
                this.isp = isp;
            }

            public int getMobile_port() {
                return mobile_port;
            }

            public void setMobile_port(int mobile_port) {
                this.mobile_port = mobile_port;
            }

            public int getPc_port() {
                return pc_port;
            }

            public void setPc_port(int pc_port) {
                this.pc_port = pc_port;
            }
        }
    }
}
