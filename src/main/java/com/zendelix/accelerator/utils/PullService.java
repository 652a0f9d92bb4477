/*
 * Turns XML read from an input stream into app configuration by walking XmlPullParser events in a
 * single pass. readXml pulls one element's text, readUpdateXml builds an UpdateInfoModel with its
 * per-region AreaUrl list, and readGamesInfo builds a GamesInfoModel of games, their areas and
 * region data. Each method keeps local "current item" and "current list" variables. A start tag
 * creates them, and the matching end tag attaches them to their parent and resets them, so
 * elements are expected nested in that order. Some values are Base64-decoded and passed through
 * Rc4.RC4Base before storing, and a few URLs are written into static Constant fields as a side
 * effect.
 */
package com.zendelix.accelerator.utils;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Xml;

import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.model.GamesInfoModel;
import com.zendelix.accelerator.model.GamesInfoModel.AreaInfos;
import com.zendelix.accelerator.model.GamesInfoModel.GameAreas;
import com.zendelix.accelerator.model.GamesInfoModel.GameInfos;
import com.zendelix.accelerator.model.GamesInfoModel.GamesInfo;
import com.zendelix.accelerator.model.GamesInfoModel.GamesModel;
import com.zendelix.accelerator.model.UpdateInfoModel;
import com.zendelix.accelerator.model.UpdateInfoModel.AreaUrl;
import com.tao.admin.loglib.Logger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 获取xml文件中的内容
 *
 */
public class PullService {

