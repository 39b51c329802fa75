// Stand-in for com.github.promeg.pinyinhelper.Pinyin (TinyPinyin, served by no registry): isChinese and
// toPinyin only, handing on to pinyin4j. Like TinyPinyin, the pinyin is upper case without tones.
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class Pinyin {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * A CJK character that has a pinyin reading, or the character 〇.
     */
    public static boolean isChinese(char c) {
        return (c >= 0x4E00 && c <= 0x9FA5 && readings(c) != null) || c == 0x3007;
    }

    /**
     * The first reading of a Chinese character, e.g. 上 gives SHANG; any other character is returned
     * as it is.
     */
    public static String toPinyin(char c) {
        if (c == 0x3007) {
            return "LING";
        }
        String[] readings = isChinese(c) ? readings(c) : null;
        return readings == null ? String.valueOf(c) : readings[0];
    }

    private static String[] readings(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            return readings == null || readings.length == 0 ? null : readings;
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }
}
