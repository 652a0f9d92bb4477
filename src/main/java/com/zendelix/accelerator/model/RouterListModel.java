/*
 * Holds the parsed device list: data.dev_list has one DevListBean per LAN device, with its name,
 * IP, MAC and proxy flag. Field names match the reply's JSON keys, so they must keep their
 * spelling.
 */
package com.zendelix.accelerator.model;

import java.util.List;

/**
 * The router's answer to dev_info: the devices on its LAN and whether each is proxied
 * (isproxy != 0).
 */
public class RouterListModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Stays null when the reply has no dev_list key, so a caller checks it before iterating.
         */
        private List<DevListBean> dev_list;

        public List<DevListBean> getDev_list() {
            return dev_list;
        }

        public void setDev_list(List<DevListBean> dev_list) {
            this.dev_list = dev_list;
        }

        public static class DevListBean {

            private String name;
            private String ip;
            private String mac;
            /**
             * An int rather than a boolean: any nonzero value counts as proxied, and a missing key
             * leaves 0, read as not proxied.
             */
            private int isproxy;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIp() {
                return ip;
            }

            public void setIp(String ip) {
                this.ip = ip;
            }

            public String getMac() {
                return mac;
            }

            public void setMac(String mac) {
                this.mac = mac;
            }

            public int getIsproxy() {
                return isproxy;
            }

            public void setIsproxy(int isproxy) {
                this.isproxy = isproxy;
            }
        }
    }
}
