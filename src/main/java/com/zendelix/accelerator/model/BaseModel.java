package com.zendelix.accelerator.model;

/**
 * The envelope every API reply shares: {"code":0,"msg":"...","data":...}. Presenters parse a reply
 * into this class first to read code and msg, then parse it again into the subclass that carries
 * the data. code 0 means success; the other codes are the server's error codes.
 */
public class BaseModel {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
