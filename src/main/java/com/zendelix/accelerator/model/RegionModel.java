/*
 * Holds the region lookup's payload under data; the code/msg envelope comes from BaseModel.
 * DataBean's field names match the reply's JSON keys, so renaming one stops that value from being
 * filled.
 */
package com.zendelix.accelerator.model;

/**
 * Reply of the geo-IP region lookup: the region code (0 = overseas), the province code and the
 * default phone calling code.
 */
public class RegionModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * A plain int, so a reply without this key leaves 0, which reads the same as the overseas
         * code.
         */
        private int region_code;
        private String province_code;
        private int mobile_code;

        public int getRegion_code() {
            return region_code;
        }

        public void setRegion_code(int region_code) {
            this.region_code = region_code;
        }

        public String getProvince_code() {
            return province_code;
        }

        public void setProvince_code(String province_code) {
            this.province_code = province_code;
        }

        public int getMobile_code() {
            return mobile_code;
        }

        public void setMobile_code(int mobile_code) {
            this.mobile_code = mobile_code;
        }
    }
}
