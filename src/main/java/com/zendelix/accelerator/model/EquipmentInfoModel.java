package com.zendelix.accelerator.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply with code 400610 (too many devices logged in): the account's sessions. The list is handed
 * to AdminActivity in the "equipment_info" extra, so the beans are Serializable.
 */
public class EquipmentInfoModel extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /** Session id; the ticked ids are sent as out_session. */
        private int id;
        private String user_id;
        private String login_time;
        private String wan_ip;
        private String device_info;
        private IpAddressBean ip_address;
        /** Tick state of the row on the admin screen; not sent by the server. */
        private boolean flag;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getLogin_time() {
            return login_time;
        }

        public void setLogin_time(String login_time) {
            this.login_time = login_time;
        }

        public String getWan_ip() {
            return wan_ip;
        }

        public void setWan_ip(String wan_ip) {
            this.wan_ip = wan_ip;
        }

        public String getDevice_info() {
            return device_info;
        }

        public void setDevice_info(String device_info) {
            this.device_info = device_info;
        }

        public IpAddressBean getIp_address() {
            return ip_address;
        }

        public void setIp_address(IpAddressBean ip_address) {
            this.ip_address = ip_address;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        /**
         * Where the session's IP is located.
         */
        public static class IpAddressBean implements Serializable {

            private String city_name_cn;
            private String city_name_en;

            public String getCity_name_cn() {
                return city_name_cn;
            }

            public void setCity_name_cn(String city_name_cn) {
                this.city_name_cn = city_name_cn;
            }

            public String getCity_name_en() {
                return city_name_en;
            }

            public void setCity_name_en(String city_name_en) {
                this.city_name_en = city_name_en;
            }
        }
    }
}
