package com.zendelix.accelerator.model;

/**
 * Reply of the password-change code request: the key to send back with the code.
 */
public class UserCodeModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String verify_key;

        public String getVerify_key() {
            return verify_key;
        }

        public void setVerify_key(String verify_key) {
            this.verify_key = verify_key;
        }
    }
}
