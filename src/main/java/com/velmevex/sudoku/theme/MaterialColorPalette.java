/*
 * Maps keys made of a base color name, an underscore and a shade or accent suffix to ARGB ints,
 * held in one static HashMap that is filled when the class loads. Forward lookups either go
 * through getColor, which falls back to WHITE on a miss, or through getColorShades and
 * getColorAccents, which collect whatever suffixes exist for a base in SHADES or ACCENTS order.
 * Reverse lookups scan every entry for an equal value and split the matching key at its last
 * underscore. getBaseColors walks BASE_COLOR_NAMES to build the row of 500 shades.
 */
package com.velmevex.sudoku.theme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Material Design color palette, keyed by "<color>_<shade>" names.
 * The base colors are the "500" shades; the 50 - 900 shades and the
 * A100, A200, A400 and A700 accent variants are looked up by name.
 */
public class MaterialColorPalette {

    /**
     * WHITE is both the miss value returned by getColor and the value stored under black_50, so a
     * WHITE result alone does not show whether the name existed.
     */
    public static final int WHITE = 0xffffffff;
    public static final int BLACK = 0xff000000;

    public static final int LIST_SELECTED_LIGHT =  0x40000000;
    public static final int LIST_SELECTED_DARK =  0x80ffffff;

    /**
     * Only the static block below writes to this map; every method here just reads it, so its
     * contents stay as loaded.
     */
    private static HashMap<String, Integer> sMaterialColors = new HashMap<String, Integer>();
    /**
     * Twenty base names, in the order getBaseColors returns their colors; each one is the key
     * prefix the other lookups expect.
     */
    private static final String[] BASE_COLOR_NAMES = {
        "red", "pink", "purple", "deep_purple", "indigo", "blue", "light_blue", "cyan", "teal",
        "green", "light_green", "lime", "yellow", "amber", "orange", "deep_orange", "brown",
        "grey", "blue_grey", "black"
    };

    /**
     * Same order as BASE_COLOR_NAMES, and each entry equals that name's _500 value in the map.
     */
    private static final int[] BASE_COLORS = {
        0xffe51c23, 0xffe91e63, 0xff9c27b0, 0xff673ab7, 0xff3f51b5, 0xff5677fc, 0xff03a9f4,
        0xff00bcd4, 0xff009688, 0xff259b24, 0xff8bc34a, 0xffcddc39, 0xffffeb3b, 0xffffc107,
        0xffff9800, 0xffff5722, 0xff795548, 0xff9e9e9e, 0xff607d8b, 0xff000000
    };

    /**
     * Each suffix already starts with an underscore, so it is appended straight to a base name
     * ("teal" + "_700" gives "teal_700"), unlike getColor, which inserts the underscore itself.
     */
    public static final String[] SHADES = {
        "_50", "_100", "_200", "_300", "_400", "_500", "_600", "_700", "_800", "_900"
    };

    /**
     * Lowercase like the stored keys; brown, grey, blue_grey and black have no accent entries, so
     * getColorAccents returns an empty array for them.
     */
    public static final String[] ACCENTS = {
        "_a100", "_a200", "_a400", "_a700"
    };

