/*
 * Builds the function-menu entries for three chat contexts, chosen by a show key: one-to-one chat
 * ("0"), room chat ("1") and family chat ("2"). getFunctions loads the menu list from a JSON
 * string cached under "KEY_BOTTOM_MENU_" plus the show key. If that yields nothing, it falls back
 * to the app config (one-to-one only) or to hard-coded defaults, then maps each entry to a
 * FunctionEntity with an icon and a "new" flag. The flag needs both the server red-point config
 * and a per-key preference that clearRedPoint sets to false. hasNewMenu reuses getFunctions to
 * tell whether any entry should show a red point.
 */
package com.obdario.chat.utils;

import androidx.annotation.NonNull;

import com.rensavio.android.data.db.chat.CacheManager;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.common.entity.MenuData;
import com.obdario.common.entity.RedPointBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.net.NetApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单功能数据构造器
 */
public class FunctionMenuUtils {

    /**
     * Returns true only when the red-point section for this show key has an entry with this key
     * whose is_show is "1", and the matching preference is still true (true is also the default
     * when it was never written). The first entry with a matching key decides, and later
     * duplicates are ignored. An unknown show key leaves the list empty, so the result is false.
     * Example: key "dice" with show key "1" reads is_show from getRoomchat() and the preference
     * "chat_KEY_MORE_RED_POINT_dice_1".
     */
    private static boolean hasNewRedPoint(@NonNull String key, @NonNull String showKey) {
        RedPointBean redPointBean = ApplicationBase.getAppConfig().getRedpoint_set_list();
        boolean isShowNew = false;
        if (null != redPointBean) {
            // A fresh list is filled per section, so a null section just leaves it empty and the
            // loop below is skipped.
            List<RedPointBean.DataBean> datas = new ArrayList<>();
            switch (showKey) {
                case FunctionMenuUtils.TYPE_CHAT:
                    if (null != redPointBean.getChat()) {
                        datas.addAll(redPointBean.getChat());
                    }
                    break;
                case FunctionMenuUtils.TYPE_ROOM_CHAT:
                    if (null != redPointBean.getRoomchat()) {
                        datas.addAll(redPointBean.getRoomchat());
                    }
                    break;
                case FunctionMenuUtils.TYPE_FAMILY:
                    if (null != redPointBean.getFamily()) {
                        datas.addAll(redPointBean.getFamily());
                    }
                    break;
            }
            if (ListUtils.isNotEmpty(datas)) {
                for (RedPointBean.DataBean data : datas) {
                    if (null != data && key.equals(data.getKey())) {
                        isShowNew = "1".equals(data.getIs_show());
                        break;
                    }
                }
            }
        }
        // isRead stays true until the red point is cleared; each preference key here must match
        // the one clearRedPoint writes for the same key and show key.
        boolean isRead = false;
        switch (key) {
            case "chatterbox":
                isRead = PreferenceHelper.getInstance()
                        .getBoolean2("chat_KEY_CHATTER_BOX_FUNC_NEW", true);
                break;
            case "game":
                // "game" has its own fixed preference only in one-to-one chat; in other contexts
                // it uses the same generic key pattern as the default branch.
                if (FunctionMenuUtils.TYPE_CHAT.equals(showKey)) {
                    isRead = PreferenceHelper.getInstance()
                            .getBoolean2("chat_KEY_GAME_FUNC_NEW", true);
                } else {
                    isRead = PreferenceHelper.getInstance().getBoolean2("chat_KEY_MORE_RED_POINT_" + key + "_" + showKey, true);
                }
                break;
            case "love_tree":
                isRead = PreferenceHelper.getInstance().getBoolean2("chat_KEY_LOVE_TREE_FUNC_NEW", true);
                break;
            default:
                isRead = PreferenceHelper.getInstance().getBoolean2("chat_KEY_MORE_RED_POINT_" + key + "_" + showKey, true);
                break;
        }
        return isShowNew && isRead;
    }



