/*
 * Turns chat text with markup into styled spans for a TextView. changeToBQResource finds emoji
 * markers of the form "![name][id]". A marker with a known drawable gets an image span; any other
 * marker is replaced by its Chinese name. change2HighLight replaces "[fun:color][text]" with the
 * text and can color it. The setText methods build a SpannableStringBuilder and can add links
 * before the emoji step. Some of them also run highlighting, and all of them set the result on the
 * view. Because text replacements shift later positions, each pass keeps a running offset so its
 * match positions, taken from the source string, point at the right place in the builder.
 */
package com.selmelia.android.powersdk.im.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.im.R;
import com.selmelia.android.powersdk.im.bean.PwrEmojiResource;
import com.selmelia.android.powersdk.im.widget.PwrCenteredImageSpan;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PwrTextViewHtmlUtil {

    /**
     * 将[fun:color][内容]标记替换为内容本身，并按指定颜色显示
     */
    public static void change2HighLight(String textContent,
            SpannableStringBuilder textBuilder, Integer replaceColor) {
        // Group 1 is the text between the second pair of brackets. The match positions come from
        // textContent, so callers must pass the builder's current text, not an older string.
        String patternStr = "\\[fun:color\\]\\[(\\W*\\w* *)\\]";
        Pattern p = Pattern.compile(patternStr);
        Matcher m = p.matcher(textContent);

        int count = 0;
        while(m.find()){
            int index_first = m.start();
            int index_last = m.end();
            String group = "";
            try {
                group = m.group(1);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            // A blank or empty group leaves that marker unchanged, and the shift is not increased
            // for it.
            if(!PwrValidateUtil.isBlank(group)){
                // 每次替换去掉 "[fun:color][]" 共13个字符
                int first = index_first - 13 * count;
                int last = index_last - 13 * count;

                textBuilder.replace(first, last, group);

                if (replaceColor != null) {
                    ForegroundColorSpan colorSpan =
                            new ForegroundColorSpan(replaceColor);
                    textBuilder.setSpan(colorSpan, first, first + group.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                count++;
            }
        }
    }

    /**
     * 实例化图片标签 并画图之后进行相关设置
     *
     * @param context
     * @param textContent .
     * @param textBuilder .
     * @param width .
     * @param height .
     */
    public static void changeToBQResource(Context context, String textContent,
            SpannableStringBuilder textBuilder, int width, int height) {

        // Group 1 is the emoji name and group 2 is the image id, which is looked up in the
        // English-name resource map.
        String patternStr = "!\\[([\\w]+)\\]\\[([a-zA-Z]+)\\]";
        Pattern p = Pattern.compile(patternStr);
        Matcher m = p.matcher(textContent);

        Map<String, Integer> sysEmntionMap =
                PwrEmojiResource.getEnglishName2ResIdMap();

        // -1 means no replacement has happened yet, so no shift applies. After that, count holds
        // the total number of characters removed so far.
        int count = -1;
        while (m.find()) {
            PwrCenteredImageSpan imgSpan = null;
            int index_first = m.start();
            int index_last = m.end();
            String groupStr = m.group();
            String rid = m.group(2); // 图片id
            Integer resource = sysEmntionMap.get(rid);
            int first;
            int last;
            if (resource != null) { // 有此资源
                // An image span covers the whole marker text, which stays in the builder, so the
                // length of the text does not change on this path.
                imgSpan = imgLabelToBQ(context, groupStr, resource, width, height);
            } else {
                String emoCode = m.group(1);
                if (!PwrValidateUtil.isBlank(emoCode)) {
                    first = index_first - (count == -1 ? 0 : count);
                    last = index_last - (count == -1 ? 0 : count);
                    textBuilder.replace(first, last,
                            PwrEmojiResource.getChineseFullName(emoCode));

                    if (count == -1)
                        count = 0;
                    // The shift grows by the marker length minus the length of the name put in its
                    // place. Example: "![smile][abc]" is 13 characters and becomes "[smile]" (7), so
                    // later positions move back by 6.
                    count += groupStr.length() - PwrEmojiResource.getChineseFullName(emoCode).length();
                }
            }

            if (imgSpan != null) {
                first = index_first - (count == -1 ? 0 : count);
                last = index_last - (count == -1 ? 0 : count);
                // The span sits on the marker's shifted position, because earlier text
                // replacements may have shortened the builder.
                textBuilder.setSpan(imgSpan, first, last,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * @param context
     * @param textView .
     * @param textContent text内容
     * @param imgWidth 图片的宽
     * @param imgHeight 图片的高
     * @param checkUrl true则显示链接 false反之
     * @param needAtChange 是否需要显示@变色
     * @param replaceColor
     */
    public static void setTextByBqImg(Context context, TextView textView,
            String textContent, int imgWidth, int imgHeight, boolean checkUrl, boolean needAtChange, Integer replaceColor) {
        // Blank text clears the view. No link or emoji processing happens.
        if (PwrValidateUtil.isBlank(textContent)) {
            textView.setText("");
            return;
        }
        SpannableStringBuilder textBuilder =
                new SpannableStringBuilder(textContent);
        if (checkUrl) { // 匹配网址，全部链接类型
            // Links are added before the emoji replacements, so they may point at ranges that
            // later replacements change.
            Linkify.addLinks(context, textBuilder, android.text.util.Linkify.ALL);
        }
        if (context != null) {
            // Needs the context to load drawables. Without it, both the emoji and the highlight
            // steps are skipped and the plain text is shown.
            changeToBQResource(context, textContent, textBuilder, imgWidth,
                    imgHeight);
            if (needAtChange) {
                // Runs on the builder's current string after the emoji step, so the highlight
                // positions match the text as it now is.
                change2HighLight(textBuilder.toString(), textBuilder, replaceColor);
            }

        }
        textView.setText(textBuilder);
        if (checkUrl) {
            textView.setMovementMethod(PwrLinkMovementMethod.getInstance());
        }
    }

    /**
     * @param context
     * @param textView
     * @param textContent text内容
     * @param wantWidth 显示的最大宽度，超出以省略号结尾
     * @param imgWidth 图片的宽
     * @param imgHeight 图片的高
     */
    public static void setTextByBqImg(Context context, TextView textView,
            String textContent, float wantWidth, int imgWidth, int imgHeight) {
        if (PwrValidateUtil.isBlank(textContent)) {
            textView.setText("");
            return;
        }
        // Shortens the text to fit wantWidth before emoji processing. A marker cut by the ellipsis
        // no longer matches the pattern and stays as plain text.
        CharSequence ellipsize = TextUtils.ellipsize(textContent,
                textView.getPaint(), wantWidth, TextUtils.TruncateAt.END);
        String newTextContent = (String) ellipsize;

        SpannableStringBuilder textBuilder =
                new SpannableStringBuilder(newTextContent);

        if (context != null) {
            changeToBQResource(context, newTextContent, textBuilder, imgWidth,
                    imgHeight);
        }
        // Unlike the other setText methods, this one adds no links and does no highlighting.
        textView.setText(textBuilder, TextView.BufferType.SPANNABLE);
    }

    /**
     * @param context
     * @param textView
     * @param textContent text内容
     * @param keyword 关键字
     * @param keywordColor 关键字显示的颜色
     * @param isLabel true是背景变色标签 false是前景变色字体
     * @param isMatchAll true是关键词全匹配 false非之
     * @param imgWidth 图片的宽
     * @param imgHeight 图片的高
     * @param checkUrl 匹配网址
     */
    public static void setTextByBqImgAndHighlight(Context context, TextView textView,
            String textContent, String keyword, int keywordColor, boolean isLabel,
            boolean isMatchAll, int imgWidth, int imgHeight, boolean checkUrl) {
        if (PwrValidateUtil.isBlank(textContent)) {
            textView.setText("");
            return;
        }
        // Without a context, the raw text is shown with no links, emoji or highlight.
        if (context == null) {
            textView.setText(textContent);
            return;
        }
        SpannableStringBuilder textBuilder =
                new SpannableStringBuilder(textContent);

        if (checkUrl) { // 匹配网址，全部链接类型
            Linkify.addLinks(context, textBuilder, android.text.util.Linkify.ALL);
        }

        changeToBQResource(context, textContent, textBuilder, imgWidth, imgHeight);
        // From here on, keyword positions are taken from the builder's text after the emoji
        // replacements.
        textContent = textBuilder.toString();

        // The match ignores case. A missing keyword or a blank keyword shows the text without
        // highlighting.
        boolean notHighlight =
                PwrValidateUtil.isBlank(keyword) || !textContent.toLowerCase().contains(keyword.toLowerCase());
        if (notHighlight) {
            textView.setText(textBuilder);
            return;
        }
        Object styleObject;
        int offset = 0;
        int start, end;
        // A color of 0 means the caller set none, and the main theme color is used.
        if (keywordColor == 0) {
            keywordColor = context.getResources().getColor(R.color.pwr_main);
        }
        if (isMatchAll) {
            int keywordLength = keyword.length();
            String textContents = textContent;
            // offset is the end of the previous match in the full text. Each search runs on the
            // rest of the text after it. Example: in "abAB" with "ab", the spans are 0..2 and then
            // 2..4.
            while(textContents.toLowerCase().contains(keyword.toLowerCase())) {
                start = textContents.toLowerCase().indexOf(keyword.toLowerCase());
                if (start < 0) {
                    break;
                }
                start = offset + start;
                end = start + keywordLength;
                offset = end;
                styleObject = isLabel ? new BackgroundColorSpan(keywordColor) : new ForegroundColorSpan(keywordColor);
                textBuilder.setSpan(styleObject, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                textContents = textContent.substring(offset);
            }
        } else {
            // Highlights only the first match. The contains check above ensures that start is not
            // negative.
            start = textContent.toLowerCase().indexOf(keyword.toLowerCase());
            end = start + keyword.length();
            styleObject = isLabel ? new BackgroundColorSpan(keywordColor) : new ForegroundColorSpan(keywordColor);
            textBuilder.setSpan(styleObject, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        textView.setText(textBuilder);

        if (checkUrl) {
            textView.setMovementMethod(PwrLinkMovementMethod.getInstance());
        }
    }

    /**
     *
     * @param context
     * @param bqContent
     * @param resource 表情资源id，为null时返回null
     * @param width
     * @param height
     * @return 表情图片span
     */
    public static PwrCenteredImageSpan imgLabelToBQ(Context context,
            String bqContent, Integer resource, int width, int height) {
        PwrCenteredImageSpan imgSpan;
        if (resource != null) {
            Resources res = context.getResources();
            Drawable drawable = res.getDrawable(resource);
            // The intrinsic drawable size is used only when both width and height are 0. If only
            // one of them is 0, the given values are kept.
            if (width == 0 && height == 0) {
                width = drawable.getIntrinsicWidth();
                height = drawable.getIntrinsicHeight();
            }
            drawable.setBounds(0, 0, width, height);
            imgSpan = new PwrCenteredImageSpan(drawable, bqContent);
        } else {
            imgSpan = null;
        }
        return imgSpan;
    }
}
