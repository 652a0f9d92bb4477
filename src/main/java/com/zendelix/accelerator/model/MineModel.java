/*
 * Holds a summary of account time and billing. The outer model wraps one DataBean containing
 * expiry strings, a long expiry stamp, the billing type, the pause status and experience-time
 * values. Both classes override toString, and the outer one prints the inner one through
 * concatenation. Neither class implements Serializable.
 */
package com.zendelix.accelerator.model;

public class MineModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Delegates to DataBean.toString; a null data prints as "MineModel{data=null}".
     */
    @Override
    public String toString() {
        return "MineModel{" +
                "data=" + data +
                '}';
    }

    public static class DataBean {

        private String expired_time;
        private String expired_time_second;
        /**
         * A long can hold values above 2147483647, the largest int, so large stamps are not
         * truncated.
         */
        private long expired_time_stamp;
        private int billing_type;
        private int pause_status;
        private String experience_expiry_time;
        /**
         * A long here but an int in LoadInfoModel.DataBean, so copying a value from this class
         * into that one needs an explicit cast, which can truncate.
         */
        private long experience_time;

        public String getExpired_time() {
            return expired_time;
        }

        public void setExpired_time(String expired_time) {
            this.expired_time = expired_time;
        }

        public String getExpired_time_second() {
            return expired_time_second;
        }

        public void setExpired_time_second(String expired_time_second) {
            this.expired_time_second = expired_time_second;
        }

        public long getExpired_time_stamp() {
            return expired_time_stamp;
        }

        public void setExpired_time_stamp(long expired_time_stamp) {
            this.expired_time_stamp = expired_time_stamp;
        }

        public int getBilling_type() {
            return billing_type;
        }

        public void setBilling_type(int billing_type) {
            this.billing_type = billing_type;
        }

        public int getPause_status() {
            return pause_status;
        }

        public void setPause_status(int pause_status) {
            this.pause_status = pause_status;
        }

        public String getExperience_expiry_time() {
            return experience_expiry_time;
        }

        public void setExperience_expiry_time(String experience_expiry_time) {
            this.experience_expiry_time = experience_expiry_time;
        }

        public long getExperience_time() {
            return experience_time;
        }

        public void setExperience_time(long experience_time) {
            this.experience_time = experience_time;
        }

        /**
         * Prints all seven fields; strings are single-quoted, so a null expiry string appears as
         * 'null', and unset longs appear as 0.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "expired_time='" + expired_time + '\'' +
                    ", expired_time_second='" + expired_time_second + '\'' +
                    ", expired_time_stamp=" + expired_time_stamp +
                    ", billing_type=" + billing_type +
                    ", pause_status=" + pause_status +
                    ", experience_expiry_time='" + experience_expiry_time + '\'' +
                    ", experience_time=" + experience_time +
                    '}';
        }
    }
}
