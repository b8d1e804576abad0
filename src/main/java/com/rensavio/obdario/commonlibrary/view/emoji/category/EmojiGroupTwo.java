/*
 * Supplies one fixed category of emoji as an array of RensaVioEmoji values, each pairing one
 * Unicode code point, or a short sequence of them, with a drawable resource id from this library's
 * generated R class. The class keeps no state between calls: its single static method builds every
 * entry from literals, so the order written in the source is exactly the order of the returned
 * array. Code in the same package reads the category by calling createEmojis(); there is no
 * instance to create and no setup call to make first. Nearly all of the class is the entry table,
 * so editing the category means adding, removing or reordering constructor calls inside that one
 * array literal, each of which must name a drawable that exists in R.
 */
package com.rensavio.obdario.commonlibrary.view.emoji.category;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmoji;

/**
 * Package-private and final, so only classes in
 * com.rensavio.obdario.commonlibrary.view.emoji.category can refer to it, and no subclass can be
 * declared. Together with the private constructor, this leaves the static factory as the sole way
 * in. A caller placed in another package would not compile against it until this access is
 * widened.
 */
final class EmojiGroupTwo {

    /**
     * Private and empty, so nothing outside the class can create an instance. No other constructor
     * is declared, and no field exists that an instance could hold, which means every use goes
     * through the static method and needs no object.
     */
    private EmojiGroupTwo() {
        //no instance
    }

