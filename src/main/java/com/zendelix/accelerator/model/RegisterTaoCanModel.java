/*
 * Holds a list of DataBean package entries on top of BaseModel, and each entry holds its own list
 * of PriceBean entries, forming a two-level tree of packages and their prices. Every accessor
 * stores or returns its field directly, so lists are shared by reference with the caller and stay
 * null until set. Numeric fields are plain ints that default to 0 when never assigned, so a stored
 * 0 cannot be told apart from a missing value.
 */
package com.zendelix.accelerator.model;

import java.util.List;

public class RegisterTaoCanModel extends BaseModel {
    /**
     * Null until setData is called, so code that iterates over it must check for null first.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One package record; static nested, so it can be built without an outer instance.
     */
    public static class DataBean {
        private int package_id;
        private String package_title;
        private int package_is_recommend;
        /**
         * short_desc is an int and package_short_desc is a String; they are separate fields, and
         * neither is derived from the other.
         */
        private int short_desc;
        private String package_short_desc;
        private String package_desc;
        private int billing_type;
        private int price_type;
        /**
         * Both region code fields are kept as raw strings; this class does no splitting or
         * validation of them.
         */
        private String include_region_codes;
        private String exclude_region_codes;
        /**
         * Each package carries its own price list, and nothing here makes price_id unique, so the
         * same id can appear under two packages.
         */
        private List<PriceBean> price;

        public int getPackage_id() {
            return package_id;
        }

        public void setPackage_id(int package_id) {
            this.package_id = package_id;
        }

        public String getPackage_title() {
            return package_title;
        }

        public void setPackage_title(String package_title) {
            this.package_title = package_title;
        }

        public int getPackage_is_recommend() {
            return package_is_recommend;
        }

        public void setPackage_is_recommend(int package_is_recommend) {
            this.package_is_recommend = package_is_recommend;
        }

        public int getShort_desc() {
            return short_desc;
        }

        public void setShort_desc(int short_desc) {
            this.short_desc = short_desc;
        }

        public String getPackage_short_desc() {
            return package_short_desc;
        }

        public void setPackage_short_desc(String package_short_desc) {
            this.package_short_desc = package_short_desc;
        }

        public String getPackage_desc() {
            return package_desc;
        }

        public void setPackage_desc(String package_desc) {
            this.package_desc = package_desc;
        }

        public int getBilling_type() {
            return billing_type;
        }

        public void setBilling_type(int billing_type) {
            this.billing_type = billing_type;
        }

        public int getPrice_type() {
            return price_type;
        }

        public void setPrice_type(int price_type) {
            this.price_type = price_type;
        }

        public String getInclude_region_codes() {
            return include_region_codes;
        }

        public void setInclude_region_codes(String include_region_codes) {
            this.include_region_codes = include_region_codes;
        }

        public String getExclude_region_codes() {
            return exclude_region_codes;
        }

        public void setExclude_region_codes(String exclude_region_codes) {
            this.exclude_region_codes = exclude_region_codes;
        }

        /**
         * Returns the list itself rather than a copy, so changes made through it show up in this
         * bean.
         */
        public List<PriceBean> getPrice() {
            return price;
        }

        public void setPrice(List<PriceBean> price) {
            this.price = price;
        }

        /**
         * One price option under a package. package_id is not stored here, so the link to its
         * package exists only through the list that holds it.
         */
        public static class PriceBean {
            private int price_id;
            private String price_title;
            /**
             * An int, so fractional amounts cannot be stored here directly.
             */
            private int price_num;
            private int price_is_recommend;
            /**
             * Only stored; this class does no sorting by it.
             */
            private int price_order_num;
            private String price_short_desc;
            private String price_desc;

            public int getPrice_id() {
                return price_id;
            }

            public void setPrice_id(int price_id) {
                this.price_id = price_id;
            }

            public String getPrice_title() {
                return price_title;
            }

            public void setPrice_title(String price_title) {
                this.price_title = price_title;
            }

            public int getPrice_num() {
                return price_num;
            }

            public void setPrice_num(int price_num) {
                this.price_num = price_num;
            }

            public int getPrice_is_recommend() {
                return price_is_recommend;
            }

            public void setPrice_is_recommend(int price_is_recommend) {
                this.price_is_recommend = price_is_recommend;
            }

            public int getPrice_order_num() {
                return price_order_num;
            }

            public void setPrice_order_num(int price_order_num) {
                this.price_order_num = price_order_num;
            }

            public String getPrice_short_desc() {
                return price_short_desc;
            }

            public void setPrice_short_desc(String price_short_desc) {
                this.price_short_desc = price_short_desc;
            }

            public String getPrice_desc() {
                return price_desc;
            }

            public void setPrice_desc(String price_desc) {
                this.price_desc = price_desc;
            }
        }
    }
}
