package com.zendelix.accelerator.model;

/**
 * Reply of /tools/captcha: the picture captcha as a base64 data URI (img) and the key to send back
 * with the answer.
 */
public class PictureModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String img;
        private String key;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }
}
