/*
 * Carries a game catalog as serializable models: a list of game entries and a list of per-code
 * groups, each group holding activity records and area records. A game entry mixes catalog data
 * with the state of one file download. Its getFileName derives a file name from the download link
 * when none is set and caches it in the entry. The outer model, the entries and AreaInfos compare
 * by content, but the group, activity and area-record classes keep identity equality. Entry
 * equality leaves out all download state.
 */
package com.zendelix.accelerator.model;

import android.text.TextUtils;

import com.zendelix.accelerator.download.exception.DownloadException;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Both lists are stored by reference through the setters and may be null; equals and hashCode
 * treat a null list as matching only another null.
 */
public class GamesInfoModel implements Serializable{
    List<GamesModel> gameData;
    List<GamesInfo> mGamesInfos;

    /**
     * Returns the stored list, not a copy, so changes made through it alter this model's equals
     * and hashCode results.
     */
    public List<GamesModel> getGameData() {
        return gameData;
    }

    public void setGameData(List<GamesModel> gameData) {
        this.gameData = gameData;
    }

    public List<GamesInfo> getGamesInfos() {
        return mGamesInfos;
    }

    public void setGamesInfos(List<GamesInfo> mGamesInfos) {
        this.mGamesInfos = mGamesInfos;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class check, so subclasses never compare equal and equals stays symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        GamesInfoModel that = (GamesInfoModel) o;

        // gameData is compared element by element, in order, through GamesModel.equals.
        if (gameData != null ? !gameData.equals(that.gameData) : that.gameData != null)
            return false;
        // GamesInfo does not override equals, so this check passes only when both lists hold the
        // very same GamesInfo instances in the same order, even if their contents match.
        return mGamesInfos != null ? mGamesInfos.equals(that.mGamesInfos) : that.mGamesInfos == null;
    }

    /** From the fields equals compares, so equal models hash alike. */
    @Override
    public int hashCode() {
        return Objects.hash(gameData, mGamesInfos);
    }

    @Override
    public String toString() {
        // Each list prints through its elements' toString, so one call writes every entry, group
        // and area into a single line.
        return "GamesInfoModel{" +
                "gameData=" + gameData +
                ", mGamesInfos=" + mGamesInfos +
                '}';
    }

    /**
     * One game entry that also tracks its download. The first group of fields holds download
     * state, and the rest describe the game, plus two boolean flags and a list of per-area
     * details.
     */
    public static class GamesModel implements Serializable{

        /**
         * 长度错误返回值
         */
        public static final long TOTAL_ERROR = -1;
        /**
         * 获取到的下载链接
         */
        String downloadUrl;
        /**
         * 文件储存的目录
         */
        String path;
        /**
         * 取回的文件的大小
         */
        long length = TOTAL_ERROR;


        /**
         * 已经存在的字节大小
         */
        long existSize = 0;
        /**
         * 下载总进度
         */
        int progress = 0;
        /**
         * 下载状态码
         */
        int status = 0;
        /**
         * 文件名，未设置时取下载链接最后一段
         */
        String userName;
        /**
         * 下载出现的异常
         */
        DownloadException exception;


        /*虚拟域名基址*/
        String baseurl;
        /*游戏名*/
        String game;
        /*平台id*/
        String id;

        /**
         * card`s title
         */
        String game_label;

        /*游戏实际服别名*/
        String alias;
        /*是否热门游戏*/
        String hot;
        /*可以接入游戏的国家域名*/
        String include_region_codes;
        /*不能执行游戏的国家域名*/
        String exclude_region_codes;
        /*游戏类型*/
        String game_type;
        /*国家域名 例如CN*/
        String country_code;
        /*游戏简介*/
        String game_info;
        /*游戏图片文件的url*/
        String small_image;
        /*游戏图片文件的url*/
        String large_image;
        /*游戏是否为预下载游戏*/
        boolean is_perset;
        /*是否是免费游戏*/
        boolean is_free;
        /*游戏包名，android用*/
        String bundlename;
        /*游戏白名单*/
        String white_list;
        /*游戏小图片的MD5*/
        String small_image_md5;
        /*游戏大图片的MD5*/
        String large_image_md5;
        /*是否选中状态*/
        boolean isCheck;
        /*是否关注*/
        boolean isAttention;
        /*不同地区信息*/
        List<AreaInfos> mAreaInfos;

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

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getInclude_region_codes() {
            return include_region_codes;
        }

        public void setInclude_region_codes(String include_region_codes) {
            this.include_region_codes = include_region_codes;
        }

        public String getExclude_region_codes() {
            return exclude_region_codes;
        }

