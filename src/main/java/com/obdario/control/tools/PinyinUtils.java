/*
 * Converts Chinese text to toneless lowercase pinyin with pinyin4j and one shared output format,
 * and can expand characters with several readings into every spelling. toPinyin and
 * toPinyinWithSeparator take the first reading of each character in U+4E00 to U+9FA5 and copy all
 * other characters. toUniquePinyinList builds one option list per character and combines them
 * through buildCombinations into newline-separated uppercase strings, with duplicates removed.
 * generateCombos folds such lists pairwise instead and backs firstCombination.
 */
package com.obdario.control.tools;

import java.util.ArrayList;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 转拼音
 */
public class PinyinUtils {

    /**
     * Used as the separator inside every combination string built by generateCombos and
     * buildCombinations.
     */
    public final static String NEWLINE = "\n";

    // 拼音输出格式
    public static HanyuPinyinOutputFormat format = null;

    static {
        // format starts null, so this block always builds it once at class load. The field is
        // public and not final, so reassigning it changes the output of every method here.
        if (format == null) {
            format = new HanyuPinyinOutputFormat();
            // UPPERCASE：大写 (ZHONG)
            // LOWERCASE：小写 (zhong)
            format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
            // WITHOUT_TONE：无音标 (zhong)
            // WITH_TONE_NUMBER：1-4数字表示英标 (zhong4)
            // WITH_TONE_MARK：直接用音标符（必须WITH_U_UNICODE或WITH_V） (zhong)
            format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
            // WITH_V：用v表示ü (nv)
            // WITH_U_AND_COLON：用"u:"表示ü (nu:)
            // WITH_U_UNICODE：直接用ü (nü)
            format.setVCharType(HanyuPinyinVCharType.WITH_V);
        }
    }

    /**
     * Returns the first row of generateCombos' result. With two or more rows, that row holds every
     * concatenation, so {{"a","b"},{"x"}} gives ["ax\n", "bx\n"]. With one row, that row comes
     * back unchanged.
     */
    public String[] firstCombination(String[][] arg) {
        String[][] temp = generateCombos(arg);
        return temp[0];
    }

    /**
     * Takes the first character of toPinyin's output, so "秦岭" gives "q". A whitespace-only string
     * gives its first character, because toPinyin returns blank input untouched.
     */
    public String firstLetter(final String src) {

        String letter = toPinyin(src).charAt(0) + "";

        return letter;
    }

