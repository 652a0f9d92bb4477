/*
 * Holds a list of lines together with shared rule strings. The outer model wraps one DataBean,
 * which holds three platform rule strings, an android_package_dependence string and a List of
 * ListBean entries. Each ListBean describes one line with ids, delays, coordinates as doubles and
 * a distance. The toString methods chain together: LineListModel prints data, DataBean prints its
 * list, and the List's own toString calls ListBean.toString on each element, producing one nested
 * text dump. Unlike LineDetailModel, none of these classes implements Serializable.
 */
package com.zendelix.accelerator.model;

import java.util.List;

public class LineListModel extends BaseModel {

    /**
     * Null until setData is called; in that case toString yields "LineListModel{data=null}".
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Delegates to DataBean.toString through string concatenation, so a null data prints as "null"
     * instead of throwing.
     */
    @Override
    public String toString() {
        return "LineListModel{" +
                "data=" + data +
                '}';
    }

    public static class DataBean {

        /**
         * The same three rule-string names also appear on LineDetailModel.DataBean, but the two
         * classes hold separate copies of those values.
         */
        private String game_android_rules;
        private String game_ios_rules;
        private String game_ss_rules;
        /**
         * Declared ahead of its accessors, with the list field placed after them; declaration
         * order has no effect on behaviour here.
         */
        private String android_package_dependence;

        public String getAndroid_package_dependence() {
            return android_package_dependence;
        }

        public void setAndroid_package_dependence(String android_package_dependence) {
            this.android_package_dependence = android_package_dependence;
        }

        /**
         * Null until setList is called; DataBean.toString then prints "list=null".
         */
        private List<ListBean> list;

        public String getGame_android_rules() {
            return game_android_rules;
        }

        public void setGame_android_rules(String game_android_rules) {
            this.game_android_rules = game_android_rules;
        }

        public String getGame_ios_rules() {
            return game_ios_rules;
        }

        public void setGame_ios_rules(String game_ios_rules) {
            this.game_ios_rules = game_ios_rules;
        }

        public String getGame_ss_rules() {
            return game_ss_rules;
        }

        public void setGame_ss_rules(String game_ss_rules) {
            this.game_ss_rules = game_ss_rules;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Stores the reference directly, so the caller and this bean share one list.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Prints only four of the five fields: android_package_dependence is not included. Strings
         * are wrapped in single quotes, so a null prints as 'null' and an empty string prints as
         * ''.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "game_android_rules='" + game_android_rules + '\'' +
                    ", game_ios_rules='" + game_ios_rules + '\'' +
                    ", game_ss_rules='" + game_ss_rules + '\'' +
                    ", list=" + list +
                    '}';
        }

        /**
         * One line entry in DataBean.list; its ids and delays are ints, and its position and
         * distance are doubles.
         */
        public static class ListBean {

            private int area_id;
            private int line_id;
            private int fixed_delays;
            private int server_delays;
            /**
             * Unlike the int line_id, this is a String, so the two are not interchangeable without
             * conversion.
             */
            private String download_line_id;
            private String line_title;
            private String line_layout_code;
            private String line_enter;
            private String line_exit;
            private String provider;
            private int in_line_type;
            private String speed_ip;
            /**
             * latitude and longitude are doubles that default to 0.0, so an unset position reads
             * as 0.0, 0.0.
             */
            private double latitude;
            private double longitude;
            private String isp;
            /**
             * Kept alongside the int in_line_type; nothing here keeps the name and the number
             * consistent.
             */
            private String in_line_type_name;
            /**
             * A third delay value, stored as given; it is not derived from fixed_delays or
             * server_delays.
             */
            private int line_delays;
            /**
             * Only stored here; nothing in this class computes it from latitude and longitude.
             */
            private double distance;

            public int getArea_id() {
                return area_id;
            }

            public void setArea_id(int area_id) {
                this.area_id = area_id;
            }

            public int getLine_id() {
                return line_id;
            }

            public void setLine_id(int line_id) {
                this.line_id = line_id;
            }

            public int getFixed_delays() {
                return fixed_delays;
            }

            public void setFixed_delays(int fixed_delays) {
                this.fixed_delays = fixed_delays;
            }

            public int getServer_delays() {
                return server_delays;
            }

            public void setServer_delays(int server_delays) {
                this.server_delays = server_delays;
            }

            public String getDownload_line_id() {
                return download_line_id;
            }

            public void setDownload_line_id(String download_line_id) {
                this.download_line_id = download_line_id;
            }

            public String getLine_title() {
                return line_title;
            }

            public void setLine_title(String line_title) {
                this.line_title = line_title;
            }

            public String getLine_layout_code() {
                return line_layout_code;
            }

            public void setLine_layout_code(String line_layout_code) {
                this.line_layout_code = line_layout_code;
            }

            public String getLine_enter() {
                return line_enter;
            }

            public void setLine_enter(String line_enter) {
                this.line_enter = line_enter;
            }

            public String getLine_exit() {
                return line_exit;
            }

            public void setLine_exit(String line_exit) {
                this.line_exit = line_exit;
            }

            public String getProvider() {
                return provider;
            }

            public void setProvider(String provider) {
                this.provider = provider;
            }

            public int getIn_line_type() {
                return in_line_type;
            }

            public void setIn_line_type(int in_line_type) {
                this.in_line_type = in_line_type;
            }

            public String getSpeed_ip() {
                return speed_ip;
            }

            public void setSpeed_ip(String speed_ip) {
                this.speed_ip = speed_ip;
            }

            public double getLatitude() {
                return latitude;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public String getIsp() {
                return isp;
            }

            public void setIsp(String isp) {
                this.isp = isp;
            }

            public String getIn_line_type_name() {
                return in_line_type_name;
            }

            public void setIn_line_type_name(String in_line_type_name) {
                this.in_line_type_name = in_line_type_name;
            }

            public int getLine_delays() {
                return line_delays;
            }

            public void setLine_delays(int line_delays) {
                this.line_delays = line_delays;
            }

            public double getDistance() {
                return distance;
            }

            public void setDistance(double distance) {
                this.distance = distance;
            }

            /**
             * Prints all 18 fields in declaration order, with doubles in Java's default format;
             * for example, a latitude of 31.5 prints as "latitude=31.5", and an unset latitude
             * prints as "latitude=0.0".
             */
            @Override
            public String toString() {
                return "ListBean{" +
                        "area_id=" + area_id +
                        ", line_id=" + line_id +
                        ", fixed_delays=" + fixed_delays +
                        ", server_delays=" + server_delays +
                        ", download_line_id='" + download_line_id + '\'' +
                        ", line_title='" + line_title + '\'' +
                        ", line_layout_code='" + line_layout_code + '\'' +
                        ", line_enter='" + line_enter + '\'' +
                        ", line_exit='" + line_exit + '\'' +
                        ", provider='" + provider + '\'' +
                        ", in_line_type=" + in_line_type +
                        ", speed_ip='" + speed_ip + '\'' +
                        ", latitude=" + latitude +
                        ", longitude=" + longitude +
                        ", isp='" + isp + '\'' +
                        ", in_line_type_name='" + in_line_type_name + '\'' +
                        ", line_delays=" + line_delays +
                        ", distance=" + distance +
                        '}';
            }
        }
    }
}
