package com.zendelix.accelerator.model;

import java.util.List;

/**
 * The router plugin list fetched from PLUGIN_UPDATE_URL: per manufacturer and router type, the
 * plugin/firmware download URL, its version, the router system and the SSH port to install over.
 * A static file rather than an API reply, so it has no code/msg envelope.
 */
public class RouterDownloadModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String manufacturer;
        private String type;
        private String url;
        private String system;
        /** Decimal port number as a string (parsed with Integer.parseInt). */
        private String ssh_port;
        private String version;

        public String getManufacturer() {
            return manufacturer;
        }

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getSystem() {
            return system;
        }

        public void setSystem(String system) {
            this.system = system;
        }

        public String getSsh_port() {
            return ssh_port;
        }

        public void setSsh_port(String ssh_port) {
            this.ssh_port = ssh_port;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