    /**
     * Returns the text of the last script element in the document, or null when there is none,
     * since each later script element overwrites the earlier value.
     */
    public static String readXml(InputStream is) throws Exception {
        XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
        String xmlstring = null;
        parser.setInput(is, "UTF-8"); //设置输入流 并指明编码方式

        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:

                    break;
                case XmlPullParser.START_TAG:
                    if ("script".equals(parser.getName())) {
                        // nextText reads the element's text and leaves the parser on its end tag,
                        // so the next() below moves past it; an element with child tags makes
                        // nextText throw, and the exception leaves the method.
                        xmlstring = parser.nextText();
                    }

                    break;
                case XmlPullParser.END_TAG:

                    break;
            }
            eventType = parser.next();
        }
        is.close();
        return xmlstring;
    }


    /**
     * Fills a new UpdateInfoModel created at the root element; tags seen before root are ignored
     * because every other branch requires the model to exist. Region-specific settings go into one
     * AreaUrl per region element, collected into the list that the root's end tag hands to the
     * model.
     */
    public static UpdateInfoModel readUpdateXml(InputStream is) throws Exception {
        XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
        UpdateInfoModel updateinfomodel = null;
        parser.setInput(is, "UTF-8"); //设置输入流 并指明编码方式

        int eventType = parser.getEventType();
        // areaUrls is created at regions and url at region; both stay null outside those elements,
        // which the END_TAG branch and the url checks below rely on.
        List<AreaUrl> areaUrls = null;
        AreaUrl url = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:

                    break;
                case XmlPullParser.START_TAG:
                    if ("root".equals(parser.getName())) {
                        updateinfomodel = new UpdateInfoModel();
                    } else if (updateinfomodel != null) {
                        if ("buildnum".equals(parser.getName())) {
                            updateinfomodel.setBuildnum(parser.nextText());
                        } else if ("gamelib_version".equals(parser.getName())) {
                            updateinfomodel.setGamelibversion(parser.nextText());
                        } else if ("upgrade_remark".equals(parser.getName())) {
                            try {
                                // The remark is Base64 of UTF-8 text; if decoding fails the
                                // exception is swallowed and the remark stays unset.
                                updateinfomodel.setUpgraderemark(new String(Base64.decode(parser.nextText(), Base64.DEFAULT), "UTF-8"));
                            } catch (Exception e) {

                            }

                        } else if ("min_upgrade_app_version".equals(parser.getName())) {
                            updateinfomodel.setMinupgradeappversion(parser.nextText());
                        } else if ("not_upgrade_fail_url".equals(parser.getName())) {
                            updateinfomodel.setNotupgradefail_url(parser.nextText());
                        } else if ("app_version".equals(parser.getName())) {
                            updateinfomodel.setAppversion(parser.nextText());
                        } else if ("base_remote_url".equals(parser.getName())) {
                            updateinfomodel.setBaseremoteurl(parser.nextText());
                        } else if ("kname".equals(parser.getName())) {
                            try {
                                // The Base64-decoded bytes are run through Rc4.RC4Base with the
                                // fixed key string and read as UTF-8; any failure leaves the key
                                // name unset.
                                String rc = new String(Rc4.RC4Base(Base64.decode(parser.nextText(), Base64.DEFAULT), "zendelix"), "UTF-8");
                                updateinfomodel.setKeyname(rc);
                            } catch (Exception e) {
                            }
                        } else if ("base_game_lib_url".equals(parser.getName())) {
                            updateinfomodel.setBasexml(parser.nextText());
                        } else if ("web_base_url".equals(parser.getName())) {
                            updateinfomodel.setBaseweb(parser.nextText());
                        } else if ("package_level".equals(parser.getName())) {
                            try {
                                // The three levels come from the element's attributes by position,
                                // not by name, and the first failing one stops the rest: a
                                // non-numeric second attribute sets level0 only, then logs.
                                updateinfomodel.setLevel0(Integer.valueOf(parser.getAttributeValue(0)));
                                updateinfomodel.setLevel1(Integer.valueOf(parser.getAttributeValue(1)));
                                updateinfomodel.setLevel2(Integer.valueOf(parser.getAttributeValue(2)));
                            } catch (Exception e) {
                                Logger.i("pull--->", "会员等级解析异常");
                            }

                        } else if ("proxy_rules_only_proxy_china_ip".equals(parser.getName())) {
                            // Only the exact text "true" sets the flag; any other text, including
                            // "TRUE", leaves the model's value untouched.
                            if ("true".equals(parser.nextText())) {
                                updateinfomodel.setOnly_proxy_china_ip(true);
                            }
                        } else if ("ping_lines_count".equals(parser.getName())) {
                            try {
                                // A non-numeric count is ignored, keeping whatever value the model
                                // already held.
                                updateinfomodel.setPing_lines_count(Integer.valueOf(parser.nextText()));
                            } catch (Exception e) {
                            }
                        } else if ("isp_name_weight".equals(parser.getName())) {
                            try {
                                updateinfomodel.setIsp_name_weight(Integer.valueOf(parser.nextText()));
                            } catch (Exception e) {
                            }
                        } else if ("plug-in_update_json".equals(parser.getName())) {
                            // Written to a static field shared with the rest of the app, so the
                            // most recent parse wins; the value is then logged.
                            Constant.PLUGIN_UPDATE_URL = parser.nextText();
                            ToastUtil.i("pull--->", Constant.PLUGIN_UPDATE_URL);
                        } else if ("plug-in_mac_txt".equals(parser.getName())) {
                            Constant.ROUTER_MODEL_URL = parser.nextText();
                        } else if ("regions".equals(parser.getName())) {
                            // A fresh list per regions element; a second regions element before
                            // root closes would replace the first list.
                            areaUrls = new ArrayList<>();
                        } else if ("region".equals(parser.getName())) {
                            url = new AreaUrl();
                            // The region code is the element's first attribute; the child tags
                            // below fill this object only while it is non-null, that is between
                            // the region's start and end tags.
                            url.setCode(parser.getAttributeValue(0));
                        } else if ("update_region_province".equals(parser.getName())) {
                            if (url != null) {
                                url.setUpdate_region_province(parser.nextText());
                            }
                        } else if ("app_share_url".equals(parser.getName())) {
                            if (url != null) {
                                url.setApp_share_url(parser.nextText());
                            }
                        } else if ("app_share_title".equals(parser.getName())) {
                            if (url != null) {
                                url.setApp_share_title(parser.nextText());
                            }
                        } else if ("app_share_content".equals(parser.getName())) {
                            if (url != null) {
                                url.setApp_share_content(parser.nextText());
                            }
                        } else if ("app_share_icon_url".equals(parser.getName())) {
                            if (url != null) {
                                url.setApp_share_icon_url(parser.nextText());
                            }
                        } else if ("disable_mail_reg".equals(parser.getName())) {
                            if (url != null) {
                                // The flag is only ever set to true here; "false" or any other
                                // text keeps the model's existing value.
                                if ("true".equals(parser.nextText())) {
                                    url.setDisable_mail_reg(true);
                                }
                            }
                        } else if ("video_url".equals(parser.getName())) {
                            if (url != null) {
                                url.setVideo_url(parser.nextText());
                            }
                        } else if ("base_api_url".equals(parser.getName())) {
                            if (url != null) {
                                url.setBaseurl(parser.nextText());
                            }
                        } else if ("base_api_url2".equals(parser.getName())) {
                            if (url != null) {
                                url.setBaseUrl2(parser.nextText());
                            }
                        } else if ("base_api_url3".equals(parser.getName())) {
                            if (url != null) {
                                url.setBaseUrl3(parser.nextText());
                            }
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // At root's end the collected list is attached to the model, or null if no
                    // regions element appeared.
                    if ("root".equals(parser.getName())) {
                        updateinfomodel.setAreaData(areaUrls);
                        areaUrls = null;
                    } else if ("region".equals(parser.getName())) {
                        // Appends the finished region to the list opened by the enclosing regions
                        // element, so each region is expected inside one.
                        areaUrls.add(url);
                        url = null;
                    }
                    break;
            }
            eventType = parser.next();
        }
        is.close();

        ToastUtil.i("pull--->", updateinfomodel.toString() + "\n");
        return updateinfomodel;
    }

    /**
     * Builds a GamesInfoModel from a games element holding a gamelist of game entries, each with
     * its own area list, and a regions section whose region entries carry game_info and area
     * records. The area tag means two different things depending on which list is open when it
     * appears.
     */
    public static GamesInfoModel readGamesInfo(InputStream is) throws Exception {

        XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
        GamesInfoModel gamesinfo = null;
        parser.setInput(is, "UTF-8"); //设置输入流 并指明编码方式
        ArrayList<GamesModel> games = null;
        ArrayList<GamesInfo> areas = null;
        GamesModel game = null;
        ArrayList<AreaInfos> areaInfos = null;
        GamesInfo area = null;
        ArrayList<GameInfos> gamesInfos = null;
        ArrayList<GameAreas> gameAreas = null;

        int eventType = parser.getEventType();
        // Starts empty, so games read before any base_remote_url element get an empty base URL,
        // and later games get the value read.
        String baseurl = "";
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:

                    break;
                case XmlPullParser.START_TAG:
                    if ("games".equals(parser.getName())) {
                        gamesinfo = new GamesInfoModel();
                    } else if ("base_remote_url".equals(parser.getName())) {
                        // Also stored in a static field shared with the rest of the app, and
                        // mirrored in the local baseurl copied into each following game.
                        Constant.PIC_BASE_URL = parser.nextText();
                        baseurl = Constant.PIC_BASE_URL;

                        ToastUtil.i("banner--->", Constant.PIC_BASE_URL);
                    } else if ("gamelist".equals(parser.getName())) {
                        games = new ArrayList<>();
                    } else if ("game".equals(parser.getName())) {
                        // A new area list per game; it stays non-null until the game's end tag,
                        // which is how an area tag inside a game is told apart from one inside a
                        // region.
                        areaInfos = new ArrayList<>();
                        game = new GamesModel();
                        game.setBaseurl(baseurl);
                        // Attributes are read by index, so their order in the XML is the schema;
                        // indexes 10, 12, 14 to 17 and 23 are skipped. Every index up to 22 that
                        // is read outside the try blocks must exist, otherwise getAttributeValue
                        // throws and readGamesInfo fails as a whole.
                        game.setGame(parser.getAttributeValue(0));//游戏名称
                        game.setId(parser.getAttributeValue(1));//游戏ID
                        game.setAlias(parser.getAttributeValue(2));//游戏别名
                        game.setHot(parser.getAttributeValue(3));
                        game.setInclude_region_codes(parser.getAttributeValue(4));//游戏所在地区
                        game.setExclude_region_codes(parser.getAttributeValue(5));//游戏不所在区
                        game.setGame_type(parser.getAttributeValue(6));//游戏类型
                        game.setCountry_code(parser.getAttributeValue(7));//国家代码
                        game.setGame_info(parser.getAttributeValue(8));//游戏信息ID
                        game.setSmall_image(parser.getAttributeValue(9));//游戏图标
                        game.setLarge_image(parser.getAttributeValue(11));//游戏大图

                        // Only the value "1" marks the game as preset; an empty or any other value
                        // leaves the flag unset.
                        if (!TextUtils.isEmpty(parser.getAttributeValue(13)) && parser.getAttributeValue(13).equals("1")) {
                            game.setIs_perset(true); //是否预设游戏
                        }
                        if (!TextUtils.isEmpty(parser.getAttributeValue(18)) && parser.getAttributeValue(18).equals("1")) {
                            game.setIs_free(true);
                        }
                        game.setBundlename(parser.getAttributeValue(19));//游戏包名

                        try {
                            if (!TextUtils.isEmpty(parser.getAttributeValue(20))) {
                                // The whitelist attribute is Base64 of UTF-8 text; an empty value
                                // is skipped and a decode failure is swallowed, leaving the
                                // whitelist unset.
                                game.setWhite_list(new String(Base64.decode(parser.getAttributeValue(20), Base64.DEFAULT), "UTF-8"));//游戏白名单
                            }
                        } catch (Exception e) {

                        }
                        game.setSmall_image_md5(parser.getAttributeValue(21));
                        game.setLarge_image_md5(parser.getAttributeValue(22));
                        try {
                            // Attribute 24 is Base64 then RC4 with the fixed key; a missing index
                            // or undecodable data falls back to an empty URL instead of failing
                            // the game.
                            game.setDownloadUrl(new String(Rc4.RC4Base(Base64.decode(parser.getAttributeValue(24), Base64.DEFAULT), "zendelix"), "UTF-8"));
                        } catch (Exception e) {
                            game.setDownloadUrl("");
                        }

                        try {
                            // An absent attribute 25 makes the parser throw
                            // IndexOutOfBoundsException, caught here to give an empty label, so
                            // entries without it still parse.
                            game.setGame_label(parser.getAttributeValue(25));
                        } catch (Exception e) {
                            game.setGame_label("");
                        }

                    } else if ("regions".equals(parser.getName())) {
                        areas = new ArrayList<>();
                    } else if ("region".equals(parser.getName())) {
                        // Each region gets its own game_info and area lists, so records never mix
                        // across regions.
                        area = new GamesInfo();
                        gamesInfos = new ArrayList<>();
                        gameAreas = new ArrayList<>();
                        area.setCode(parser.getAttributeValue(0));
                    } else if ("game_info".equals(parser.getName())) {
                        GameInfos info = new GameInfos();
                        info.setId(parser.getAttributeValue(0));
                        info.setGame(parser.getAttributeValue(1));
                        info.setInfo(parser.getAttributeValue(2));
                        info.setKeyword(parser.getAttributeValue(3));
                        // Expects game_info inside a region, before that region's game_infos end
                        // tag, while gamesInfos is non-null.
                        gamesInfos.add(info);
                    } else if ("area".equals(parser.getName())) {
                        // Inside a game areaInfos is non-null and the tag is read as one of the
                        // game's areas; outside any game it is null, so the tag is read as a
                        // region's game-area link while gameAreas is open, and ignored if neither
                        // list is open.
                        if (areaInfos != null) {
                            try {
                                AreaInfos info = new AreaInfos();
                                info.setTittle(parser.getAttributeValue(0));
                                info.setArea_id(parser.getAttributeValue(1));
                                info.setInclude_region_codes(parser.getAttributeValue(2));
                                info.setExclude_region_codes(parser.getAttributeValue(3));
                                info.setArea_image(parser.getAttributeValue(4));
                                info.setArea_image_md5(parser.getAttributeValue(5));
                                areaInfos.add(info);
                            } catch (Exception e) {
                                // A placeholder is added on failure so the list keeps exactly one
                                // entry per area tag.
                                areaInfos.add(new AreaInfos());
                            }
                        } else if (gameAreas != null) {
                            GameAreas gameArea = new GameAreas();
                            gameArea.setGameid(parser.getAttributeValue(0));
                            gameArea.setAreaid(parser.getAttributeValue(1));
                            gameArea.setTitle(parser.getAttributeValue(2));
                            gameArea.setRemark(parser.getAttributeValue(3));
                            gameAreas.add(gameArea);
                        }

                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("games".equals(parser.getName())) {
                        // Attaches both lists; either is null if its container element never
                        // appeared.
                        gamesinfo.setGameData(games);
                        gamesinfo.setGamesInfos(areas);
                        games = null;
                        areas = null;
                    } else if ("game".equals(parser.getName())) {
                        // The game's end tag attaches its areas, adds the game to the gamelist and
                        // nulls both, which switches later area tags to the region meaning.
                        game.setAreaInfos(areaInfos);
                        games.add(game);
                        game = null;
                        areaInfos = null;
                    } else if ("region".equals(parser.getName())) {
                        areas.add(area);
                        area = null;
                    } else if ("game_infos".equals(parser.getName())) {
                        // Closing game_infos and game_areas hands those lists to the current
                        // region; the region's own end tag then adds it to areas.
                        area.setGameInfos(gamesInfos);
                        gamesInfos = null;
                    } else if ("game_areas".equals(parser.getName())) {
                        area.setGameAreas(gameAreas);
                        gameAreas = null;
                    }
                    break;
            }
            eventType = parser.next();
        }
        is.close();
        ToastUtil.i("pull--->", gamesinfo.toString() + "\n");
        return gamesinfo;
    }
}