    static  {

        // The first sixteen bases, red through deep_orange, each get fourteen keys: ten shades
        // plus four accents.
        sMaterialColors.put("red_50", 0xfffde0dc);
        sMaterialColors.put("red_100", 0xfff9bdbb);
        sMaterialColors.put("red_200", 0xfff69988);
        sMaterialColors.put("red_300", 0xfff36c60);
        sMaterialColors.put("red_400", 0xffe84e40);
        sMaterialColors.put("red_500", 0xffe51c23);
        sMaterialColors.put("red_600", 0xffdd191d);
        sMaterialColors.put("red_700", 0xffd01716);
        sMaterialColors.put("red_800", 0xffc41411);
        sMaterialColors.put("red_900", 0xffb0120a);
        sMaterialColors.put("red_a100", 0xffff7997);
        sMaterialColors.put("red_a200", 0xffff5177);
        sMaterialColors.put("red_a400", 0xffff2d6f);
        sMaterialColors.put("red_a700", 0xffe00032);

        sMaterialColors.put("pink_50", 0xfffce4ec);
        sMaterialColors.put("pink_100", 0xfff8bbd0);
        sMaterialColors.put("pink_200", 0xfff48fb1);
        sMaterialColors.put("pink_300", 0xfff06292);
        sMaterialColors.put("pink_400", 0xffec407a);
        sMaterialColors.put("pink_500", 0xffe91e63);
        sMaterialColors.put("pink_600", 0xffd81b60);
        sMaterialColors.put("pink_700", 0xffc2185b);
        sMaterialColors.put("pink_800", 0xffad1457);
        sMaterialColors.put("pink_900", 0xff880e4f);
        sMaterialColors.put("pink_a100", 0xffff80ab);
        sMaterialColors.put("pink_a200", 0xffff4081);
        sMaterialColors.put("pink_a400", 0xfff50057);
        sMaterialColors.put("pink_a700", 0xffc51162);

        sMaterialColors.put("purple_50", 0xfff3e5f5);
        sMaterialColors.put("purple_100", 0xffe1bee7);
        sMaterialColors.put("purple_200", 0xffce93d8);
        sMaterialColors.put("purple_300", 0xffba68c8);
        sMaterialColors.put("purple_400", 0xffab47bc);
        sMaterialColors.put("purple_500", 0xff9c27b0);
        sMaterialColors.put("purple_600", 0xff8e24aa);
        sMaterialColors.put("purple_700", 0xff7b1fa2);
        sMaterialColors.put("purple_800", 0xff6a1b9a);
        sMaterialColors.put("purple_900", 0xff4a148c);
        sMaterialColors.put("purple_a100", 0xffea80fc);
        sMaterialColors.put("purple_a200", 0xffe040fb);
        sMaterialColors.put("purple_a400", 0xffd500f9);
        sMaterialColors.put("purple_a700", 0xffaa00ff);

        sMaterialColors.put("deep_purple_50", 0xffede7f6);
        sMaterialColors.put("deep_purple_100", 0xffd1c4e9);
        sMaterialColors.put("deep_purple_200", 0xffb39ddb);
        sMaterialColors.put("deep_purple_300", 0xff9575cd);
        sMaterialColors.put("deep_purple_400", 0xff7e57c2);
        sMaterialColors.put("deep_purple_500", 0xff673ab7);
        sMaterialColors.put("deep_purple_600", 0xff5e35b1);
        sMaterialColors.put("deep_purple_700", 0xff512da8);
        sMaterialColors.put("deep_purple_800", 0xff4527a0);
        sMaterialColors.put("deep_purple_900", 0xff311b92);
        sMaterialColors.put("deep_purple_a100", 0xffb388ff);
        sMaterialColors.put("deep_purple_a200", 0xff7c4dff);
        sMaterialColors.put("deep_purple_a400", 0xff651fff);
        sMaterialColors.put("deep_purple_a700", 0xff6200ea);

        sMaterialColors.put("indigo_50", 0xffe8eaf6);
        sMaterialColors.put("indigo_100", 0xffc5cae9);
        sMaterialColors.put("indigo_200", 0xff9fa8da);
        sMaterialColors.put("indigo_300", 0xff7986cb);
        sMaterialColors.put("indigo_400", 0xff5c6bc0);
        sMaterialColors.put("indigo_500", 0xff3f51b5);
        sMaterialColors.put("indigo_600", 0xff3949ab);
        sMaterialColors.put("indigo_700", 0xff303f9f);
        sMaterialColors.put("indigo_800", 0xff283593);
        sMaterialColors.put("indigo_900", 0xff1a237e);
        sMaterialColors.put("indigo_a100", 0xff8c9eff);
        sMaterialColors.put("indigo_a200", 0xff536dfe);
        sMaterialColors.put("indigo_a400", 0xff3d5afe);
        sMaterialColors.put("indigo_a700", 0xff304ffe);

        sMaterialColors.put("blue_50", 0xffe7e9fd);
        sMaterialColors.put("blue_100", 0xffd0d9ff);
        sMaterialColors.put("blue_200", 0xffafbfff);
        sMaterialColors.put("blue_300", 0xff91a7ff);
        sMaterialColors.put("blue_400", 0xff738ffe);
        sMaterialColors.put("blue_500", 0xff5677fc);
        sMaterialColors.put("blue_600", 0xff4e6cef);
        sMaterialColors.put("blue_700", 0xff455ede);
        sMaterialColors.put("blue_800", 0xff3b50ce);
        sMaterialColors.put("blue_900", 0xff2a36b1);
        sMaterialColors.put("blue_a100", 0xffa6baff);
        sMaterialColors.put("blue_a200", 0xff6889ff);
        sMaterialColors.put("blue_a400", 0xff4d73ff);
        sMaterialColors.put("blue_a700", 0xff4d69ff);

        sMaterialColors.put("light_blue_50", 0xffe1f5fe);
        sMaterialColors.put("light_blue_100", 0xffb3e5fc);
        sMaterialColors.put("light_blue_200", 0xff81d4fa);
        sMaterialColors.put("light_blue_300", 0xff4fc3f7);
        sMaterialColors.put("light_blue_400", 0xff29b6f6);
        sMaterialColors.put("light_blue_500", 0xff03a9f4);
        sMaterialColors.put("light_blue_600", 0xff039be5);
        sMaterialColors.put("light_blue_700", 0xff0288d1);
        sMaterialColors.put("light_blue_800", 0xff0277bd);
        sMaterialColors.put("light_blue_900", 0xff01579b);
        sMaterialColors.put("light_blue_a100", 0xff80d8ff);
        sMaterialColors.put("light_blue_a200", 0xff40c4ff);
        sMaterialColors.put("light_blue_a400", 0xff00b0ff);
        sMaterialColors.put("light_blue_a700", 0xff0091ea);

        sMaterialColors.put("cyan_50", 0xffe0f7fa);
        sMaterialColors.put("cyan_100", 0xffb2ebf2);
        sMaterialColors.put("cyan_200", 0xff80deea);
        sMaterialColors.put("cyan_300", 0xff4dd0e1);
        sMaterialColors.put("cyan_400", 0xff26c6da);
        sMaterialColors.put("cyan_500", 0xff00bcd4);
        sMaterialColors.put("cyan_600", 0xff00acc1);
        sMaterialColors.put("cyan_700", 0xff0097a7);
        sMaterialColors.put("cyan_800", 0xff00838f);
        sMaterialColors.put("cyan_900", 0xff006064);
        sMaterialColors.put("cyan_a100", 0xff84ffff);
        sMaterialColors.put("cyan_a200", 0xff18ffff);
        sMaterialColors.put("cyan_a400", 0xff00e5ff);
        sMaterialColors.put("cyan_a700", 0xff00b8d4);

        sMaterialColors.put("teal_50", 0xffe0f2f1);
        sMaterialColors.put("teal_100", 0xffb2dfdb);
        sMaterialColors.put("teal_200", 0xff80cbc4);
        sMaterialColors.put("teal_300", 0xff4db6ac);
        sMaterialColors.put("teal_400", 0xff26a69a);
        sMaterialColors.put("teal_500", 0xff009688);
        sMaterialColors.put("teal_600", 0xff00897b);
        sMaterialColors.put("teal_700", 0xff00796b);
        sMaterialColors.put("teal_800", 0xff00695c);
        sMaterialColors.put("teal_900", 0xff004d40);
        sMaterialColors.put("teal_a100", 0xffa7ffeb);
        sMaterialColors.put("teal_a200", 0xff64ffda);
        sMaterialColors.put("teal_a400", 0xff1de9b6);
        sMaterialColors.put("teal_a700", 0xff00bfa5);

        sMaterialColors.put("green_50", 0xffd0f8ce);
        sMaterialColors.put("green_100", 0xffa3e9a4);
        sMaterialColors.put("green_200", 0xff72d572);
        sMaterialColors.put("green_300", 0xff42bd41);
        sMaterialColors.put("green_400", 0xff2baf2b);
        sMaterialColors.put("green_500", 0xff259b24);
        sMaterialColors.put("green_600", 0xff0a8f08);
        sMaterialColors.put("green_700", 0xff0a7e07);
        sMaterialColors.put("green_800", 0xff056f00);
        sMaterialColors.put("green_900", 0xff0d5302);
        sMaterialColors.put("green_a100", 0xffa2f78d);
        sMaterialColors.put("green_a200", 0xff5af158);
        sMaterialColors.put("green_a400", 0xff14e715);
        sMaterialColors.put("green_a700", 0xff12c700);

        sMaterialColors.put("light_green_50", 0xfff1f8e9);
        sMaterialColors.put("light_green_100", 0xffdcedc8);
        sMaterialColors.put("light_green_200", 0xffc5e1a5);
        sMaterialColors.put("light_green_300", 0xffaed581);
        sMaterialColors.put("light_green_400", 0xff9ccc65);
        sMaterialColors.put("light_green_500", 0xff8bc34a);
        sMaterialColors.put("light_green_600", 0xff7cb342);
        sMaterialColors.put("light_green_700", 0xff689f38);
        sMaterialColors.put("light_green_800", 0xff558b2f);
        sMaterialColors.put("light_green_900", 0xff33691e);
        sMaterialColors.put("light_green_a100", 0xffccff90);
        sMaterialColors.put("light_green_a200", 0xffb2ff59);
        sMaterialColors.put("light_green_a400", 0xff76ff03);
        sMaterialColors.put("light_green_a700", 0xff64dd17);

        sMaterialColors.put("lime_50", 0xfff9fbe7);
        sMaterialColors.put("lime_100", 0xfff0f4c3);
        sMaterialColors.put("lime_200", 0xffe6ee9c);
        sMaterialColors.put("lime_300", 0xffdce775);
        sMaterialColors.put("lime_400", 0xffd4e157);
        sMaterialColors.put("lime_500", 0xffcddc39);
        sMaterialColors.put("lime_600", 0xffc0ca33);
        sMaterialColors.put("lime_700", 0xffafb42b);
        sMaterialColors.put("lime_800", 0xff9e9d24);
        sMaterialColors.put("lime_900", 0xff827717);
        sMaterialColors.put("lime_a100", 0xfff4ff81);
        sMaterialColors.put("lime_a200", 0xffeeff41);
        sMaterialColors.put("lime_a400", 0xffc6ff00);
        sMaterialColors.put("lime_a700", 0xffaeea00);

        sMaterialColors.put("yellow_50", 0xfffffde7);
        sMaterialColors.put("yellow_100", 0xfffff9c4);
        sMaterialColors.put("yellow_200", 0xfffff59d);
        sMaterialColors.put("yellow_300", 0xfffff176);
        sMaterialColors.put("yellow_400", 0xffffee58);
        sMaterialColors.put("yellow_500", 0xffffeb3b);
        sMaterialColors.put("yellow_600", 0xfffdd835);
        sMaterialColors.put("yellow_700", 0xfffbc02d);
        sMaterialColors.put("yellow_800", 0xfff9a825);
        sMaterialColors.put("yellow_900", 0xfff57f17);
        sMaterialColors.put("yellow_a100", 0xffffff8d);
        sMaterialColors.put("yellow_a200", 0xffffff00);
        sMaterialColors.put("yellow_a400", 0xffffea00);
        sMaterialColors.put("yellow_a700", 0xffffd600);

        sMaterialColors.put("amber_50", 0xfffff8e1);
        sMaterialColors.put("amber_100", 0xffffecb3);
        sMaterialColors.put("amber_200", 0xffffe082);
        sMaterialColors.put("amber_300", 0xffffd54f);
        sMaterialColors.put("amber_400", 0xffffca28);
        sMaterialColors.put("amber_500", 0xffffc107);
        sMaterialColors.put("amber_600", 0xffffb300);
        sMaterialColors.put("amber_700", 0xffffa000);
        sMaterialColors.put("amber_800", 0xffff8f00);
        sMaterialColors.put("amber_900", 0xffff6f00);
        sMaterialColors.put("amber_a100", 0xffffe57f);
        sMaterialColors.put("amber_a200", 0xffffd740);
        sMaterialColors.put("amber_a400", 0xffffc400);
        sMaterialColors.put("amber_a700", 0xffffab00);

        sMaterialColors.put("orange_50", 0xfffff3e0);
        sMaterialColors.put("orange_100", 0xffffe0b2);
        sMaterialColors.put("orange_200", 0xffffcc80);
        sMaterialColors.put("orange_300", 0xffffb74d);
        sMaterialColors.put("orange_400", 0xffffa726);
        sMaterialColors.put("orange_500", 0xffff9800);
        sMaterialColors.put("orange_600", 0xfffb8c00);
        sMaterialColors.put("orange_700", 0xfff57c00);
        sMaterialColors.put("orange_800", 0xffef6c00);
        sMaterialColors.put("orange_900", 0xffe65100);
        sMaterialColors.put("orange_a100", 0xffffd180);
        sMaterialColors.put("orange_a200", 0xffffab40);
        sMaterialColors.put("orange_a400", 0xffff9100);
        sMaterialColors.put("orange_a700", 0xffff6d00);

        sMaterialColors.put("deep_orange_50", 0xfffbe9e7);
        sMaterialColors.put("deep_orange_100", 0xffffccbc);
        sMaterialColors.put("deep_orange_200", 0xffffab91);
        sMaterialColors.put("deep_orange_300", 0xffff8a65);
        sMaterialColors.put("deep_orange_400", 0xffff7043);
        sMaterialColors.put("deep_orange_500", 0xffff5722);
        sMaterialColors.put("deep_orange_600", 0xfff4511e);
        sMaterialColors.put("deep_orange_700", 0xffe64a19);
        sMaterialColors.put("deep_orange_800", 0xffd84315);
        sMaterialColors.put("deep_orange_900", 0xffbf360c);
        sMaterialColors.put("deep_orange_a100", 0xffff9e80);
        sMaterialColors.put("deep_orange_a200", 0xffff6e40);
        sMaterialColors.put("deep_orange_a400", 0xffff3d00);
        sMaterialColors.put("deep_orange_a700", 0xffdd2c00);

        // brown, grey and blue_grey stop at the 900 shade with no a100 to a700 keys, so accent
        // lookups on them miss.
        sMaterialColors.put("brown_50", 0xffefebe9);
        sMaterialColors.put("brown_100", 0xffd7ccc8);
        sMaterialColors.put("brown_200", 0xffbcaaa4);
        sMaterialColors.put("brown_300", 0xffa1887f);
        sMaterialColors.put("brown_400", 0xff8d6e63);
        sMaterialColors.put("brown_500", 0xff795548);
        sMaterialColors.put("brown_600", 0xff6d4c41);
        sMaterialColors.put("brown_700", 0xff5d4037);
        sMaterialColors.put("brown_800", 0xff4e342e);
        sMaterialColors.put("brown_900", 0xff3e2723);

        sMaterialColors.put("grey_50", 0xfffafafa);
        sMaterialColors.put("grey_100", 0xfff5f5f5);
        sMaterialColors.put("grey_200", 0xffeeeeee);
        sMaterialColors.put("grey_300", 0xffe0e0e0);
        sMaterialColors.put("grey_400", 0xffbdbdbd);
        sMaterialColors.put("grey_500", 0xff9e9e9e);
        sMaterialColors.put("grey_600", 0xff757575);
        sMaterialColors.put("grey_700", 0xff616161);
        sMaterialColors.put("grey_800", 0xff424242);
        sMaterialColors.put("grey_900", 0xff212121);

        sMaterialColors.put("blue_grey_50", 0xffeceff1);
        sMaterialColors.put("blue_grey_100", 0xffcfd8dc);
        sMaterialColors.put("blue_grey_200", 0xffb0bec5);
        sMaterialColors.put("blue_grey_300", 0xff90a4ae);
        sMaterialColors.put("blue_grey_400", 0xff78909c);
        sMaterialColors.put("blue_grey_500", 0xff607d8b);
        sMaterialColors.put("blue_grey_600", 0xff546e7a);
        sMaterialColors.put("blue_grey_700", 0xff455a64);
        sMaterialColors.put("blue_grey_800", 0xff37474f);
        sMaterialColors.put("blue_grey_900", 0xff263238);

        // black has only the 50 and 500 keys, mapped to WHITE and BLACK. getColorShades("black")
        // therefore returns the two-element array {WHITE, BLACK}, and any other black shade falls
        // back to WHITE in getColor.
        sMaterialColors.put("black_50", WHITE);
        sMaterialColors.put("black_500", BLACK);
    }

