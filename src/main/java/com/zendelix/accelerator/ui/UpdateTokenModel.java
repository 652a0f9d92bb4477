package com.zendelix.accelerator.ui;

import com.zendelix.accelerator.model.BaseModel;

/**
 * Reply of the heartbeat /client/speedtoken: the fresh line credentials VpnService sends to the
 * line server over TCP (cmd=1).
 */
public class UpdateTokenModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String line_user;
        private String line_token;

        public String getLine_user() {
            return line_user;
        }

        public void setLine_user(String line_user) {
            this.line_user = line_user;
        }

        public String getLine_token() {
            return line_token;
        }

        public void setLine_token(String line_token) {
            this.line_token = line_token;
        }
    }
}
