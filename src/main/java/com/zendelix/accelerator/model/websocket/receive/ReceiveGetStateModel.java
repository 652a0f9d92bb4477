/*
 * Holds a get_status reply: a type string and a nested DataBean. The DataBean carries server_ip,
 * latency, lostpacket and time, read and written only through plain getters and setters.
 */
package com.zendelix.accelerator.model.websocket.receive;

import com.zendelix.accelerator.model.BaseModel;

public class ReceiveGetStateModel extends BaseModel {

    /**
     * type : get_status
     * data : {"server_ip":"...","latency":23.40429687,"lostpacket":0,"time":1552963653}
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
     * The snake_case field names match the JSON keys in the sample above, so renaming a field
     * separates it from its key.
     */
    public static class DataBean {
        /**
         * latency : 23.40429687
         * lostpacket : 0.0
         * time : 1552963653
         */

        private String server_ip;
        /**
         * latency is a double so that fractional samples such as 23.40429687 keep their digits.
         * lostpacket is a float here, but a double in RouterLineModel.
         */
        private double latency;
        private float lostpacket;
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

        public float getLostpacket() {
            return lostpacket;
        }

        public void setLostpacket(float lostpacket) {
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
