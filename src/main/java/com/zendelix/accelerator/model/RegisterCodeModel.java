/*
 * Holds one DataBean payload on top of whatever BaseModel carries. The bean keeps three strings,
 * two keys and an expiry time, and stores and returns each exactly as given, with no parsing or
 * checks.
 */
package com.zendelix.accelerator.model;

public class RegisterCodeModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an outer RegisterCodeModel. expiry_time stays a
     * String, so any conversion to a time value has to be done by the caller.
     */
    public static class DataBean {
        private String smscode_key;
        private String expiry_time;
        private String emailcode_key;

        public String getSmscode_key() {
            return smscode_key;
        }

        public void setSmscode_key(String smscode_key) {
            this.smscode_key = smscode_key;
        }

        public String getExpiry_time() {
            return expiry_time;
        }

        public void setExpiry_time(String expiry_time) {
            this.expiry_time = expiry_time;
        }

        public String getEmailcode_key() {
            return emailcode_key;
        }

        public void setEmailcode_key(String emailcode_key) {
            this.emailcode_key = emailcode_key;
        }
    }
}
