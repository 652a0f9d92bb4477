/*
 * Getter and setter beans that mirror the nesting of the banner reply: the data object holds a
 * list, and each list entry holds an image and a url.
 */
package com.zendelix.accelerator.model;

import java.util.List;

/**
 * Reply with the activity banners: each has an image path (relative to PIC_BASE_URL) and an
 * optional page URL.
 */
public class BannerModel extends BaseModel {

    /**
     * Only the data object is declared here; code and msg are inherited from BaseModel, as in the
     * other reply models.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String image;
            private String url;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
