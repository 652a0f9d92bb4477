/*
 * Holds a get_latency reply in the same shape as ReceiveGetStateModel: a type string and a
 * DataBean of server_ip, latency, lostpacket and time, reached through getters and setters.
 */
package com.zendelix.accelerator.model.websocket.receive;

import com.zendelix.accelerator.model.BaseModel;

public class RouterLineModel extends BaseModel {

    /**
     * type : get_latency
     * data : {"server_ip":"...","latency":2200,"lostpacket":0,"time":1552327354}
     */

    private String type;
    private DataBean data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The field names follow the JSON keys in the sample above. Unlike ReceiveGetStateModel, both
     * latency and lostpacket are doubles here.
     */
    public static class DataBean {
        /**
         * latency : 2200.0
         * lostpacket : 0.0
         * time : 1552327354
         */

        private String server_ip;
        private double latency;
        private double lostpacket;
        private long time;

        public String getServer_ip() {
            return server_ip;
        }

        public void setServer_ip(String server_ip) {
            this.server_ip = server_ip;
        }

        public double getLatency() {
            return latency;
        }

        public void setLatency(double latency) {
            this.latency = latency;
        }

        public double getLostpacket() {
            return lostpacket;
        }

        public void setLostpacket(double lostpacket) {
            this.lostpacket = lostpacket;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
