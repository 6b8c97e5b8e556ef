/*
 * Static string helpers: split text on a separator string, into fixed-size chunks or into words,
 * fetch one piece by 1-based position, test or filter text against GBK, and trim or collapse
 * whitespace. The split methods clear the caller's list first and return a piece count, and the
 * get methods split into a temporary list.
 */
package pelbezo.common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TfxStr {

	/**
	 * Empty pieces are kept, except a trailing one, because the tail is added only if text
	 * remains: "a,,b," with "," gives "a", "", "b" and returns 3. Empty input returns -1; an empty
	 * separator yields the whole string as one piece.
	 */
	public final static int tfxSplitParm(String strOriginal,
			String strSplitter, List<String> listSplitted) {
		int iSize = 0, iPos, iStartPos, iNum = 0;

		iSize = strSplitter.length();
		listSplitted.clear();

		if ("".equals(strOriginal)) {
			return (-1);
		}
		if ("".equals(strSplitter)) {
			listSplitted.add(strOriginal);
			return 1;
		}
		iStartPos = 0;
		iPos = strOriginal.indexOf(strSplitter, 0);
		while (iPos > -1) {
			iNum++;
			listSplitted.add(strOriginal.substring(iStartPos, iPos));
			// Skip the whole separator, so separators longer than one character work.
			iStartPos = iPos + iSize;
			iPos = strOriginal.indexOf(strSplitter, iStartPos);
		}

		if (iStartPos <= (strOriginal.length() - 1)) {
			iNum++;
			listSplitted.add(strOriginal.substring(iStartPos, strOriginal
					.length()));
		}

		return (iNum);
	}

	/**
	 * "abcdefg" with 3 gives "abc", "def", "g" and returns 3, with the last piece holding whatever
	 * remains; "abcdef" gives two full pieces. Empty input returns -1.
	 */
	public final static int tfxSplitParmBySize(String strOriginal, int iSize,
			List<String> listSplitted) {
		int iPos, iStartPos, iNum = 0;

		int iLen = strOriginal.length();
		listSplitted.clear();

		if ("".equals(strOriginal)) {
			return (-1);
		}

		iStartPos = 0;
		iPos = iStartPos + iSize;
		while (iPos < iLen) {
			String str = strOriginal.substring(iStartPos, iPos);
			iNum++;
			listSplitted.add(str);
			iStartPos = iPos;
			iPos = iPos + iSize;
		}

		if (iStartPos <= (strOriginal.length() - 1)) {
			iNum++;
			listSplitted.add(strOriginal.substring(iStartPos, strOriginal
					.length()));
		}

		return (iNum);
	}

	/*
	 * tfxSplitWords(strOriginal, listSplitted); 根据空格拆分单独的单词
	 */
	public final static int tfxSplitWords(String strOriginal,
			List<String> listSplitted) {
		String strSplitter = " \t";
		return tfxSplitWords(strOriginal, strSplitter, listSplitted);
	}

	/**
	 * Each character of strSplitter separates on its own, so runs of separators collapse and no
	 * empty words appear: " ab\t c " gives "ab", "c" and returns 2. Empty input returns 0, not -1.
	 */
	public final static int tfxSplitWords(String strOriginal,
			String strSplitter, List<String> listSplitted) {
		int i, iLen = strOriginal.length();

		listSplitted.clear();
		int iWordsCount = 0;
		char chTemp;
		String strTemp = "";
		for (i = 0; i < iLen; i++) {
			if (strSplitter.indexOf(strOriginal.charAt(i), 0) < 0) {
				chTemp = strOriginal.charAt(i);
				strTemp += chTemp;
			} else {
				if (strTemp.length() > 0) {
					iWordsCount++;
					listSplitted.add(strTemp);
					strTemp = "";
				}
			}
		}

		if (strTemp.length() > 0) {
			iWordsCount++;
			listSplitted.add(strTemp);
		}

		return (iWordsCount);
	}

	/**
	 * Ordinals below 1 or past the count give ""; empty input splits to -1 pieces, so it always
	 * gives "".
	 */
	public final static String tfxGetParm(String strOriginal,
			String strSplitter, int iParmOrdinal) {
		if (iParmOrdinal < 1) {
			return ("");
		}

		List<String> listTemp = new ArrayList<String>();
		int iNum = tfxSplitParm(strOriginal, strSplitter, listTemp);
		if (iParmOrdinal > iNum) {
			return ("");
		}
		return listTemp.get(iParmOrdinal - 1); // 下标从零开始
	}

	public final static String tfxGetWord(String strOriginal, int iParmOrdinal) {
		if (iParmOrdinal < 1) {
			return ("");
		}

		List<String> listTemp = new ArrayList<String>();
		int iNum = tfxSplitWords(strOriginal, listTemp);
		if (iParmOrdinal > iNum) {
			return ("");
		}
		return listTemp.get(iParmOrdinal - 1); // 下标从零开始
	}

	/**
	 * Byte length in GBK, where ASCII takes one byte and Chinese characters two, so "ab中" gives 4.
	 * Null input, or an encoding failure, gives 0.
	 */
	public static final int getStrGBKLen(String text) {
		int len = 0;
		if (null == text) {
			return len;
		}
		try {
			len = text.getBytes("GBK").length;
		} catch (IOException e) {
		}
		return len;
	}

	/**
	 * 只返回GBK包含的字符内容
	 */
	public static final String getStrInGBK(String input) {
		// A few characters are kept, or swapped for near equivalents, before the GBK test, such as
		// yen to fullwidth yen and pound or lira to fullwidth pound; any other character is kept
		// only if it survives a GBK round trip.
		StringBuffer out = new StringBuffer();
		int length = input.length();
		char ch;
		for (int i = 0; i < length; i++) {
			ch = input.charAt(i);
			// 特殊字符
			if ((('\u278b' <= ch) && (ch <= '\u2792'))
					|| ('\u278b' == ch)) {
				out.append(ch);
			} else if ('\u2006' == ch) {
				out.append(ch);
			} else if ('\u00A5' == ch) {
				out.append('\uffe5');
			} else if (('\u00A3' == ch) || ('\u20A4' == ch)) {
				out.append('\uffe1');
			} else if ('\u2022' == ch) {
				out.append("\u00b7");// 转为替代的·符号
			} else if('\u33A5' == ch){
				out.append("m^3");
			} else if (isStrInGBK(String.valueOf(ch))) {
				out.append(ch);
			}
		}

		return out.toString();
	}

	/**
	 * Characters GBK cannot hold come back from the round trip as replacements, so the strings
	 * differ; an exception also gives false.
	 */
	public static final boolean isStrInGBK(String input) {
		boolean ret = false;
		try {
			String text = new String(input.getBytes("gbk"), "gbk");
			ret = input.equals(text);
		} catch (Exception e) {
			VPLog.logW(e.toString());
			return false;
		}

		if (ret) {
			return true;
		}

		return false;
	}

	/**
	 * Null stays null, and a start outside 0 to length-1 gives "" instead of throwing; end is
	 * clamped, so ("abc", 1, 10) gives "bc".
	 */
	public static final String substringSafe(String input, int start, int end) {

		if (null == input) {
			return null;
		}

		if (start < 0 || start >= input.length()) {
			return "";
		}
		if (end > input.length()) {
			return input.substring(start, input.length());
		}
		return input.substring(start, end);
	}

	public final static String trimRight(String str) {// 去除尾部的空白字符
		if (str != null && !str.isEmpty()) {
			int len = str.length();
			// len stops on the last non-whitespace index, so "ab  " keeps "ab"; all-whitespace
			// input ends at -1 and becomes "".
			for (; --len >= 0 && Character.isWhitespace(str.charAt(len));) {
				;
			}
			str = str.substring(0, len + 1);
		}
		return str;
	}

	/**
	 * A CR, LF, space or tab equal to the previous input character is dropped: "a  \n\nb" becomes
	 * "a \nb", while "\r\n" stays because its characters differ.
	 */
	public final static String getStrForChat(String str) {	//查找连续的回车、换行、空格、制表符等空白字符，进行替换　
		if (str != null && !str.isEmpty()) {
			int length = str.length();
			String strTemp = "";
			for (int i = 0; i < length; i++) {
				char ch = str.charAt(i);
				if (i > 0) {
					char chPrev = str.charAt(i - 1);					
					if ((ch == '\r' || ch == '\n'||ch == ' '||ch == '\t' ) && ch == chPrev) {
						continue;
					}
				}
				strTemp += ch;
			}

			return strTemp;

		}
		return str;
	}

	public final static String trimLeft(String str) {// 去除头部的空白字符
		if (str != null && !str.isEmpty()) {
			int pos = 0, len = str.length();
			for (/* 普通for进行循环 */; (pos < len && Character
					.isWhitespace(str.charAt(pos))); pos++) {
				;
			}
			str = str.substring(pos);
		}
		return str;
	}
}
