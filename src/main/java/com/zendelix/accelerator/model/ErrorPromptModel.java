package com.zendelix.accelerator.model;

/**
 * Error reply (codes 400334 / 400816) whose data carries a remark shown under the message.
 */
public class ErrorPromptModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String remark;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
