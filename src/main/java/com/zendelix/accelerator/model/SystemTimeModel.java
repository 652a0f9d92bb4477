package com.zendelix.accelerator.model;

/**
 * Reply of the server-time call; the time is sent back as request_time with the login.
 */
public class SystemTimeModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String time;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
