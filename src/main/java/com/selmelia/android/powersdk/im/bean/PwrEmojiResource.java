/*
 * Maps a fixed set of emoji between three forms: a drawable id found at runtime, an English key
 * and a Chinese label. A static block pairs the two name arrays by index, looks up each "mipmap"
 * resource by prefixed name, and fills the lookup maps before any method runs. getImgTag builds
 * the tag "![label][key]" from a key, while filterImgTag and ImageCodeFilter turn such tags back
 * into "[label]". The getters hand out the shared static arrays and maps directly.
 */
package com.selmelia.android.powersdk.im.bean;

import com.selmelia.android.powersdk.component.util.PWRContextUtil;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PwrEmojiResource {
    /**
     * Prepended to each English name to form the resource name, so "smile" is looked up as
     * "pwr_smile".
     */
    public static final String BG_RES_PREFIX = "pwr_";
    /**
     * Group 1 is one or more word characters and group 2 is letters only; for "![666][awesome]"
     * group 1 is "666" and group 2 is "awesome".
     */
    public static final String BQ_REGEX = "!\\[([\\w]+)\\]\\[([a-zA-Z]+)\\]";
    /**
     * Entry i pairs with chineseNames[i] and resIds[i], so the two name arrays must keep the same
     * order and length.
     */
    private static final String[] englishNames = {
        "smile",    // 微笑
        "grin",    // 呲牙
        "smug",    // 坏笑
        "awesome",          // 666
        "shy",              // 害羞
        "cool",          // 得意
        "applaud",          // 鼓掌
        "goforit",          // 加油
        "sweat",            // 汗
        "hey",              // 嘿哈
        "speechless",       // 擦汗
        "funny",            // 奸笑
        "nosepick",         // 抠鼻
        "smirk",            // 笑脸
        "focus",            // 专注
        "drowsy",           // 困
        "sob",              // 流泪
        "slight",           // 白眼
        "frown",            // 难过
        "grimace",          // 撇嘴
        "shocked",              // 疑问
        "ok",          // Ok
        "fingerheart",              // 比心
        "like",              // 赞
        "clap",              // 拍手
        "whimper",           // 可怜
        "facepalm",           // 捂脸
        "chuckle",            // 偷笑
        "lol",            // 破涕为笑
        "get",            // Get
        "plusone"            // 加一
    };
    public final static String[] chineseNames = {
        "微笑",         // 微笑
        "呲牙",         // 呲牙
        "坏笑",         // 坏笑
        "666",          // 666
        "害羞",         // 害羞
        "得意",         // 得意
        "鼓掌",         // 鼓掌
        "加油",         // 加油
        "汗",           // 汗
        "嘿哈",         // 嘿哈
        "擦汗",         // 擦汗
        "奸笑",         // 奸笑
        "抠鼻",         // 抠鼻
        "笑脸",         // 笑脸
        "专注",         // 专注
        "困",           // 困
        "流泪",         // 流泪
        "白眼",         // 白眼
        "难过",         // 难过
        "撇嘴",         // 撇嘴
        "疑问",         // 疑问
        "Ok",           // Ok
        "比心",         // 比心
        "赞",           // 赞
        "拍手",         // 拍手
        "可怜",         // 可怜
        "捂脸",         // 捂脸
        "偷笑",         // 偷笑
        "破涕为笑",      // 破涕为笑
        "Get",          // Get
        "加一"          // 加一
    };
    private static int pageSize = 20;
    /**
     * Filled in englishNames order; getIdentifier gives 0 for a name with no such resource.
     */
    private static final Integer[] resIds = new Integer[englishNames.length];
    private static final Map<String, Integer> englishName2ResIdMap = new HashMap<>();
    private static final Map<Integer, String> resId2EnglishNameMap = new HashMap<>();

    private static final Map<String, String> english2ChineseMap = new HashMap<>();

    public static Integer[] pagedEmojiLists;

    static {
        for (int i = 0; i < englishNames.length; i++) {
            int resId = PWRContextUtil.getApplication().getResources().getIdentifier(BG_RES_PREFIX + englishNames[i], "mipmap",
                PWRContextUtil.getApplication().getPackageName());
            resIds[i] = resId;
            englishName2ResIdMap.put(englishNames[i], resId);
            resId2EnglishNameMap.put(resId, englishNames[i]);
            // The catch lets the loop go on if chineseNames has fewer entries than englishNames,
            // leaving that key without a label.
            try {
                english2ChineseMap.put(englishNames[i], chineseNames[i]);
            } catch (Exception e) {
            }
        }
        // Must follow the loop, since getData copies resIds as it stands at that point.
        pagedEmojiLists = getData();
    }

    /**
     * Text without a tag, and blank text, come back unchanged.
     */
    public static String filterImgTag(String sourceText) {
        return isContainsImgTag(sourceText) ? ImageCodeFilter(sourceText) : sourceText;
    }

    public static boolean isContainsImgTag(String sourceText) {
        if (PwrValidateUtil.isBlank(sourceText)) {
            return false;
        }

        Pattern imgPattern = Pattern.compile(BQ_REGEX);
        Matcher imgMatcher = imgPattern.matcher(sourceText);
        return imgMatcher.find();
    }

    /**
     * The matcher walks the original text even as sourceTxt is reassigned, and String.replace
     * swaps every copy of a matched tag at once, so "![666][awesome] ![666][awesome]" becomes
     * "[666] [666]". Tags whose key is not in the map, including keys that differ only in case,
     * stay as they are.
     */
    public static String ImageCodeFilter(String sourceTxt) {
        if (PwrValidateUtil.isBlank(sourceTxt)) {
            return sourceTxt;
        }

        Pattern imgPattern = Pattern.compile(BQ_REGEX);
        Matcher imgMatcher = imgPattern.matcher(sourceTxt);
        while (imgMatcher.find()) {
            String englishName = imgMatcher.group(2);
            String chineseName = english2ChineseMap.get(englishName);
            if (!PwrValidateUtil.isBlank(chineseName)) {
                sourceTxt = sourceTxt.replace(imgMatcher.group(), getChineseFullName(chineseName));
            }
        }

        return sourceTxt;
    }

    public static String getChineseFullName(String chineseName) {
        return "[" + chineseName + "]";
    }

    /**
     * Returns "" for a blank or unknown key; getImgTag("awesome") gives "![666][awesome]".
     */
    public static String getImgTag(String englishName) {
        if (PwrValidateUtil.isBlank(englishName)) {
            return "";
        }

        String chineseName = english2ChineseMap.get(englishName);
        if (PwrValidateUtil.isBlank(chineseName)) {
            return "";
        }

        return "![" + chineseName + "][" + englishName + "]";
    }

    /**
     * Returns the internal array itself, so changing its slots changes what every caller sees; the
     * map getters below work the same way.
     */
    public static Integer[] getBgImages() {
        return resIds;
    }

    public static Map<String, Integer> getEnglishName2ResIdMap() {
        return englishName2ResIdMap;
    }

    public static Map<Integer, String> getResId2EnglishNameMap() {
        return resId2EnglishNameMap;
    }

    /**
     * Arrays.asList only wraps resIds; copying into an ArrayList and back gives a new array with
     * equal contents.
     */
    private static Integer[] getData() {
        List<Integer> list = Arrays.asList(resIds);
        List<Integer> integerList = new ArrayList<>(list);
        return integerList.toArray(new Integer[0]);
    }

    public static Integer[] getEmojiLists() {
        return pagedEmojiLists;
    }

    public static Map<String, String> getEnglish2ChineseMap() {
        return english2ChineseMap;
    }
}
