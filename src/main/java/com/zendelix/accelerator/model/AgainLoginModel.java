package com.zendelix.accelerator.model;

/**
 * Reply with code 400333 (login queue): how many seconds to wait before logging in again.
 */
public class AgainLoginModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /** Seconds, as a decimal string (callers parse it with Integer.valueOf). */
        private String sign_load_time;

        public String getSign_load_time() {
            return sign_load_time;
        }

        public void setSign_load_time(String sign_load_time) {
            this.sign_load_time = sign_load_time;
        }
    }
}
