/*
 * Outgoing start message whose constructor sets only type. server_list, the token, the ids, the
 * minutes, is_bypass_china (an int, not a boolean) and both string settings keep Java defaults
 * (null or 0) until a caller assigns them.
 */
package com.zendelix.accelerator.model.websocket.send;

import java.util.List;

/**
 * describe :开启加速的参数
 */
public class SendStartAccWebSocketMessage {

    public String type;
    public List<SendStartAccWSChild> server_list;

    public String account_token;
    public int area_id;
    public int game_id;

    public int refresh_minutes;
    public int is_bypass_china;
    public String ss_rules;
    public String service_url;

    public SendStartAccWebSocketMessage(String type) {
        this.type = type;
    }
}
