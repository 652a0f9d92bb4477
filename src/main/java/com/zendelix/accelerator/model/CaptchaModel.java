/*
 * Bean for the captcha-check reply, read as getData().getIs_validate().
 */
package com.zendelix.accelerator.model;

/**
 * Reply of /tools/is_captcha: whether a picture captcha must be solved (is_validate != 0).
 */
public class CaptchaModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * As a Java int this starts at 0 until a value is set.
         */
        private int is_validate;

        public int getIs_validate() {
            return is_validate;
        }

        public void setIs_validate(int is_validate) {
            this.is_validate = is_validate;
        }
    }
}
