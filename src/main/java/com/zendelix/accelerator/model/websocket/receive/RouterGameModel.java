package com.zendelix.accelerator.model.websocket.receive;

import com.zendelix.accelerator.model.BaseModel;

/**
 * The router's report of the game it is accelerating (event CONSOLE_GAME_IS_ACC). Field names are
 * the JSON keys.
 */
public class RouterGameModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String game_name;
        private int game_type;

        public String getGame_name() {
            return game_name;
        }

        public void setGame_name(String game_name) {
            this.game_name = game_name;
        }

        public int getGame_type() {
            return game_type;
        }

        public void setGame_type(int game_type) {
            this.game_type = game_type;
        }
    }
}
