/*
 * Holds a titled list of game entries as serializable value objects: the outer model owns the
 * list, and each nested entry carries one game's address, names, image references with their
 * checksums and two integer values. Equality is structural. The outer equals compares the title
 * and then the list element by element through the entry's equals, and hashCode is built from the
 * same fields so the two agree. The entry's two int fields sit outside equals, hashCode and
 * toString, so entries that differ only in them count as the same.
 */
package com.zendelix.accelerator.model;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Fields are package-private, and the setters do no validation. So title and gameData may be null,
 * and the list reference is stored as given.
 */
public class GameInfoModel implements Serializable {
    String title;
    List<GameModel>gameData;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored list itself, so callers that add, remove or edit entries through it
     * change this model's equals and hashCode results.
     */
    public List<GameModel> getGameData() {
        return gameData;
    }

    public void setGameData(List<GameModel> gameData) {
        this.gameData = gameData;
    }

    @Override
    public String toString() {
        return "GameInfoModel{" +
                "title='" + title + '\'' +
                ", gameData=" + gameData +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance is never equal to a plain
        // GameInfoModel and equals stays symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        GameInfoModel that = (GameInfoModel) o;

        // Null-safe: two null titles match, while a null title against a non-null one fails
        // without calling equals on null.
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        // List equality is ordered and delegates to GameModel.equals for each element, so the same
        // entries in a different order make two models unequal.
        return gameData != null ? gameData.equals(that.gameData) : that.gameData == null;
    }

    /** From the fields equals compares, so equal models hash alike. */
    @Override
    public int hashCode() {
        return Objects.hash(title, gameData);
    }

    /**
     * One game entry. Its equals and hashCode are built from its eleven String fields only.
     */
    public static class GameModel implements Serializable{
        String baseurl;
        String game;
        String gameid;
        String alias;
        String hot;
        /**
         * These two primitive ints default to 0 when unset and are not part of equals, hashCode or
         * toString.
         */
        int ping_lines_count;
        int isp_name_weight;

        String small_image;
        String large_image;
        String bundlename;
        String white_list;
        String small_image_md5;
        String large_image_md5;

        public String getBaseurl() {
            return baseurl;
        }

        public void setBaseurl(String baseurl) {
            this.baseurl = baseurl;
        }

        public String getGame() {
            return game;
        }

        public void setGame(String game) {
            this.game = game;
        }

        public String getGameid() {
            return gameid;
        }

        public void setGameid(String gameid) {
            this.gameid = gameid;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public String getHot() {
            return hot;
        }

        public void setHot(String hot) {
            this.hot = hot;
        }

        public String getSmall_image() {
            return small_image;
        }

        public void setSmall_image(String small_image) {
            this.small_image = small_image;
        }

        public String getLarge_image() {
            return large_image;
        }

        public void setLarge_image(String large_image) {
            this.large_image = large_image;
        }

        public String getBundlename() {
            return bundlename;
        }

        public void setBundlename(String bundlename) {
            this.bundlename = bundlename;
        }

        public String getWhite_list() {
            return white_list;
        }

        public void setWhite_list(String white_list) {
            this.white_list = white_list;
        }

        public String getSmall_image_md5() {
            return small_image_md5;
        }

        public void setSmall_image_md5(String small_image_md5) {
            this.small_image_md5 = small_image_md5;
        }

        public String getLarge_image_md5() {
            return large_image_md5;
        }

        public void setLarge_image_md5(String large_image_md5) {
            this.large_image_md5 = large_image_md5;
        }

        public int getPing_lines_count() {
            return ping_lines_count;
        }

        public void setPing_lines_count(int ping_lines_count) {
            this.ping_lines_count = ping_lines_count;
        }

        public int getIsp_name_weight() {
            return isp_name_weight;
        }

        public void setIsp_name_weight(int isp_name_weight) {
            this.isp_name_weight = isp_name_weight;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Exact class match, as in the outer model, so a subclass entry never compares equal
            // to a GameModel.
            if (o == null || getClass() != o.getClass()) return false;

            GameModel gameModel = (GameModel) o;

            // Each String field is compared in the same null-safe way, returning false at the
            // first mismatch; ping_lines_count and isp_name_weight are never checked.
            if (baseurl != null ? !baseurl.equals(gameModel.baseurl) : gameModel.baseurl != null)
                return false;
            if (game != null ? !game.equals(gameModel.game) : gameModel.game != null) return false;
            if (gameid != null ? !gameid.equals(gameModel.gameid) : gameModel.gameid != null)
                return false;
            if (alias != null ? !alias.equals(gameModel.alias) : gameModel.alias != null)
                return false;
            if (hot != null ? !hot.equals(gameModel.hot) : gameModel.hot != null) return false;
            if (small_image != null ? !small_image.equals(gameModel.small_image) : gameModel.small_image != null)
                return false;
            if (large_image != null ? !large_image.equals(gameModel.large_image) : gameModel.large_image != null)
                return false;
            if (bundlename != null ? !bundlename.equals(gameModel.bundlename) : gameModel.bundlename != null)
                return false;
            if (white_list != null ? !white_list.equals(gameModel.white_list) : gameModel.white_list != null)
                return false;
            if (small_image_md5 != null ? !small_image_md5.equals(gameModel.small_image_md5) : gameModel.small_image_md5 != null)
                return false;
            return large_image_md5 != null ? large_image_md5.equals(gameModel.large_image_md5) : gameModel.large_image_md5 == null;
        }

        @Override
        public int hashCode() {
            // Hashes exactly the eleven fields that equals compares. Two entries that differ only
            // in the int fields therefore get the same hash, which matches equals treating them as
            // equal.
            return Objects.hash(baseurl, game, gameid, alias, hot, small_image, large_image, bundlename,
                    white_list, small_image_md5, large_image_md5);
        }

        @Override
        public String toString() {
            // Lists the String fields in declaration order with each value in quotes; the two int
            // fields are left out, so this text never shows them.
            return "GameModel{" +
                    "baseurl='" + baseurl + '\'' +
                    ", game='" + game + '\'' +
                    ", gameid='" + gameid + '\'' +
                    ", alias='" + alias + '\'' +
                    ", hot='" + hot + '\'' +
                    ", small_image='" + small_image + '\'' +
                    ", large_image='" + large_image + '\'' +
                    ", bundlename='" + bundlename + '\'' +
                    ", white_list='" + white_list + '\'' +
                    ", small_image_md5='" + small_image_md5 + '\'' +
                    ", large_image_md5='" + large_image_md5 + '\'' +
                    '}';
        }
    }


}