    /**
     * Show keys compared as strings when choosing the cache key suffix, the red-point section, the
     * defaults and the builder.
     */
    public static final String TYPE_CHAT = "0";
    public static final String TYPE_ROOM_CHAT = "1";
    public static final String TYPE_FAMILY = "2";


    /**
     * Writes false to the same preference key hasNewRedPoint reads, so this key's red point stays
     * off in that context whatever the server config says. Both switches must stay in step, or a
     * key would be read from one preference and cleared in another.
     */
    public static void clearRedPoint(@NonNull String key, @NonNull String showKey) {
        switch (key) {
            case "chatterbox":
                PreferenceHelper.getInstance()
                        .putBoolean("chat_KEY_CHATTER_BOX_FUNC_NEW", false);
                break;
            case "game":
                if (TYPE_CHAT.equals(showKey)) {
                    PreferenceHelper.getInstance()
                            .putBoolean("chat_KEY_GAME_FUNC_NEW", false);
                } else {
                    PreferenceHelper.getInstance()
                            .putBoolean("chat_KEY_MORE_RED_POINT_" + key + "_" + showKey, false);
                }
                break;
            case "love_tree":
                PreferenceHelper.getInstance().putBoolean("chat_KEY_LOVE_TREE_FUNC_NEW", false);
                break;
            default:
                PreferenceHelper.getInstance()
                        .putBoolean("chat_KEY_MORE_RED_POINT_" + key + "_" + showKey, false);
                break;
        }
    }