        public void setExclude_region_codes(String exclude_region_codes) {
            this.exclude_region_codes = exclude_region_codes;
        }

        public String getGame_type() {
            return game_type;
        }

        public void setGame_type(String game_type) {
            this.game_type = game_type;
        }

        public String getCountry_code() {
            return country_code;
        }

        public void setCountry_code(String country_code) {
            this.country_code = country_code;
        }

        public String getGame_info() {
            return game_info;
        }

        public void setGame_info(String game_info) {
            this.game_info = game_info;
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

        public boolean isIs_perset() {
            return is_perset;
        }

        public void setIs_perset(boolean is_perset) {
            this.is_perset = is_perset;
        }

        public boolean isIs_free() {
            return is_free;
        }

        public void setIs_free(boolean is_free) {
            this.is_free = is_free;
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

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public boolean isAttention() {
            return isAttention;
        }

        public void setAttention(boolean attention) {
            isAttention = attention;
        }

        /**
         * Returns the stored area list, so edits made through it change this entry's equals and
         * hashCode results.
         */
        public List<AreaInfos> getAreaInfos() {
            return mAreaInfos;
        }

        public void setAreaInfos(List<AreaInfos> areaInfos) {
            mAreaInfos = areaInfos;
        }

        /**
         * downloadUrl is excluded from equals and hashCode, so changing it never moves the entry
         * in hash collections; getFileName reads it, though.
         */
        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        /**
         * game_label is neither compared by equals nor printed by toString, unlike the other
         * descriptive Strings.
         */
        public String getGame_label() {
            return game_label;
        }

        public void setGame_label(String game_label) {
            this.game_label = game_label;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        /**
         * Starts at TOTAL_ERROR, which is -1, until a length is set; no check ties it to
         * existSize.
         */
        public long getLength() {
            return length;
        }

        public void setLength(long length) {
            this.length = length;
        }

        /**
         * existSize starts at 0, and the setter accepts any long, including values above length.
         */
        public long getExistSize() {
            return existSize;
        }

        public void setExistSize(long existSize) {
            this.existSize = existSize;
        }

        /**
         * progress and status are plain ints that start at 0; no setter here checks a range or a
         * set of allowed values.
         */
        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Fills userName from downloadUrl when userName is null or empty and the last '/' is not
         * the final character. For dl/game.apk the last slash is at index 2, and 3 < 11, so
         * userName becomes game.apk and later calls return that cached value. A link ending in '/'
         * leaves userName unchanged, null or empty. A link with no '/' gives index -1, so the
         * whole link becomes the name.
         */
        public String getFileName() {
            // downloadUrl must be non-null whenever no file name is set, since it is dereferenced
            // here; when a name is already set, the && short-circuits and the link is never read.
            if (TextUtils.isEmpty(userName) && downloadUrl.lastIndexOf("/") + 1 < downloadUrl.length()) {
                userName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
            }
            return userName;
        }

        /**
         * A name set here overrides one that was derived earlier; setting null or an empty name
         * lets the next getFileName derive it again from the link.
         */
        public void setFileName(String fileName) {
            this.userName = fileName;
        }

        /**
         * The stored exception stays until replaced or set to null, and it is excluded from
         * equals, hashCode and toString.
         */
        public DownloadException getException() {
            return exception;
        }

        public void setException(DownloadException exception) {
            this.exception = exception;
        }

        public static long getTotalError() {
            return TOTAL_ERROR;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Exact class check, as in the outer model.
            if (o == null || getClass() != o.getClass()) return false;

            GamesModel model = (GamesModel) o;

            // Booleans are compared first, then every descriptive String, then the area list.
            // downloadUrl, path, length, existSize, progress, status, userName, exception and
            // game_label are never compared, so two entries with the same game data are equal
            // whatever their download state.
            if (is_perset != model.is_perset) return false;
            if (is_free != model.is_free) return false;
            if (isCheck != model.isCheck) return false;
            // isCheck and isAttention take part in equals and hashCode, so toggling either on an
            // entry already held in a HashSet or as a HashMap key leaves it filed under its old
            // hash.
            if (isAttention != model.isAttention) return false;
            if (baseurl != null ? !baseurl.equals(model.baseurl) : model.baseurl != null)
                return false;
            if (game != null ? !game.equals(model.game) : model.game != null) return false;
            if (id != null ? !id.equals(model.id) : model.id != null) return false;
            if (alias != null ? !alias.equals(model.alias) : model.alias != null) return false;
            if (hot != null ? !hot.equals(model.hot) : model.hot != null) return false;
            if (include_region_codes != null ? !include_region_codes.equals(model.include_region_codes) : model.include_region_codes != null)
                return false;
            if (exclude_region_codes != null ? !exclude_region_codes.equals(model.exclude_region_codes) : model.exclude_region_codes != null)
                return false;
            if (game_type != null ? !game_type.equals(model.game_type) : model.game_type != null)
                return false;
            if (country_code != null ? !country_code.equals(model.country_code) : model.country_code != null)
                return false;
            if (game_info != null ? !game_info.equals(model.game_info) : model.game_info != null)
                return false;
            if (small_image != null ? !small_image.equals(model.small_image) : model.small_image != null)
                return false;
            if (large_image != null ? !large_image.equals(model.large_image) : model.large_image != null)
                return false;
            if (bundlename != null ? !bundlename.equals(model.bundlename) : model.bundlename != null)
                return false;
            if (white_list != null ? !white_list.equals(model.white_list) : model.white_list != null)
                return false;
            if (small_image_md5 != null ? !small_image_md5.equals(model.small_image_md5) : model.small_image_md5 != null)
                return false;
            if (large_image_md5 != null ? !large_image_md5.equals(model.large_image_md5) : model.large_image_md5 != null)
                return false;
            // AreaInfos overrides equals, so area lists match by content and order.
            return mAreaInfos != null ? mAreaInfos.equals(model.mAreaInfos) : model.mAreaInfos == null;

        }

        @Override
        public int hashCode() {
            // Hashes the same 21 fields equals compares, with the booleans autoboxed by
            // Objects.hash, so download progress updates never change an entry's hash.
            return Objects.hash(is_perset, is_free, isCheck, isAttention, baseurl, game, id, alias, hot,
                    include_region_codes, exclude_region_codes, game_type, country_code, game_info, small_image,
                    large_image, bundlename, white_list, small_image_md5, large_image_md5, mAreaInfos);
        }

        @Override
        public String toString() {
            // Prints the same 21 fields equals compares; download state and game_label are left
            // out of the text.
            return "GamesModel{" +
                    "baseurl='" + baseurl + '\'' +
                    ", game='" + game + '\'' +
                    ", id='" + id + '\'' +
                    ", alias='" + alias + '\'' +
                    ", hot='" + hot + '\'' +
                    ", include_region_codes='" + include_region_codes + '\'' +
                    ", exclude_region_codes='" + exclude_region_codes + '\'' +
                    ", game_type='" + game_type + '\'' +
                    ", country_code='" + country_code + '\'' +
                    ", game_info='" + game_info + '\'' +
                    ", small_image='" + small_image + '\'' +
                    ", large_image='" + large_image + '\'' +
                    ", is_perset=" + is_perset +
                    ", is_free=" + is_free +
                    ", bundlename='" + bundlename + '\'' +
                    ", white_list='" + white_list + '\'' +
                    ", small_image_md5='" + small_image_md5 + '\'' +
                    ", large_image_md5='" + large_image_md5 + '\'' +
                    ", isCheck=" + isCheck +
                    ", isAttention=" + isAttention +
                    ", mAreaInfos=" + mAreaInfos +
                    '}';
        }

    }

    /**
     * Groups activity records and area records under one code. It defines no equals or hashCode,
     * so two instances are equal only when they are the same object.
     */
    public static class GamesInfo implements Serializable{
        /*平台id*/
        String code;
        /*游戏活动信息*/
        List<GameInfos> mGameInfos;
        /*游戏多地区设置*/
        List<GameAreas> mGameAreas;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public List<GameInfos> getGameInfos() {
            return mGameInfos;
        }

        public void setGameInfos(List<GameInfos> gameInfos) {
            mGameInfos = gameInfos;
        }

        public List<GameAreas> getGameAreas() {
            return mGameAreas;
        }

        /**
         * The setters store the lists exactly as given, so null or shared lists pass straight
         * through.
         */
        public void setGameAreas(List<GameAreas> gameAreas) {
            mGameAreas = gameAreas;
        }

        @Override
        public String toString() {
            // The nested lists print through the GameInfos and GameAreas toString, so a whole
            // group appears on one line.
            return "GamesInfo{" +
                    "code='" + code + '\'' +
                    ", mGameInfos=" + mGameInfos +
                    ", mGameAreas=" + mGameAreas +
                    '}';
        }

    }
    /*游戏多地区设置*/
    public static class GameAreas implements Serializable{
        /**
         * GameAreas defines only toString, so its equality and hashing are by identity; all four
         * fields are free-form Strings with no checks.
         */
        String gameid;
        String areaid;
        String title;
        String remark;

        public String getGameid() {
            return gameid;
        }

        public void setGameid(String gameid) {
            this.gameid = gameid;
        }

        public String getAreaid() {
            return areaid;
        }

        public void setAreaid(String areaid) {
            this.areaid = areaid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        @Override
        public String toString() {
            // A null field prints as 'null' inside the quotes, which reads the same as the text
            // null.
            return "GameAreas{" +
                    "gameid='" + gameid + '\'' +
                    ", areaid='" + areaid + '\'' +
                    ", title='" + title + '\'' +
                    ", remark='" + remark + '\'' +
                    '}';
        }
    }

    /**
     * Activity record for one game. Like GamesInfo and GameAreas it keeps identity equality, so
     * lists of these compare only by the objects they hold.
     */
    public static class GameInfos implements Serializable{
        /*游戏id*/
        String id;
        /*游戏实际服别名*/
        String game;
        /*游戏活动情况*/
        String info;
        /*游戏关键字*/
        String keyword;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGame() {
            return game;
        }

        public void setGame(String game) {
            this.game = game;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public String toString() {
            // Quotes each field the same way as GameAreas, so null values print as 'null'.
            return "GameInfos{" +
                    "id='" + id + '\'' +
                    ", game='" + game + '\'' +
                    ", info='" + info + '\'' +
                    ", keyword='" + keyword + '\'' +
                    '}';
        }
    }

    /**
     * One area variant of a game, held in GamesModel.mAreaInfos. Unlike the neighbouring record
     * classes it has content equality, which lets GamesModel.equals compare area lists by value.
     */
    public static class AreaInfos implements Serializable{
        /*父组成员名称*/
        String tittle;
        /*组成员id*/
        String area_id;

        /*所属国家码*/
        String include_region_codes;
        /**
         * 排除国家码
         */
        String exclude_region_codes;
        /*地区图片*/
        String area_image;
        /*图片Md5*/
        String area_image_md5;

        public String getTittle() {
            return tittle;
        }

        public void setTittle(String tittle) {
            this.tittle = tittle;
        }

        public String getArea_id() {
            return area_id;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public String getInclude_region_codes() {
            return include_region_codes;
        }

        public void setInclude_region_codes(String include_region_codes) {
            this.include_region_codes = include_region_codes;
        }

        public String getExclude_region_codes() {
            return exclude_region_codes;
        }

        public void setExclude_region_codes(String exclude_region_codes) {
            this.exclude_region_codes = exclude_region_codes;
        }

        public String getArea_image() {
            return area_image;
        }

        public void setArea_image(String area_image) {
            this.area_image = area_image;
        }

        public String getArea_image_md5() {
            return area_image_md5;
        }

        public void setArea_image_md5(String area_image_md5) {
            this.area_image_md5 = area_image_md5;
        }

        @Override
        public boolean equals(Object o) {
            // Same-instance shortcut, then an exact class match, so a subclass never equals an
            // AreaInfos.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            AreaInfos areaInfos = (AreaInfos) o;

            // The six String fields are compared null-safely in declaration order, returning false
            // at the first mismatch.
            if (tittle != null ? !tittle.equals(areaInfos.tittle) : areaInfos.tittle != null)
                return false;
            if (area_id != null ? !area_id.equals(areaInfos.area_id) : areaInfos.area_id != null)
                return false;
            if (include_region_codes != null ? !include_region_codes.equals(areaInfos.include_region_codes) : areaInfos.include_region_codes != null)
                return false;
            if (exclude_region_codes != null ? !exclude_region_codes.equals(areaInfos.exclude_region_codes) : areaInfos.exclude_region_codes != null)
                return false;
            if (area_image != null ? !area_image.equals(areaInfos.area_image) : areaInfos.area_image != null)
                return false;
            return area_image_md5 != null ? area_image_md5.equals(areaInfos.area_image_md5) : areaInfos.area_image_md5 == null;

        }

        @Override
        public int hashCode() {
            // Hashes the same six fields equals reads, so equal areas hash alike and
            // GamesModel.hashCode stays consistent with its area-list comparison.
            return Objects.hash(tittle, area_id, include_region_codes, exclude_region_codes, area_image, area_image_md5);
        }

        @Override
        public String toString() {
            return "AreaInfos{" +
                    "tittle='" + tittle + '\'' +
                    ", area_id='" + area_id + '\'' +
                    ", include_region_codes='" + include_region_codes + '\'' +
                    ", exclude_region_codes='" + exclude_region_codes + '\'' +
                    ", area_image='" + area_image + '\'' +
                    ", area_image_md5='" + area_image_md5 + '\'' +
                    '}';
        }
    }


}
