/*
 * An EditText that renders emoji markup as images whenever its text is set, and that adjusts the
 * clipboard actions around that markup. Every setText call, including the one made after a paste,
 * passes the text through PwrTextViewHtmlUtil.changeToBQResource, with a size taken from
 * emojiWidth or from the current text size. Paste is handled here rather than by the platform:
 * clipboard items are flattened to plain strings, stripped of highlight markup by ChatHelper and
 * spliced into the editable, and then the whole text is set again so the new markup is converted.
 * Copy widens the selection only when it ends on the '!' that opens an emoji expression, and then
 * lets the platform copy.
 */
package com.selmelia.android.powersdk.im.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.im.bean.PwrEmojiResource;
import com.selmelia.android.powersdk.im.manager.ChatHelper;
import com.selmelia.android.powersdk.im.utils.PwrTextViewHtmlUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PwrEmojiEditText extends AppCompatEditText {

    private static final String TAG = PwrEmojiEditText.class.getSimpleName();

    /**
     * Size in pixels, passed as both width and height for emoji images; 0 or less means the
     * current text size is used instead.
     */
    private int emojiWidth = 0;

    public PwrEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PwrEmojiEditText(Context context) {
        this(context, null);
    }

    public PwrEmojiEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public void setEmojiWidth(int emojiWidth) {
        this.emojiWidth = emojiWidth;
    }

    /**
     * Paste is consumed here and returns true without reaching the platform handler. Copy may move
     * the selection end first and then falls through to super, as every other id does.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        Editable edit = getEditableText();
        switch (id) {
            case android.R.id.paste:
                int min = 0;
                int max = edit.length();
                // Without focus the selection is ignored, so min 0 and max length make the paste
                // replace the whole text.
                if(isFocused()) {
                    final int selStart = getSelectionStart();
                    final int selEnd = getSelectionEnd();

                    // Start and end are put in order because a backward selection has start
                    // greater than end; for example, start 7 and end 3 give min 3 and max 7.
                    min = Math.max(0, Math.min(selStart, selEnd));
                    max = Math.max(0, Math.max(selStart, selEnd));
                }

                paste(edit, min, max, true);
                return true;
            case android.R.id.copy:
                //解决复制文字时，表情显示一半的bug
                try {
                    int selectionStart = getSelectionStart();
                    int selectionEnd = getSelectionEnd();
                    // Only a non-empty selection that stops before the end of the text is
                    // considered; a selection running to the end has no characters after it to
                    // extend into.
                    if (edit != null
                            && (selectionStart > 0 || selectionEnd > 0)
                            && selectionStart != selectionEnd
                            && selectionEnd != edit.length()
                            && selectionEnd >= 1) {
                        PWRLogUtil.debug(TAG, "拷贝：" + "start：" + selectionStart + "，end：" + selectionEnd);
                        // For example, if the character just before the end, at selectionEnd - 1 =
                        // 4, is '!', the text from index 4 onward is tested against the emoji
                        // expression form.
                        if (edit.toString().charAt(selectionEnd - 1) == '!') {
                            String selectedStr = edit.toString().substring(selectionEnd - 1);
                            String regex = "!\\[([\\w]+)\\]\\[([a-zA-Z]+)\\]";
                            Pattern pattern = Pattern.compile(regex);
                            Matcher matcher = pattern.matcher(selectedStr);
                            //判断截取到的！是否从表情表达式开始的
                            if (matcher.find() && matcher.start() == 0) {
                                String group = matcher.group(2);
                                String text = PwrEmojiResource.getImgTag(group);
                                int findLen = text.length();//标签对应的字符长度
                                // The new end is the '!' index plus the length of the tag returned
                                // for the second bracket group, not the length of the matched
                                // expression; with '!' at 4 and a 10-character tag, the end
                                // becomes 14.
                                selectionEnd = selectionEnd - 1 + findLen;
                                PWRLogUtil.debug(TAG, "计算后的end：" + selectionEnd);
                                setSelection(selectionStart, selectionEnd);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        return super.onTextContextMenuItem(id);
    }

    // 处理从系统粘贴板获取内容
    private void paste(Editable edit, int min, int max, boolean styled) {
        ClipboardManager clipboard = (ClipboardManager) getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip != null) {
            boolean didFirst = false;
            for (int i = 0; i < clip.getItemCount(); i++) {
                CharSequence paste = styled ? clip.getItemAt(i)
                        .coerceToStyledText(getContext()) : clip.getItemAt(i)
                        .coerceToText(getContext());
                // Styled items are turned into plain strings so that clipboard spans are dropped
                // and only the markup characters remain.
                if (paste instanceof Spanned) {
                    paste = paste.toString();
                }

                paste = dismissHighLight(paste);
                if (paste != null) {
                    // The first non-null item replaces the selected range; each later item is
                    // appended at the cursor after a newline.
                    if (!didFirst) {
                        Selection.setSelection(edit, max);
                        edit.replace(min, max, paste);
                        didFirst = true;
                    } else {
                        edit.insert(getSelectionEnd(), "\n");
                        edit.insert(getSelectionEnd(), paste);
                    }
                }
            }
            // Setting the editable back through the overridden setText converts any emoji markup
            // just pasted, and the cursor is then placed at the end.
            setText(edit);
            setSelection(edit.length());
        }
    }

    /**
     * 粘贴的时候去高亮设置
     */
    private String dismissHighLight(CharSequence paste) {
        if (paste == null) {
            return null;
        }
        return ChatHelper.deleteHighLightText(paste.toString());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // In the layout editor the text is shown as given, without emoji conversion.
        if (isInEditMode()) {
            super.setText(text, type);
            return;
        }

        int defaultSize = (int) getTextSize();
        // 设置了表情大小时优先使用
        if (emojiWidth > 0) {
            defaultSize = emojiWidth;
        }

        // Null text is treated as empty, and changeToBQResource fills the builder with emoji
        // resources using the chosen size for both dimensions.
        SpannableStringBuilder span = SpannableStringBuilder.valueOf(text == null ? "" : text);
        PwrTextViewHtmlUtil.changeToBQResource(getContext(), span.toString(), span, defaultSize, defaultSize);

        PWRLogUtil.debug(TAG, "setText:" + span);
        super.setText(span, type);
    }

}