    /**
     * getFunctions already computes isNew for each entry, but here hasNewRedPoint is evaluated
     * again per entry. An unknown show key gives a null list and so false.
     */
    public static boolean hasNewMenu(String showKey) {
        List<FunctionEntity> functions = getFunctions(showKey);
        if (functions != null) {
            for (FunctionEntity entity : functions) {
                if (entity != null && FunctionMenuUtils.hasNewRedPoint(entity.key, showKey)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns a list, possibly empty, for the three known show keys, and null for any other.
     */
    public static List<FunctionEntity> getFunctions(String showKey) {
        List<MenuData> menuList = loadMenuData(showKey);
        return buildFunctions(showKey, menuList);
    }

    /**
     * Always returns a non-null list. The cached JSON is used when it parses to a non-empty list;
     * an empty cache string, or one that parses to null or to an empty list, falls through to the
     * defaults.
     */
    private static List<MenuData> loadMenuData(String showKey) {
        List<MenuData> menuList = null;
        String menuTag;
        menuTag = "KEY_BOTTOM_MENU_" + showKey;
        String menu = CacheManager.getInstance().getString(menuTag);
        if (StringUtils.isNotEmpty(menu)) {
            // The TypeToken supplies the generic List<MenuData> type so the JSON elements become
            // MenuData objects; the cast is unchecked.
            menuList = (List<MenuData>) new JsonParser().fromJson(menu,
                    new TypeToken<List<MenuData>>() {
                    }.getType());
        }

        if (menuList == null) {
            menuList = new ArrayList<>();
        }

        // Defaults apply only when nothing usable was cached; for a show key other than the three
        // known ones the empty list is returned.
        if (ListUtils.isEmpty(menuList)) {
            if (FunctionMenuUtils.TYPE_CHAT.equals(showKey)) {
                // In one-to-one chat a non-empty list from the app config is used as is, ahead of
                // the hard-coded entries.
                List<MenuData> defaultMenuList = ApplicationBase.getAppConfig().getUserchat_bottom_menu();
                if (ListUtils.isNotEmpty(defaultMenuList)) {
                    menuList.addAll(defaultMenuList);
                    return menuList;
                }
                menuList.add(new MenuData("chatterbox", "话匣子", ""));
                // The mall link is built from NetApi.getDomain() on each call, so it follows the
                // domain in use at that moment.
                menuList.add(new MenuData("giving_goods", "赠送好物", "webview://http://m." + NetApi.getDomain() + "/points_mall/index.php?screentype=full"));
                menuList.add(new MenuData("family_invite", "家族邀请", "obdario://invite_join_family"));
                menuList.add(new MenuData("watch", "守护", ""));
                menuList.add(new MenuData("position", "位置", ""));
                menuList.add(new MenuData("giving_nobility", "赠送贵族", "obdario://noble_buy"));
                menuList.add(new MenuData("game", "游戏", ""));
                menuList.add(new MenuData("love_tree", "爱情树", ""));
            } else if (FunctionMenuUtils.TYPE_ROOM_CHAT.equals(showKey)) {
                // Room-chat defaults: the family list without the "notice" entry.
                menuList.add(new MenuData("giving_goods", "赠送好物", "webview://http://m." + NetApi.getDomain() + "/points_mall/index.php?screentype=full"));
                menuList.add(new MenuData("true_words", "真心话", ""));
                menuList.add(new MenuData("dice", "骰子", ""));
                menuList.add(new MenuData("guessing", "猜拳", ""));
                menuList.add(new MenuData("position", "位置", ""));
                menuList.add(new MenuData("game", "游戏", ""));
                menuList.add(new MenuData("at_msg", "@消息", ""));
            } else if (FunctionMenuUtils.TYPE_FAMILY.equals(showKey)) {
                // Family defaults: the room-chat entries plus "notice".
                menuList.add(new MenuData("giving_goods", "赠送好物", "webview://http://m." + NetApi.getDomain() + "/points_mall/index.php?screentype=full"));
                menuList.add(new MenuData("true_words", "真心话", ""));
                menuList.add(new MenuData("dice", "骰子", ""));
                menuList.add(new MenuData("guessing", "猜拳", ""));
                menuList.add(new MenuData("position", "位置", ""));
                menuList.add(new MenuData("game", "游戏", ""));
                menuList.add(new MenuData("at_msg", "@消息", ""));
                menuList.add(new MenuData("notice", "公告", ""));
            }
        }

        return menuList;
    }


    /**
     * Picks the builder by show key and returns null for any other key, a case hasNewMenu checks
     * for.
     */
    public static List<FunctionEntity> buildFunctions(String showKey, List<MenuData> menuList) {
        if (FunctionMenuUtils.TYPE_CHAT.equals(showKey)) {
            return buildChatFunctions(menuList);
        } else if (FunctionMenuUtils.TYPE_ROOM_CHAT.equals(showKey)) {
            return buildRoomChatFunctions(menuList);
        } else if (FunctionMenuUtils.TYPE_FAMILY.equals(showKey)) {
            return buildFamilyFunctions(menuList);
        }
        return null;
    }

    /**
     * Turns menu entries into FunctionEntity objects in menu order, keeping only keys that have a
     * one-to-one icon below. For example, "dice" has no case here and is dropped. isNew is worked
     * out before that check, so dropped entries still read their preferences.
     */
    private static List<FunctionEntity> buildChatFunctions(List<MenuData> menuList) {
        List<FunctionEntity> result = new ArrayList<>();
        if (menuList != null) {
            for (MenuData menu : menuList) {
                FunctionEntity functionEntity = new FunctionEntity();
                functionEntity.titleName = menu.getName();
                functionEntity.key = menu.getKey();
                functionEntity.tag = menu.getTag();

                functionEntity.isNew = hasNewRedPoint(functionEntity.key, TYPE_CHAT);
                // menu.getKey() must be non-null here, since switching on a null String throws
                // NullPointerException.
                switch (menu.getKey()) {
                    case "chatterbox":
                        functionEntity.logoResId = R.drawable.selector_chat_box_open;
                        break;
                    case "giving_goods":
                        functionEntity.logoResId = R.drawable.selector_menu_add_thing;
                        break;
                    case "family_invite":
                        functionEntity.logoResId = R.drawable.selector_menu_family_invite;
                        break;
                    case "watch":
                        functionEntity.logoResId = R.drawable.selector_menu_add_guard;
                        break;
                    case "position":
                        functionEntity.logoResId = R.drawable.selector_location_open;
                        break;
                    case "giving_nobility":
                        functionEntity.logoResId = R.drawable.selector_menu_add_noble;
                        break;
                    case "game":
                        functionEntity.logoResId = R.drawable.selector_game_open;
                        break;
                    case "love_tree":
                        functionEntity.logoResId = R.drawable.selector_love_tree_open;
                        break;
                    default:
                        break;
                }
                // Keeps the entry only when logoResId is non-zero, which drops keys with no icon
                // case as long as a new FunctionEntity starts at 0.
                if (functionEntity.logoResId != 0) {
                    result.add(functionEntity);
                }
            }
        }
        return result;
    }

    /**
     * Room-chat icon mapping; "notice" has an icon here although the room-chat defaults lack it,
     * so a cached or configured notice entry is kept.
     */
    private static List<FunctionEntity> buildRoomChatFunctions(List<MenuData> menuList) {
        List<FunctionEntity> result = new ArrayList<>();
        if (menuList != null) {
            for (MenuData menu : menuList) {
                FunctionEntity functionEntity = new FunctionEntity();
                functionEntity.titleName = menu.getName();
                functionEntity.key = menu.getKey();
                functionEntity.tag = menu.getTag();

                functionEntity.isNew = hasNewRedPoint(functionEntity.key, TYPE_ROOM_CHAT);
                switch (menu.getKey()) {
                    case "giving_goods":
                        functionEntity.logoResId = R.drawable.selector_menu_add_thing;
                        break;
                    case "true_words":
                        functionEntity.logoResId = R.drawable.selector_sincere_open;
                        break;
                    case "dice":
                        functionEntity.logoResId = R.drawable.selector_dice_open;
                        break;
                    case "guessing":
                        functionEntity.logoResId = R.drawable.selector_finger_open;
                        break;
                    case "position":
                        functionEntity.logoResId = R.drawable.selector_location_open;
                        break;
                    case "game":
                        functionEntity.logoResId = R.drawable.selector_game_open;
                        break;
                    case "at_msg":
                        functionEntity.logoResId = R.drawable.selector_menu_at_msg;
                        break;
                    case "notice":
                        functionEntity.logoResId = R.drawable.selector_notice_open;
                        break;
                    default:
                        break;
                }
                if (functionEntity.logoResId != 0) {
                    result.add(functionEntity);
                }
            }
        }
        return result;
    }

    /**
     * Same icon set as room chat; only the red-point context ("2") differs.
     */
    private static List<FunctionEntity> buildFamilyFunctions(List<MenuData> menuList) {
        List<FunctionEntity> result = new ArrayList<>();
        if (menuList != null) {
            for (MenuData menu : menuList) {
                FunctionEntity functionEntity = new FunctionEntity();
                functionEntity.titleName = menu.getName();
                functionEntity.key = menu.getKey();
                functionEntity.tag = menu.getTag();

                functionEntity.isNew = hasNewRedPoint(functionEntity.key, TYPE_FAMILY);
                switch (menu.getKey()) {
                    case "giving_goods":
                        functionEntity.logoResId = R.drawable.selector_menu_add_thing;
                        break;
                    case "true_words":
                        functionEntity.logoResId = R.drawable.selector_sincere_open;
                        break;
                    case "dice":
                        functionEntity.logoResId = R.drawable.selector_dice_open;
                        break;
                    case "guessing":
                        functionEntity.logoResId = R.drawable.selector_finger_open;
                        break;
                    case "position":
                        functionEntity.logoResId = R.drawable.selector_location_open;
                        break;
                    case "game":
                        functionEntity.logoResId = R.drawable.selector_game_open;
                        break;
                    case "at_msg":
                        functionEntity.logoResId = R.drawable.selector_menu_at_msg;
                        break;
                    case "notice":
                        functionEntity.logoResId = R.drawable.selector_notice_open;
                        break;
                    default:
                        break;
                }
                if (functionEntity.logoResId != 0) {
                    result.add(functionEntity);
                }
            }
        }
        return result;
    }


}
