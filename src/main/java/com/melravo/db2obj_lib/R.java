package com.melravo.db2obj_lib;

public final class R {
    public static final class string {
        public static final int app_name = 2131755121;
    }
}
