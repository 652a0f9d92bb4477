/*
 * Parsed get_version reply: data carries the router's manufacturer, model and installed plug-in
 * version, all kept as strings under the JSON key names. Because version stays a string, any
 * ordering against the plug-in list's version is left to the caller.
 */
package com.zendelix.accelerator.model.websocket.receive;

import com.zendelix.accelerator.model.BaseModel;

/**
 * The router's reply to get_version: manufacturer, model and plugin version, compared with the
 * plugin list to decide on upgrade_firmware.
 */
public class RouterVersionModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String manufacturer;
        private String model;
        private String version;

        public String getManufacturer() {
            return manufacturer;
        }

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
