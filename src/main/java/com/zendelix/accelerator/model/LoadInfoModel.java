/*
 * Holds an account and session payload. The outer model wraps one DataBean of user, package,
 * connection-limit and timing values, and that DataBean holds one ClientIpInfoBean with the
 * client's address and location. Every member is a plain field with a getter and setter, with no
 * derivation or checks, so unset values read as 0, 0.0, false or null. Neither nested class
 * implements Serializable or overrides toString, so printing them shows Object's default identity
 * form. Most flags are ints, while is_enable_video is a real boolean.
 */
package com.zendelix.accelerator.model;

public class LoadInfoModel extends BaseModel {

    /**
     * Null until setData is called, so callers must check getData() before reading any account
     * value.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested payload; all of its values are set independently, and none is computed from
     * another.
     */
    public static class DataBean {

        private String nickname;
        /**
         * As an int, it reads 0 when unset.
         */
        private int database_num;
        /**
         * Kept as a String, so leading zeros and a plus sign are preserved, which an int field
         * would drop.
         */
        private String mobile_num;
        private String mail;
        /**
         * Stored as an int, so any leading zeros in the source value are not kept.
         */
        private int country_code;
        /**
         * Expiry values are Strings here, with no parsing; expired_time and expired_time_second
         * are stored independently of each other.
         */
        private String expired_time;
        /**
         * pause_status, is_delete and status are int flags defaulting to 0; no constants in this
         * class give their values a meaning.
         */
        private int pause_status;
        private int is_delete;
        private int status;
        private String experience_expiry_time;
        private int security_level;
        private String user_url;
        private int vip_level;
        private String create_time;
        private String src_channel;
        private int user_from;
        /**
         * An int flag rather than a boolean, so a caller must compare it against a number.
         */
        private int is_pay_user;
        private int wall_log_switch;
        /**
         * Typed as Object, so its runtime type depends on what was set; check before casting to
         * avoid ClassCastException.
         */
        private Object package_switch_time;
        private int package_level;
        private int billing_type;
        private int package_id;
        private int is_own_all_games;
        /**
         * total_max_connects, pc_max_connects and mobile_max_connects are three separate ints;
         * nothing here checks the pc and mobile limits against the total.
         */
        private int total_max_connects;
        private int pc_max_connects;
        private int mobile_max_connects;
        /**
         * Held as a single String; nothing here splits it into games, and the same goes for
         * host_game and free_game_list.
         */
        private String game_list;
        private String host_game;
        /**
         * A primitive boolean, so it reads false when never set; its getter uses the is prefix,
         * giving isIs_enable_video.
         */
        private boolean is_enable_video;
        private String free_game_list;
        private String hardware_id;
        /**
         * The only camelCase field among the snake_case names; its accessors follow it as
         * getIsSwitchPackage and setIsSwitchPackage.
         */
        private int isSwitchPackage;
        private String account_token;
        private String expired_time_second;
        /**
         * An int here, whereas MineModel.DataBean stores experience_time as a long.
         */
        private int experience_time;
        /**
         * Defaults to 0 when unset; any caller that uses this value as a repeat period must handle
         * 0 itself.
         */
        private int heart_beat_interval;

        /**
         * Null until set, so a chain such as getData().getClient_ip_info().getIp() needs a null
         * check at both steps.
         */
        private ClientIpInfoBean client_ip_info;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getDatabase_num() {
            return database_num;
        }

        public void setDatabase_num(int database_num) {
            this.database_num = database_num;
        }

        public String getMobile_num() {
            return mobile_num;
        }

        public void setMobile_num(String mobile_num) {
            this.mobile_num = mobile_num;
        }

        public String getMail() {
            return mail;
        }

        public void setMail(String mail) {
            this.mail = mail;
        }

        public int getCountry_code() {
            return country_code;
        }

        public void setCountry_code(int country_code) {
            this.country_code = country_code;
        }

        public String getExpired_time() {
            return expired_time;
        }

        public void setExpired_time(String expired_time) {
            this.expired_time = expired_time;
        }

        public int getPause_status() {
            return pause_status;
        }

        public void setPause_status(int pause_status) {
            this.pause_status = pause_status;
        }

        public int getIs_delete() {
            return is_delete;
        }

