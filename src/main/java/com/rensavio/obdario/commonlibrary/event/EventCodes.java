/*
 * Holds the event code strings that go into an EventMessage's code field, one public constant per
 * code, and each constant's value spells out its own name exactly. The class declares no methods;
 * it only gathers the constants under one name so callers can refer to them. Every value is a
 * compile-time String constant, so the compiler copies it into each class that uses it, and
 * editing a value only reaches those classes once they are recompiled. Because value equals name,
 * two constants with different names can never hold the same string, as long as each new constant
 * copies its own name into its value.
 */
package com.rensavio.obdario.commonlibrary.event;

/**
 * Being final, the class cannot be subclassed, so every code lives in this one list, and the
 * compiler rejects a second field with an existing name.
 */
public final class EventCodes {
    /**
     * 注意 ，此文件 编号必须唯一
     */

    public static final String EVENT_CODE_0027 = "EVENT_CODE_0027";

    public static final String EVENT_CODE_0079 = "EVENT_CODE_0079";

    /**
     * 0168 is one of the highest numbers, yet it sits in this opening block, where 0168 to 0171
     * alternate with 0027 to 0030 and 0079 to 0082.
     */
    public static final String EVENT_CODE_0168 = "EVENT_CODE_0168";

    public static final String EVENT_CODE_0028 = "EVENT_CODE_0028";

    public static final String EVENT_CODE_0080 = "EVENT_CODE_0080";

    public static final String EVENT_CODE_0169 = "EVENT_CODE_0169";

    public static final String EVENT_CODE_0029 = "EVENT_CODE_0029";

    public static final String EVENT_CODE_0081 = "EVENT_CODE_0081";

    public static final String EVENT_CODE_0170 = "EVENT_CODE_0170";

    public static final String EVENT_CODE_0030 = "EVENT_CODE_0030";

    public static final String EVENT_CODE_0082 = "EVENT_CODE_0082";

    public static final String EVENT_CODE_0171 = "EVENT_CODE_0171";

    public static final String EVENT_CODE_0031 = "EVENT_CODE_0031";

    public static final String EVENT_CODE_0083 = "EVENT_CODE_0083";

    public static final String EVENT_CODE_0032 = "EVENT_CODE_0032";

    public static final String EVENT_CODE_0084 = "EVENT_CODE_0084";

