package com.zendelix.accelerator.model;

/**
 * Reply of /client/register. The register screens only receive the DataBean type in
 * onRegister; none of its values is read, so it declares none.
 */
public class RegisterModel extends BaseModel {

    public static class DataBean {
    }
}
