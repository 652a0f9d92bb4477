package com.zendelix.accelerator.model;

/**
 * Reply of /client/sso: the token the H5 pages (recharge, notices, about) are opened with.
 */
public class TopUpModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String account_token;

        public String getAccount_token() {
            return account_token;
        }

        public void setAccount_token(String account_token) {
            this.account_token = account_token;
        }
    }
}
