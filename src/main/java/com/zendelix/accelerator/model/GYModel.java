/*
 * Nests the config values under data, read as getData().getChallenge(), getData().getGt() and
 * getData().getSuccess().
 */
package com.zendelix.accelerator.model;

/**
 * Reply of /tools/captcha/geetest/config: the first-step values (success, challenge, gt) handed to
 * the Geetest dialog.
 */
public class GYModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Kept as an int, not a boolean, so the number from the reply is passed on unchanged.
         */
        private int success;
        private String challenge;
        private String gt;

        public int getSuccess() {
            return success;
        }

        public void setSuccess(int success) {
            this.success = success;
        }

        public String getChallenge() {
            return challenge;
        }

        public void setChallenge(String challenge) {
            this.challenge = challenge;
        }

        public String getGt() {
            return gt;
        }

        public void setGt(String gt) {
            this.gt = gt;
        }
    }
}