        public void setIs_delete(int is_delete) {
            this.is_delete = is_delete;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getExperience_expiry_time() {
            return experience_expiry_time;
        }

        public void setExperience_expiry_time(String experience_expiry_time) {
            this.experience_expiry_time = experience_expiry_time;
        }

        public int getSecurity_level() {
            return security_level;
        }

        public void setSecurity_level(int security_level) {
            this.security_level = security_level;
        }

        public String getUser_url() {
            return user_url;
        }

        public void setUser_url(String user_url) {
            this.user_url = user_url;
        }

        public int getVip_level() {
            return vip_level;
        }

        public void setVip_level(int vip_level) {
            this.vip_level = vip_level;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getSrc_channel() {
            return src_channel;
        }

        public void setSrc_channel(String src_channel) {
            this.src_channel = src_channel;
        }

        public int getUser_from() {
            return user_from;
        }

        public void setUser_from(int user_from) {
            this.user_from = user_from;
        }

        public int getIs_pay_user() {
            return is_pay_user;
        }

        public void setIs_pay_user(int is_pay_user) {
            this.is_pay_user = is_pay_user;
        }

        public int getWall_log_switch() {
            return wall_log_switch;
        }

        public void setWall_log_switch(int wall_log_switch) {
            this.wall_log_switch = wall_log_switch;
        }

        public Object getPackage_switch_time() {
            return package_switch_time;
        }

        public void setPackage_switch_time(Object package_switch_time) {
            this.package_switch_time = package_switch_time;
        }

        public int getPackage_level() {
            return package_level;
        }

        public void setPackage_level(int package_level) {
            this.package_level = package_level;
        }

        public int getBilling_type() {
            return billing_type;
        }

        public void setBilling_type(int billing_type) {
            this.billing_type = billing_type;
        }

        public int getPackage_id() {
            return package_id;
        }

        public void setPackage_id(int package_id) {
            this.package_id = package_id;
        }

        public int getIs_own_all_games() {
            return is_own_all_games;
        }

        public void setIs_own_all_games(int is_own_all_games) {
            this.is_own_all_games = is_own_all_games;
        }

        public int getTotal_max_connects() {
            return total_max_connects;
        }

        public void setTotal_max_connects(int total_max_connects) {
            this.total_max_connects = total_max_connects;
        }

        public int getPc_max_connects() {
            return pc_max_connects;
        }

        public void setPc_max_connects(int pc_max_connects) {
            this.pc_max_connects = pc_max_connects;
        }

        public int getMobile_max_connects() {
            return mobile_max_connects;
        }

        public void setMobile_max_connects(int mobile_max_connects) {
            this.mobile_max_connects = mobile_max_connects;
        }

        public String getGame_list() {
            return game_list;
        }

        public void setGame_list(String game_list) {
            this.game_list = game_list;
        }

        public String getHost_game() {
            return host_game;
        }

        public void setHost_game(String host_game) {
            this.host_game = host_game;
        }

        /**
         * Following the JavaBeans is-prefix rule for booleans, introspection reports this getter
         * as the property is_enable_video.
         */
        public boolean isIs_enable_video() {
            return is_enable_video;
        }

        public void setIs_enable_video(boolean is_enable_video) {
            this.is_enable_video = is_enable_video;
        }

        public String getFree_game_list() {
            return free_game_list;
        }

        public void setFree_game_list(String free_game_list) {
            this.free_game_list = free_game_list;
        }

        public String getHardware_id() {
            return hardware_id;
        }

        public void setHardware_id(String hardware_id) {
            this.hardware_id = hardware_id;
        }

        public int getIsSwitchPackage() {
            return isSwitchPackage;
        }

        public void setIsSwitchPackage(int isSwitchPackage) {
            this.isSwitchPackage = isSwitchPackage;
        }

        public String getAccount_token() {
            return account_token;
        }

        public void setAccount_token(String account_token) {
            this.account_token = account_token;
        }

        public String getExpired_time_second() {
            return expired_time_second;
        }

        public void setExpired_time_second(String expired_time_second) {
            this.expired_time_second = expired_time_second;
        }

        public int getExperience_time() {
            return experience_time;
        }

        public void setExperience_time(int experience_time) {
            this.experience_time = experience_time;
        }

        public int getHeart_beat_interval() {
            return heart_beat_interval;
        }

        public void setHeart_beat_interval(int heart_beat_interval) {
            this.heart_beat_interval = heart_beat_interval;
        }

        public ClientIpInfoBean getClient_ip_info() {
            return client_ip_info;
        }

        public void setClient_ip_info(ClientIpInfoBean client_ip_info) {
            this.client_ip_info = client_ip_info;
        }

        /**
         * The client's address and location; in_line_type shares its name and int type with the
         * field on LineListModel.DataBean.ListBean.
         */
        public static class ClientIpInfoBean {
            private String ip;
            /**
             * The en and cn names for the country and the city are stored as separate strings;
             * nothing keeps each pair in sync.
             */
            private String country_name_en;
            private String country_name_cn;
            private String country_iso_code;
            private String city_name_en;
            private String city_name_cn;
            private String city_name_iso_code;
            /**
             * Doubles default to 0.0, so an unset position cannot be told apart from an actual
             * 0.0, 0.0.
             */
            private double latitude;
            private double longitude;
            private int in_line_type;
            private String isp;

            public String getIp() {
                return ip;
            }

            public void setIp(String ip) {
                this.ip = ip;
            }

            public String getCountry_name_en() {
                return country_name_en;
            }

            public void setCountry_name_en(String country_name_en) {
                this.country_name_en = country_name_en;
            }

            public String getCountry_name_cn() {
                return country_name_cn;
            }

            public void setCountry_name_cn(String country_name_cn) {
                this.country_name_cn = country_name_cn;
            }

            public String getCountry_iso_code() {
                return country_iso_code;
            }

            public void setCountry_iso_code(String country_iso_code) {
                this.country_iso_code = country_iso_code;
            }

            public String getCity_name_en() {
                return city_name_en;
            }

            public void setCity_name_en(String city_name_en) {
                this.city_name_en = city_name_en;
            }

            public String getCity_name_cn() {
                return city_name_cn;
            }

            public void setCity_name_cn(String city_name_cn) {
                this.city_name_cn = city_name_cn;
            }

            public String getCity_name_iso_code() {
                return city_name_iso_code;
            }

            public void setCity_name_iso_code(String city_name_iso_code) {
                this.city_name_iso_code = city_name_iso_code;
            }

            public double getLatitude() {
                return latitude;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public int getIn_line_type() {
                return in_line_type;
            }

            public void setIn_line_type(int in_line_type) {
                this.in_line_type = in_line_type;
            }

            public String getIsp() {
                return isp;
            }

            public void setIsp(String isp) {
                this.isp = isp;
            }
        }
    }
}