    /**
     * Each character adds one row of options. Characters in U+4E00 to U+9FA5 add all their
     * readings, or the character itself when pinyin4j has none. ASCII letters add themselves, and
     * anything else adds an empty string. Digits and punctuation therefore add only a newline.
     * Readings that differ only by tone become identical strings, and they collapse when
     * duplicates are removed.
     */
    public ArrayList<String> toUniquePinyinList(final String src) {

        char[] t1 = null;

        t1 = src.toCharArray();
        ArrayList<String> matchdata = new ArrayList<String>();
        String[][] t2 = new String[src.length()][];

        // 判断是否为汉字字符
        for (int i = 0; i < t1.length; i++) {
            if (String.valueOf(t1[i]).matches("[\\u4E00-\\u9FA5]+")) {

                try {

                    t2[i] = PinyinHelper.toHanyuPinyinStringArray(t1[i],
                            format);

                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
                // A null array from pinyin4j, or from the caught exception, falls back to the
                // character itself. This keeps the row non-empty, so the combination count never
                // becomes zero.
                if (t2[i] == null)
                    t2[i] = new String[]{String.valueOf(t1[i])};

            } else if ((t1[i] >= 'A' && t1[i] <= 'Z')
                    || (t1[i] >= 'a' && t1[i] <= 'z')) {
                t2[i] = new String[]{String.valueOf(t1[i])};
            } else {
                // A one-element row holding "" keeps the position but adds only a newline to each
                // result.
                t2[i] = new String[]{""};
            }

        }
        // For example, a character with readings x and y followed by "a" gives "X\nA\n" and
        // "Y\nA\n".
        String[] t4 = buildCombinations(t2);
        // 取得该汉字所有的全拼
        for (int i = 0; i < t4.length; i++) {

            // Keeps first-seen order while dropping repeats.
            if (!matchdata.contains(t4[i]))
                matchdata.add(t4[i]);
        }

        return matchdata;
    }

    /**
     * Folds the first two rows into one row of every concatenation, each followed by NEWLINE, then
     * recurses with one row fewer until a single row remains. For example, {{"a"},{"b","c"},{"d"}}
     * becomes {{"ab\n","ac\n"},{"d"}} and then {{"ab\nd\n","ac\nd\n"}}.
     */
    private String[][] generateCombos(String[][] arg) { // 递归找出字符集合所有

        if (arg.length < 2)
            return arg;
        else {
            int l1 = arg[0].length;
            int l2 = arg[1].length;
            String[] temp = new String[l1 * l2];
            int k = 0;
            for (int i = 0; i < l1; i++)
                for (int j = 0; j < l2; j++) {
                    temp[k++] = arg[0][i] + arg[1][j] + NEWLINE;
                }

            // Rows from index 2 onward move down by one slot, and slot 0 takes the combined row.
            String[][] newArg = new String[arg.length - 1][];
            for (int i = 2; i < arg.length; i++)
                newArg[i - 1] = arg[i];
            newArg[0] = temp;
            return generateCombos(newArg);
        }
    }

    /**
     * 将字符串中的中文转化为拼音,其他字符不变
     * <p/>
     * 例如：秦岭-->qinling
     *
     * @param inputString
     * @return
     */
    public String toPinyin(String inputString) {
        // Null or blank input is returned unchanged and untrimmed. Other input is trimmed before
        // conversion.
        if (inputString == null || "".equals(inputString.trim())) {

            return inputString;

        }
        char[] input = inputString.trim().toCharArray();
        String output = "";
        try {
            for (char curchar : input) {
                if (java.lang.Character.toString(curchar).matches(
                        "[\\u4E00-\\u9FA5]+")) {

                    boolean flag = false;
                    // Only the first reading is used for a character with several, so the result
                    // follows pinyin4j's order.
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(curchar, format);
                    if (temp != null && temp.length > 0) {
                        output += temp[0];
                        flag = true;
                    }
                    if (!flag) {
                        output += java.lang.Character.toString(curchar);
                    }

                } else {
                    output += java.lang.Character.toString(curchar);
                }
            }

        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * Treats the rows like digits of a mixed-radix number, with the last row changing fastest. For
     * rows of lengths 2 and 3 the total is 6. For i = 4, row 0 gets index (4 / 3) % 2 = 1, and row
     * 1 gets index (4 / 1) % 3 = 1.
     */
    private String[] buildCombinations(String[][] input) {
        // An empty input gives a single empty string, since the total stays 1.
        int totalCombinations = 1;
        for (int i = 0; i < input.length; i++)
            totalCombinations *= input[i].length;
        String[] out = new String[totalCombinations];
        for (int i = 0; i < totalCombinations; i++) {
            StringBuffer sb = new StringBuffer();
            int s = 1;
            for (int k = 0; k < input.length; k++) {
                s *= input[k].length;
                int x = i / (totalCombinations / s);
                int y = x % input[k].length;
                // Each choice is uppercased and followed by NEWLINE. generateCombos, by contrast,
                // keeps the original case.
                sb.append(input[k][y].toUpperCase());
                sb.append(NEWLINE);
            }
            out[i] = sb.toString();
        }
        return out;
    }

    /**
     * 将字符串中的中文转化为拼音,其他字符不变,每个字符后追加分隔符
     * <p/>
     * 例如：秦岭-->qinling
     *
     * @param inputString
     * @return
     */
    public String toPinyinWithSeparator(String inputString, String separator) {
        // A null or empty separator makes this method return the same result as toPinyin.
        if (separator == null || "".equals(separator)) {
            return toPinyin(inputString);
        }
        if (inputString == null || "".equals(inputString.trim())) {

            return inputString;

        }
        char[] input = inputString.trim().toCharArray();
        String output = "";
        try {
            for (char curchar : input) {
                if (java.lang.Character.toString(curchar).matches(
                        "[\\u4E00-\\u9FA5]+")) {

                    boolean flag = false;
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(curchar, format);
                    if (temp != null && temp.length > 0) {
                        // Every input character, converted or not, is followed by the separator,
                        // so the output ends with one. For example, "秦岭" with "-" gives
                        // "qin-ling-".
                        output += temp[0];
                        output += separator;
                        flag = true;
                    }
                    if (!flag) {
                        output += java.lang.Character.toString(curchar);
                        output += separator;
                    }

                } else {
                    output += java.lang.Character.toString(curchar);
                    output += separator;
                }
            }

        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return output;
    }
}
