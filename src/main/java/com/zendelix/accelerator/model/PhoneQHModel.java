package com.zendelix.accelerator.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply with the phone country codes: a short list of top countries and the full list grouped by
 * initial letter. DataBean and its rows are Serializable because the list travels to
 * ChooseCountryActivity in the "phoneModel" extra and the chosen row comes back in
 * "select_country".
 */
public class PhoneQHModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private List<ListCountryBean> list_country;
        private List<TopCountryBean> top_country;

        public List<ListCountryBean> getList_country() {
            return list_country;
        }

        public void setList_country(List<ListCountryBean> list_country) {
            this.list_country = list_country;
        }

        public List<TopCountryBean> getTop_country() {
            return top_country;
        }

        public void setTop_country(List<TopCountryBean> top_country) {
            this.top_country = top_country;
        }

        /**
         * One country of the full list. type 0 is a country row; the screens also create rows of
         * type 1 that carry only a group and serve as the group's header.
         */
        public static class ListCountryBean implements Serializable {

            // The calling code arrives under "code"; the field is renamed so it does not read as
            // the envelope's code.
            @SerializedName("code")
            private int codeX;
            private String ico;
            private String name;
            private String group;
            private int type;

            public int getCodeX() {
                return codeX;
            }

            public void setCodeX(int codeX) {
                this.codeX = codeX;
            }

            public String getIco() {
                return ico;
            }

            public void setIco(String ico) {
                this.ico = ico;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getGroup() {
                return group;
            }

            public void setGroup(String group) {
                this.group = group;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /** One country of the top list; the members of ListCountryBean (type 1 = the "Hot" header). */
        public static class TopCountryBean extends ListCountryBean {
        }
    }
}