    @Deprecated
    public static final String EVENT_CODE_0033 = "EVENT_CODE_0033";
    public static final String EVENT_CODE_0085 = "EVENT_CODE_0085";
    /**
     * Also deprecated; because the field name is still declared, a second EVENT_CODE_0034 would
     * not compile, so this number stays taken.
     */
    @Deprecated
    public static final String EVENT_CODE_0034 = "EVENT_CODE_0034";
    public static final String EVENT_CODE_0086 = "EVENT_CODE_0086";
    public static final String EVENT_CODE_0035 = "EVENT_CODE_0035";
    public static final String EVENT_CODE_0087 = "EVENT_CODE_0087";
    public static final String EVENT_CODE_0036 = "EVENT_CODE_0036";
    public static final String EVENT_CODE_0088 = "EVENT_CODE_0088";
    public static final String EVENT_CODE_0037 = "EVENT_CODE_0037";
    public static final String EVENT_CODE_0089 = "EVENT_CODE_0089";
    public static final String EVENT_CODE_0038 = "EVENT_CODE_0038";
    public static final String EVENT_CODE_0090 = "EVENT_CODE_0090";
    public static final String EVENT_CODE_0039 = "EVENT_CODE_0039";
    public static final String EVENT_CODE_0091 = "EVENT_CODE_0091";
    public static final String EVENT_CODE_0040 = "EVENT_CODE_0040";
    public static final String EVENT_CODE_0092 = "EVENT_CODE_0092";
    public static final String EVENT_CODE_0041 = "EVENT_CODE_0041";
    public static final String EVENT_CODE_0093 = "EVENT_CODE_0093";
    public static final String EVENT_CODE_0042 = "EVENT_CODE_0042";
    public static final String EVENT_CODE_0094 = "EVENT_CODE_0094";
    public static final String EVENT_CODE_0043 = "EVENT_CODE_0043";
    public static final String EVENT_CODE_0095 = "EVENT_CODE_0095";
    public static final String EVENT_CODE_0044 = "EVENT_CODE_0044";
    public static final String EVENT_CODE_0096 = "EVENT_CODE_0096";
    public static final String EVENT_CODE_0045 = "EVENT_CODE_0045";
    public static final String EVENT_CODE_0097 = "EVENT_CODE_0097";
    public static final String EVENT_CODE_0046 = "EVENT_CODE_0046";
    public static final String EVENT_CODE_0098 = "EVENT_CODE_0098";
    public static final String EVENT_CODE_0047 = "EVENT_CODE_0047";
    public static final String EVENT_CODE_0099 = "EVENT_CODE_0099";
    public static final String EVENT_CODE_0048 = "EVENT_CODE_0048";
    /**
     * From 100 to 117 the names carry five digits with two leading zeros. For example,
     * "EVENT_CODE_00100" is 16 characters, while a constant named EVENT_CODE_0100 would be a
     * different 15-character string, so both could exist side by side without clashing.
     */
    public static final String EVENT_CODE_00100 = "EVENT_CODE_00100";
    public static final String EVENT_CODE_0049 = "EVENT_CODE_0049";
    public static final String EVENT_CODE_00101 = "EVENT_CODE_00101";
    public static final String EVENT_CODE_0050 = "EVENT_CODE_0050";
    public static final String EVENT_CODE_00102 = "EVENT_CODE_00102";
    public static final String EVENT_CODE_0051 = "EVENT_CODE_0051";
    public static final String EVENT_CODE_00103 = "EVENT_CODE_00103";
    public static final String EVENT_CODE_0052 = "EVENT_CODE_0052";
    public static final String EVENT_CODE_00104 = "EVENT_CODE_00104";
    /**
     * 0001 first appears here, after 0027 through 0052 have all been declared, so numeric order is
     * not declaration order. 0001 to 0026 from here on alternate with 0053 to 0078 and the codes
     * of 100 and above.
     */
    public static final String EVENT_CODE_0001 = "EVENT_CODE_0001";
    public static final String EVENT_CODE_0053 = "EVENT_CODE_0053";
    public static final String EVENT_CODE_00105= "EVENT_CODE_00105";
    public static final String EVENT_CODE_0002 = "EVENT_CODE_0002";
    public static final String EVENT_CODE_0054 = "EVENT_CODE_0054";
    public static final String EVENT_CODE_00106= "EVENT_CODE_00106";
    public static final String EVENT_CODE_0003 = "EVENT_CODE_0003";
    public static final String EVENT_CODE_0055 = "EVENT_CODE_0055";
    public static final String EVENT_CODE_00107= "EVENT_CODE_00107";
    public static final String EVENT_CODE_0004 = "EVENT_CODE_0004";
    public static final String EVENT_CODE_0056 = "EVENT_CODE_0056";
    public static final String EVENT_CODE_00108= "EVENT_CODE_00108";
    public static final String EVENT_CODE_0005 = "EVENT_CODE_0005";
    public static final String EVENT_CODE_0057 = "EVENT_CODE_0057";
    public static final String EVENT_CODE_00109= "EVENT_CODE_00109";
    public static final String EVENT_CODE_0006 = "EVENT_CODE_0006";
    public static final String EVENT_CODE_0058 = "EVENT_CODE_0058";
    public static final String EVENT_CODE_00110= "EVENT_CODE_00110";
    public static final String EVENT_CODE_0007 = "EVENT_CODE_0007";
    public static final String EVENT_CODE_0059 = "EVENT_CODE_0059";
    public static final String EVENT_CODE_00111= "EVENT_CODE_00111";
    public static final String EVENT_CODE_0008 = "EVENT_CODE_0008";
    public static final String EVENT_CODE_0060 = "EVENT_CODE_0060";
    public static final String EVENT_CODE_00112= "EVENT_CODE_00112";
    public static final String EVENT_CODE_0009 = "EVENT_CODE_0009";
    public static final String EVENT_CODE_0061 = "EVENT_CODE_0061";
    public static final String EVENT_CODE_00113= "EVENT_CODE_00113";
    public static final String EVENT_CODE_0010 = "EVENT_CODE_0010";
    public static final String EVENT_CODE_0062 = "EVENT_CODE_0062";
    public static final String EVENT_CODE_00114= "EVENT_CODE_00114";
    public static final String EVENT_CODE_0011 = "EVENT_CODE_0011";
    public static final String EVENT_CODE_0063 = "EVENT_CODE_0063";
    public static final String EVENT_CODE_00115= "EVENT_CODE_00115";
    public static final String EVENT_CODE_0012 = "EVENT_CODE_0012";
    public static final String EVENT_CODE_0064 = "EVENT_CODE_0064";
    public static final String EVENT_CODE_00116= "EVENT_CODE_00116";
    public static final String EVENT_CODE_0013 = "EVENT_CODE_0013";
    public static final String EVENT_CODE_0065 = "EVENT_CODE_0065";
    public static final String EVENT_CODE_00117= "EVENT_CODE_00117";
    public static final String EVENT_CODE_0014 = "EVENT_CODE_0014";
    public static final String EVENT_CODE_0066 = "EVENT_CODE_0066";
    /**
     * After 00117 the names go back to four digits, so 0122 has a single leading zero. Names for
     * 100 and above are therefore not all the same width, and several numbers between 117 and 164,
     * such as 118 to 121 and 123 to 128, have no constant.
     */
    public static final String EVENT_CODE_0122= "EVENT_CODE_0122";
    public static final String EVENT_CODE_0015 = "EVENT_CODE_0015";
    public static final String EVENT_CODE_0067 = "EVENT_CODE_0067";
    public static final String EVENT_CODE_0129= "EVENT_CODE_0129";
    public static final String EVENT_CODE_0016 = "EVENT_CODE_0016";
    public static final String EVENT_CODE_0068 = "EVENT_CODE_0068";
    public static final String EVENT_CODE_0134= "EVENT_CODE_0134";
    public static final String EVENT_CODE_0017 = "EVENT_CODE_0017";
    public static final String EVENT_CODE_0069 = "EVENT_CODE_0069";
    public static final String EVENT_CODE_0140= "EVENT_CODE_0140";
    public static final String EVENT_CODE_0018 = "EVENT_CODE_0018";
    public static final String EVENT_CODE_0070 = "EVENT_CODE_0070";
    public static final String EVENT_CODE_0152= "EVENT_CODE_0152";
    public static final String EVENT_CODE_0019 = "EVENT_CODE_0019";
    public static final String EVENT_CODE_0071 = "EVENT_CODE_0071";
    public static final String EVENT_CODE_0153= "EVENT_CODE_0153";
    public static final String EVENT_CODE_0020 = "EVENT_CODE_0020";
    public static final String EVENT_CODE_0072 = "EVENT_CODE_0072";
    public static final String EVENT_CODE_0155= "EVENT_CODE_0155";
    public static final String EVENT_CODE_0021 = "EVENT_CODE_0021";
    public static final String EVENT_CODE_0073 = "EVENT_CODE_0073";
    public static final String EVENT_CODE_0156= "EVENT_CODE_0156";
    public static final String EVENT_CODE_0022 = "EVENT_CODE_0022";
    public static final String EVENT_CODE_0074 = "EVENT_CODE_0074";
    public static final String EVENT_CODE_0157= "EVENT_CODE_0157";
    public static final String EVENT_CODE_0023 = "EVENT_CODE_0023";
    public static final String EVENT_CODE_0075 = "EVENT_CODE_0075";
    public static final String EVENT_CODE_0164= "EVENT_CODE_0164";
    public static final String EVENT_CODE_0024 = "EVENT_CODE_0024";
    public static final String EVENT_CODE_0076 = "EVENT_CODE_0076";
    public static final String EVENT_CODE_0165= "EVENT_CODE_0165";
    public static final String EVENT_CODE_0025 = "EVENT_CODE_0025";
    public static final String EVENT_CODE_0077 = "EVENT_CODE_0077";
    /**
     * 0164 through 0171 are all declared, 0164 to 0167 here and 0168 to 0171 at the top of the
     * class, so 0172 is the first number above them with no constant.
     */
    public static final String EVENT_CODE_0166 = "EVENT_CODE_0166";
    public static final String EVENT_CODE_0026 = "EVENT_CODE_0026";
    public static final String EVENT_CODE_0078 = "EVENT_CODE_0078";
    public static final String EVENT_CODE_0167 = "EVENT_CODE_0167";
}