    /**
     * The int becomes its decimal text, so 500 looks up "<base>_500"; accent keys such as "a200"
     * can only be reached through the String overload.
     */
    public static int getColor(String baseName, int shade) {
        return getColor(baseName, "" + shade);
    }

    /**
     * Builds the key as base, underscore and shade, so getColor("pink", "a200") reads "pink_a200".
     * A missing key, including one built from a null or mistyped name, yields WHITE rather than
     * null or an exception.
     */
    public static int getColor(String baseName, String shade) {
        Integer color = sMaterialColors.get(baseName + "_" + shade);
        return (color != null ? color : WHITE);
    }

    /**
     * Returns a new array on each call, the same length as BASE_COLOR_NAMES, with index i holding
     * the _500 entry of name i; for "black" that is BLACK.
     */
    public static int[] getBaseColors() {
        int[] baseColors = new int[BASE_COLOR_NAMES.length];
        int index = 0;
        for (String baseName : BASE_COLOR_NAMES) {
            baseColors[index++] = getColor(baseName, "500");
        }
        return baseColors;
    }


    /**
     * Missing shades are skipped instead of filled with WHITE, so the length varies: ten for
     * "red", two for "black", zero for an unknown name.
     */
    public static int[] getColorShades(String baseName) {
        ArrayList<Integer> shadeList = new ArrayList<Integer>();
        for (String shade : SHADES) {
            Integer color = sMaterialColors.get(baseName + shade);
            if (color != null) {
                shadeList.add(color);
            }
        }
        // Sizing the array from the list rather than from SHADES keeps skipped shades from leaving
        // trailing zeros.
        int[] colorShades = new int[shadeList.size()];
        int index = 0;
        for (Integer color : shadeList) {
            colorShades[index++] = color.intValue();
        }
        return colorShades;
    }

