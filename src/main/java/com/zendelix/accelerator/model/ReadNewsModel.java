package com.zendelix.accelerator.model;

/**
 * Notice list reply. Only the list row (ListBean) is used, by the notice list adapter.
 */
public class ReadNewsModel extends BaseModel {

    public static class DataBean {

        public static class ListBean {

            private String title;
            /** Seconds since the epoch. */
            private long publish_time;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public long getPublish_time() {
                return publish_time;
            }

            public void setPublish_time(long publish_time) {
                this.publish_time = publish_time;
            }
        }
    }
}
