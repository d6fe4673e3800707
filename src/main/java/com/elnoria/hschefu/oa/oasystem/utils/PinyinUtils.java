package com.elnoria.hschefu.oa.oasystem.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Chinese text to pinyin.
 */
public class PinyinUtils {

    /**
     * The pinyin of every Chinese character of ccs (upper case, no tones), joined by separator;
     * other characters are kept as they are. "" for no text.
     */
    public static String ccs2Pinyin(String ccs, String separator) {
        if (ccs == null) return "";
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder out = new StringBuilder();
        for (char c : ccs.toCharArray()) {
            String part = String.valueOf(c);
            try {
                String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
                if (pinyin != null && pinyin.length > 0) part = pinyin[0];
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                throw new IllegalStateException(e);
            }
            if (out.length() > 0) out.append(separator);
            out.append(part);
        }
        return out.toString();
    }
}
