/*
 * Holds one package-and-price selection: the two ids, the price's short description and a boolean
 * flag. Unlike the other models here, it neither extends BaseModel nor implements Serializable.
 * package_id and price_id match the names used in RegisterTaoCanModel, but nothing in this class
 * ties them to those records.
 */
package com.zendelix.accelerator.model;

public class TaoCanModel {
    int package_id;
    int price_id;
    String price_short_desc;
    /**
     * Defaults to false and is read through isFlag, the standard boolean getter form.
     */
    boolean flag;

    public int getPackage_id() {
        return package_id;
    }

    public void setPackage_id(int package_id) {
        this.package_id = package_id;
    }

    public int getPrice_id() {
        return price_id;
    }

    public void setPrice_id(int price_id) {
        this.price_id = price_id;
    }

    public String getPrice_short_desc() {
        return price_short_desc;
    }

    public void setPrice_short_desc(String price_short_desc) {
        this.price_short_desc = price_short_desc;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public String toString() {
        return "TaoCanModel{"
                + "package_id="
                + package_id
                + ", price_id="
                + price_id
                + ", price_short_desc='"
                + price_short_desc
                + '\''
                + ", flag="
                + flag
                + '}';
    }
}