    /**
     * Same collection as getColorShades but over ACCENTS: four values for "red" in a100, a200,
     * a400, a700 order, and none for "grey" or an unknown name.
     */
    public static int[] getColorAccents(String baseName) {
        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (String accent : ACCENTS) {
            Integer color = sMaterialColors.get(baseName + accent);
            if (color != null) {
                colors.add(color);
            }
        }
        int[] colorAccents = new int[colors.size()];
        int index = 0;
        for (Integer color : colors) {
            colorAccents[index++] = color.intValue();
        }
        return colorAccents;
    }

    /**
     * Equivalent to getColor(baseName, "500"), so an unknown name gives WHITE.
     */
    public static int getBaseColorForName(String baseName) {
        return getColor(baseName, 500);
    }

    /**
     * Linear scan over all keys that returns the prefix of the first key whose value equals color,
     * or null when none does. getColorBaseName(WHITE) gives "black", since black_50 is the only
     * key holding that value. If a value were stored under several keys, HashMap iteration order
     * would decide which name wins.
     */
    public static String getColorBaseName(int color) {
        String name = null;
        Set<String> colorNames = sMaterialColors.keySet();
        for (String colorName : colorNames) {
            int colorValue = sMaterialColors.get(colorName);
            if (colorValue == color) {
                // The last underscore, not the first, is the split point because base names
                // contain underscores themselves: "deep_purple_a100" yields "deep_purple", not
                // "deep".
                name = colorName.substring(0, colorName.lastIndexOf("_"));
                break;
            }
        }
        return name;
    }

    /**
     * Keeps the part after the last underscore instead: 0xff3949ab, stored as indigo_600, gives
     * "600", and an accent match gives text such as "a400". The result has no leading underscore,
     * so together with the base name it can be passed straight to getColor(String, String); null
     * when nothing matches.
     */
    public static String getColorShade(int color) {
        String shade = null;
        Set<String> colorNames = sMaterialColors.keySet();
        for (String colorName : colorNames) {
            int colorValue = sMaterialColors.get(colorName);
            if (colorValue == color) {
                shade = colorName.substring(colorName.lastIndexOf("_") + 1);
                break;
            }
        }
        return shade;
    }
}
