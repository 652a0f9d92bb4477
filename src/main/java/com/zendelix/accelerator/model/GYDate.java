/*
 * Carries the Geetest result as five strings, each with a getter and setter, plus a toString that
 * prints them all.
 */
package com.zendelix.accelerator.model;

/**
 * The Geetest dialog's result JSON, parsed with Gson and sent on as "geetest_validate" with the
 * SMS code request. Not an API reply, so not a BaseModel.
 */
public class GYDate {

    private String type;
    private String geetest_challenge;
    private String geetest_validate;
    private String geetest_seccode;
    private String server_status;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGeetest_challenge() {
        return geetest_challenge;
    }

    public void setGeetest_challenge(String geetest_challenge) {
        this.geetest_challenge = geetest_challenge;
    }

    public String getGeetest_validate() {
        return geetest_validate;
    }

    public void setGeetest_validate(String geetest_validate) {
        this.geetest_validate = geetest_validate;
    }

    public String getGeetest_seccode() {
        return geetest_seccode;
    }

    public void setGeetest_seccode(String geetest_seccode) {
        this.geetest_seccode = geetest_seccode;
    }

    public String getServer_status() {
        return server_status;
    }

    public void setServer_status(String server_status) {
        this.server_status = server_status;
    }

    /**
     * Lists the five fields in declaration order, each value in single quotes; a null field prints
     * as the text null, for example type='null'.
     */
    @Override
    public String toString() {
        return "GYDate{" +
                "type='" + type + '\'' +
                ", geetest_challenge='" + geetest_challenge + '\'' +
                ", geetest_validate='" + geetest_validate + '\'' +
                ", geetest_seccode='" + geetest_seccode + '\'' +
                ", server_status='" + server_status + '\'' +
                '}';
    }
}
