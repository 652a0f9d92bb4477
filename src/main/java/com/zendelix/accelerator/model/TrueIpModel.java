package com.zendelix.accelerator.model;

import java.util.List;

/**
 * Reply of /client/linescreen: the speed-test IPs of the lines the server lets this client use.
 */
public class TrueIpModel extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String speed_ip;

        public String getSpeed_ip() {
            return speed_ip;
        }

        public void setSpeed_ip(String speed_ip) {
            this.speed_ip = speed_ip;
        }
    }
}