    /**
     * Builds a new array and new RensaVioEmoji objects on every call. A caller that changes or
     * reorders the result does not affect what later calls return. It also means each call pays
     * for allocating every entry again. The third constructor argument is false for every entry
     * here.
     */
    static RensaVioEmoji[] createEmojis() {
        // Single-int entries name their drawable after the value in lowercase hex, for example
        // 0x1F601 with emoji_rensavio_1f601. The two-element arrays join their parts with an
        // underscore, as 0x2764 with 0xFE0F gives emoji_rensavio_2764_fe0f. The four four-element
        // arrays use names ending in _boy or _girl instead. Java hex literals ignore letter case,
        // so 0xfe0f equals 0xFE0F, and extra spaces inside arrays change nothing. From 0x1F4D1
        // onward the drawable names follow no hex pattern, and 0x1F381 appears twice with
        // different drawables, so a code point alone does not pick out one entry.
        return new RensaVioEmoji[]{
                new RensaVioEmoji(0x1F601, R.drawable.emoji_rensavio_1f601, false),
                new RensaVioEmoji(0x1F60A, R.drawable.emoji_rensavio_1f60a, false),
                new RensaVioEmoji(0x1F618, R.drawable.emoji_rensavio_1f618, false),
                new RensaVioEmoji(0x1F60D, R.drawable.emoji_rensavio_1f60d, false),
                new RensaVioEmoji(0x1F633, R.drawable.emoji_rensavio_1f633, false),
                new RensaVioEmoji(0x1F631, R.drawable.emoji_rensavio_1f631, false),
                new RensaVioEmoji(0x1F602, R.drawable.emoji_rensavio_1f602, false),
                new RensaVioEmoji(0x1F62D, R.drawable.emoji_rensavio_1f62d, false),
                new RensaVioEmoji(0x1F605, R.drawable.emoji_rensavio_1f605, false),
                new RensaVioEmoji(0x1F613, R.drawable.emoji_rensavio_1f613, false),
                new RensaVioEmoji(0x1F60E, R.drawable.emoji_rensavio_1f60e, false),
                new RensaVioEmoji(0x1F923, R.drawable.emoji_rensavio_1f923, false),
                new RensaVioEmoji(0x1F611, R.drawable.emoji_rensavio_1f611, false),
                new RensaVioEmoji(0x1F644, R.drawable.emoji_rensavio_1f644, false),
                new RensaVioEmoji(0x1F914, R.drawable.emoji_rensavio_1f914, false),
                new RensaVioEmoji(0x1F609, R.drawable.emoji_rensavio_1f609, false),
                new RensaVioEmoji(0x1F606, R.drawable.emoji_rensavio_1f606, false),
                new RensaVioEmoji(0x1F621, R.drawable.emoji_rensavio_1f621, false),
                new RensaVioEmoji(0x1F624, R.drawable.emoji_rensavio_1f624, false),
                new RensaVioEmoji(0x1F628, R.drawable.emoji_rensavio_1f628, false),
                new RensaVioEmoji(0x1F608, R.drawable.emoji_rensavio_1f608, false),
                new RensaVioEmoji(0x1F31A, R.drawable.emoji_rensavio_1f31a, false),
                new RensaVioEmoji(0x1F31D, R.drawable.emoji_rensavio_1f31d, false),
                new RensaVioEmoji(0x1F612, R.drawable.emoji_rensavio_1f612, false),
                new RensaVioEmoji(0x1F614, R.drawable.emoji_rensavio_1f614, false),
                new RensaVioEmoji(0x1F642, R.drawable.emoji_rensavio_1f642, false),
                new RensaVioEmoji(0x1F643, R.drawable.emoji_rensavio_1f643, false),
                new RensaVioEmoji(0x1F48B, R.drawable.emoji_rensavio_1f48b, false),
                new RensaVioEmoji(new int[]{0x2764, 0xFE0F}, R.drawable.emoji_rensavio_2764_fe0f, false),
                new RensaVioEmoji(0x2728, R.drawable.emoji_rensavio_2728, false),
                new RensaVioEmoji(0x1F44D,  R.drawable.emoji_rensavio_1f44d, false),
                new RensaVioEmoji(0x1F389, R.drawable.emoji_rensavio_1f389, false),
                new RensaVioEmoji(0x1F62B, R.drawable.emoji_rensavio_1f62b, false),
                new RensaVioEmoji(0x1F641, R.drawable.emoji_rensavio_1f641, false),
                new RensaVioEmoji(0x1F610, R.drawable.emoji_rensavio_1f610, false),
                new RensaVioEmoji(0x1F620, R.drawable.emoji_rensavio_1f620, false),
                new RensaVioEmoji(0x1F634, R.drawable.emoji_rensavio_1f634, false),
                new RensaVioEmoji(0x1F60C, R.drawable.emoji_rensavio_1f60c, false),
                new RensaVioEmoji(0x1F61D, R.drawable.emoji_rensavio_1f61d, false),
                new RensaVioEmoji(0x1F44B, R.drawable.emoji_rensavio_1f44b, false),
                new RensaVioEmoji(0x1F34B, R.drawable.emoji_rensavio_1f34b, false),
                new RensaVioEmoji(0x1F4AA, R.drawable.emoji_rensavio_1f4aa, false),
                new RensaVioEmoji(0x1F922, R.drawable.emoji_rensavio_1f922, false),
                new RensaVioEmoji(0x1F61C, R.drawable.emoji_rensavio_1f61c, false),
                new RensaVioEmoji(0x1F910, R.drawable.emoji_rensavio_1f910, false),
                new RensaVioEmoji(0x1F626, R.drawable.emoji_rensavio_1f626, false),
                new RensaVioEmoji(0x1F457, R.drawable.emoji_rensavio_1f457, false),
                new RensaVioEmoji(0x1F484, R.drawable.emoji_rensavio_1f484, false),
                new RensaVioEmoji(0x1F48C, R.drawable.emoji_rensavio_1f48c, false),
                new RensaVioEmoji(0x1F924, R.drawable.emoji_rensavio_1f924, false),
                new RensaVioEmoji(0x1F911, R.drawable.emoji_rensavio_1f911, false),
                new RensaVioEmoji(0x1F917, R.drawable.emoji_rensavio_1f917, false),
                new RensaVioEmoji(0x1F913, R.drawable.emoji_rensavio_1f913, false),
                new RensaVioEmoji(0x1F607, R.drawable.emoji_rensavio_1f607, false),
                new RensaVioEmoji(0x1F920, R.drawable.emoji_rensavio_1f920, false),
                new RensaVioEmoji(0x1F636, R.drawable.emoji_rensavio_1f636, false),
                new RensaVioEmoji(0x1F451, R.drawable.emoji_rensavio_1f451, false),
                new RensaVioEmoji(0x1F62A, R.drawable.emoji_rensavio_1f62a, false),
                new RensaVioEmoji(0x1F635, R.drawable.emoji_rensavio_1f635, false),
                new RensaVioEmoji(0x1F912, R.drawable.emoji_rensavio_1f912, false),
                new RensaVioEmoji(0x1F927, R.drawable.emoji_rensavio_1f927, false),
                new RensaVioEmoji(0x2B55, R.drawable.emoji_rensavio_2b55, false),
                new RensaVioEmoji(0x26BD, R.drawable.emoji_rensavio_26bd, false),
                new RensaVioEmoji(0x1F37A, R.drawable.emoji_rensavio_1f37a, false),
                new RensaVioEmoji(0x1F446, R.drawable.emoji_rensavio_1f446, false),
                new RensaVioEmoji(0x1F44C, R.drawable.emoji_rensavio_1f44c, false),
                new RensaVioEmoji(new int[]{0x270C, 0xfe0f}, R.drawable.emoji_rensavio_270c_fe0f, false),
                new RensaVioEmoji(0x1F919, R.drawable.emoji_rensavio_1f919, false),
                new RensaVioEmoji(0x1F91D, R.drawable.emoji_rensavio_1f91d, false),
                new RensaVioEmoji(0x1F648, R.drawable.emoji_rensavio_1f648, false),
                new RensaVioEmoji(0x1F649, R.drawable.emoji_rensavio_1f649, false),
                new RensaVioEmoji(0x1F64A, R.drawable.emoji_rensavio_1f64a, false),
                new RensaVioEmoji(0x1F639, R.drawable.emoji_rensavio_1f639, false),
                new RensaVioEmoji(0x1F63B, R.drawable.emoji_rensavio_1f63b, false),
                new RensaVioEmoji(0x1F640, R.drawable.emoji_rensavio_1f640, false),
                new RensaVioEmoji(0x1F436, R.drawable.emoji_rensavio_1f436, false),
                new RensaVioEmoji(0x1F437, R.drawable.emoji_rensavio_1f437, false),
                new RensaVioEmoji(0x1F381, R.drawable.emoji_rensavio_1f381, false),
                new RensaVioEmoji(0x1F496, R.drawable.emoji_rensavio_1f496, false),
                new RensaVioEmoji(0x1F494, R.drawable.emoji_rensavio_1f494, false),
                new RensaVioEmoji(0x1F4A9, R.drawable.emoji_rensavio_1f4a9, false),
                new RensaVioEmoji(0x1F4AF, R.drawable.emoji_rensavio_1f4af, false),
                new RensaVioEmoji(0x2757, R.drawable.emoji_rensavio_2757, false),
                new RensaVioEmoji(0x1F440, R.drawable.emoji_rensavio_1f440, false),
                new RensaVioEmoji(0x1F47B, R.drawable.emoji_rensavio_1f47b, false),
                new RensaVioEmoji(new int[]{0x1F937, 0x200D,  0x2642, 0xFE0F}, R.drawable.emoji_rensavio_1f937_boy, false),
                new RensaVioEmoji(new int[]{0x1F937, 0x200D,   0x2640, 0xFE0F}, R.drawable.emoji_rensavio_1f937_girl, false),
                new RensaVioEmoji(new int[]{0x1F926, 0x200D, 0x2642, 0xFE0F}, R.drawable.emoji_rensavio_1f926_boy, false),
                new RensaVioEmoji(new int[]{0x1F926, 0x200D,  0x2640, 0xFE0F}, R.drawable.emoji_rensavio_1f926_girl, false),
                new RensaVioEmoji(0x1F475, R.drawable.emoji_rensavio_1f475, false),
                new RensaVioEmoji(0x1F474, R.drawable.emoji_rensavio_1f474, false),
                new RensaVioEmoji(0x1F476, R.drawable.emoji_rensavio_1f476, false),
                new RensaVioEmoji(0x1F921, R.drawable.emoji_rensavio_1f921, false),
                new RensaVioEmoji(0x1F57A, R.drawable.emoji_rensavio_1f57a, false),
                new RensaVioEmoji(0x1F483, R.drawable.emoji_rensavio_1f483, false),
                new RensaVioEmoji(0x1F98A, R.drawable.emoji_rensavio_1f98a, false),
                new RensaVioEmoji(0x1F42D, R.drawable.emoji_rensavio_1f42d, false),
                new RensaVioEmoji(0x1F46B, R.drawable.emoji_rensavio_1f46b, false),
                new RensaVioEmoji(0x1F338, R.drawable.emoji_rensavio_1f338, false),
                new RensaVioEmoji(0x1F48D, R.drawable.emoji_rensavio_1f48d, false),
                new RensaVioEmoji(0x1F31E, R.drawable.emoji_rensavio_1f31e, false),
                new RensaVioEmoji(0x1F615, R.drawable.emoji_rensavio_1f615, false),
                new RensaVioEmoji(0x1F60B, R.drawable.emoji_rensavio_1f60b, false),
                new RensaVioEmoji(0x1F61E, R.drawable.emoji_rensavio_1f61e, false),
                new RensaVioEmoji(0x1F604, R.drawable.emoji_rensavio_1f604, false),
                new RensaVioEmoji(0x1F632, R.drawable.emoji_rensavio_1f632, false),
                new RensaVioEmoji(0x1F637, R.drawable.emoji_rensavio_1f637, false),
                new RensaVioEmoji(0x1F4D1, R.drawable.ms_redpacket, false),
                new RensaVioEmoji(0x1F50F, R.drawable.ms_truth, false),
                new RensaVioEmoji(0x1F5FF, R.drawable.ms_truth_no, false),
                new RensaVioEmoji(0x1F52B, R.drawable.ms_realname, false),
                new RensaVioEmoji(0x26B1, R.drawable.ms_realname_no, false),
                new RensaVioEmoji(0x1F4B9, R.drawable.noble_qi_icon_72, false),
                new RensaVioEmoji(0x1F4E4, R.drawable.noble_zi_icon_72, false),
                new RensaVioEmoji(0x1F4E9, R.drawable.noble_bo_icon_72, false),
                new RensaVioEmoji(0x2712, R.drawable.noble_hou_icon_72, false),
                new RensaVioEmoji(0x1F4CA, R.drawable.noble_gong_icon_72, false),
                new RensaVioEmoji(0x1F4CF, R.drawable.noble_wang_icon_72, false),
                new RensaVioEmoji(0x1F530, R.drawable.qianxian_hongbao_icon, false),
                new RensaVioEmoji(0x1F381, R.drawable.kxq_ms_tip_gift, false),
                new RensaVioEmoji(0x1F4DE, R.drawable.kxq_ms_tip_phone, false),
                new RensaVioEmoji(0x1F339, R.drawable.kxq_ms_tip_rose, false)
        };
    }
}
