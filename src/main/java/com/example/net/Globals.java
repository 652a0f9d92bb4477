package com.example.net;

import com.google.gson.Gson;

/**
 * Shared Gson instance for the router websocket messages (serialising outgoing messages and
 * parsing the replies).
 */
public class Globals {

    public static final Gson GSON = new Gson();
}
