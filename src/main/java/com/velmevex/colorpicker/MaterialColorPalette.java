/*
 * Maps material palette names such as red_500 to ARGB color ints and answers lookups in both
 * directions. A static table keyed by base name, underscore, then shade or accent suffix is filled
 * once at class load and afterwards only read. The base-name list, the SHADES and ACCENTS suffix
 * arrays and every getter build keys in that same form and look them up in the table. Forward
 * lookups return WHITE for unknown names, while reverse lookups scan every entry and return null
 * when nothing matches. A typical caller builds a row of base colors, then asks for the shades and
 * accents of one base name.
 */
package com.velmevex.colorpicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class MaterialColorPalette {

	public static final int LIST_SELECTED_LIGHT = 0x40000000;
	public static final int LIST_SELECTED_DARK = 0x80FFFFFF;

	public static final int BLACK = 0xFF000000;
	public static final int WHITE = 0xFFFFFFFF;

	/**
	 * Every lookup in this class reads this map. Keys are a lowercase base name, an underscore,
	 * then a shade such as 500 or an accent such as a200. Base names can themselves contain
	 * underscores, as in deep_purple_a100, which is why the reverse lookups split at the last
	 * underscore rather than the first.
	 */
	private static HashMap<String, Integer> sMaterialColors = new HashMap<String, Integer>();

	/**
	 * Runs once when the class is initialized, so the map is full before any static method reads
	 * it. Most base names get ten shades from 50 to 900 plus four accents. Brown, grey and
	 * blue_grey get only the ten shades, and black gets just two entries, which shapes what
	 * getColorShades and getColorAccents return for them.
	 */
	static
	{
		sMaterialColors.put("red_50", 0xFFFDE0DC);
		sMaterialColors.put("red_100", 0xFFF9BDBB);
		sMaterialColors.put("red_200", 0xFFF69988);
		sMaterialColors.put("red_300", 0xFFF36C60);
		sMaterialColors.put("red_400", 0xFFE84E40);
		sMaterialColors.put("red_500", 0xFFE51C23);
		sMaterialColors.put("red_600", 0xFFDD191D);
		sMaterialColors.put("red_700", 0xFFD01716);
		sMaterialColors.put("red_800", 0xFFC41411);
		sMaterialColors.put("red_900", 0xFFB0120A);
		sMaterialColors.put("red_a100", 0xFFFF7997);
		sMaterialColors.put("red_a200", 0xFFFF5177);
		sMaterialColors.put("red_a400", 0xFFFF2D6F);
		sMaterialColors.put("red_a700", 0xFFE00032);
		sMaterialColors.put("pink_50", 0xFFFCE4EC);
		sMaterialColors.put("pink_100", 0xFFF8BBD0);
		sMaterialColors.put("pink_200", 0xFFF48FB1);
		sMaterialColors.put("pink_300", 0xFFF06292);
		sMaterialColors.put("pink_400", 0xFFEC407A);
		sMaterialColors.put("pink_500", 0xFFE91E63);
		sMaterialColors.put("pink_600", 0xFFD81B60);
		sMaterialColors.put("pink_700", 0xFFC2185B);
		sMaterialColors.put("pink_800", 0xFFAD1457);
		sMaterialColors.put("pink_900", 0xFF880E4F);
		sMaterialColors.put("pink_a100", 0xFFFF80AB);
		sMaterialColors.put("pink_a200", 0xFFFF4081);
		sMaterialColors.put("pink_a400", 0xFFF50057);
		sMaterialColors.put("pink_a700", 0xFFC51162);
		sMaterialColors.put("purple_50", 0xFFF3E5F5);
		sMaterialColors.put("purple_100", 0xFFE1BEE7);
		sMaterialColors.put("purple_200", 0xFFCE93D8);
		sMaterialColors.put("purple_300", 0xFFBA68C8);
		sMaterialColors.put("purple_400", 0xFFAB47BC);
		sMaterialColors.put("purple_500", 0xFF9C27B0);
		sMaterialColors.put("purple_600", 0xFF8E24AA);
		sMaterialColors.put("purple_700", 0xFF7B1FA2);
		sMaterialColors.put("purple_800", 0xFF6A1B9A);
		sMaterialColors.put("purple_900", 0xFF4A148C);
		sMaterialColors.put("purple_a100", 0xFFEA80FC);
		sMaterialColors.put("purple_a200", 0xFFE040FB);
		sMaterialColors.put("purple_a400", 0xFFD500F9);
		sMaterialColors.put("purple_a700", 0xFFAA00FF);
		sMaterialColors.put("deep_purple_50", 0xFFEDE7F6);
		sMaterialColors.put("deep_purple_100", 0xFFD1C4E9);
		sMaterialColors.put("deep_purple_200", 0xFFB39DDB);
		sMaterialColors.put("deep_purple_300", 0xFF9575CD);
		sMaterialColors.put("deep_purple_400", 0xFF7E57C2);
		sMaterialColors.put("deep_purple_500", 0xFF673AB7);
		sMaterialColors.put("deep_purple_600", 0xFF5E35B1);
		sMaterialColors.put("deep_purple_700", 0xFF512DA8);
		sMaterialColors.put("deep_purple_800", 0xFF4527A0);
		sMaterialColors.put("deep_purple_900", 0xFF311B92);
		sMaterialColors.put("deep_purple_a100", 0xFFB388FF);
		sMaterialColors.put("deep_purple_a200", 0xFF7C4DFF);
		sMaterialColors.put("deep_purple_a400", 0xFF651FFF);
		sMaterialColors.put("deep_purple_a700", 0xFF6200EA);
		sMaterialColors.put("indigo_50", 0xFFE8EAF6);
		sMaterialColors.put("indigo_100", 0xFFC5CAE9);
		sMaterialColors.put("indigo_200", 0xFF9FA8DA);
		sMaterialColors.put("indigo_300", 0xFF7986CB);
		sMaterialColors.put("indigo_400", 0xFF5C6BC0);
		sMaterialColors.put("indigo_500", 0xFF3F51B5);
		sMaterialColors.put("indigo_600", 0xFF3949AB);
		sMaterialColors.put("indigo_700", 0xFF303F9F);
		sMaterialColors.put("indigo_800", 0xFF283593);
		sMaterialColors.put("indigo_900", 0xFF1A237E);
		sMaterialColors.put("indigo_a100", 0xFF8C9EFF);
		sMaterialColors.put("indigo_a200", 0xFF536DFE);
		sMaterialColors.put("indigo_a400", 0xFF3D5AFE);
		sMaterialColors.put("indigo_a700", 0xFF304FFE);
		sMaterialColors.put("blue_50", 0xFFE7E9FD);
		sMaterialColors.put("blue_100", 0xFFD0D9FF);
		sMaterialColors.put("blue_200", 0xFFAFBFFF);
		sMaterialColors.put("blue_300", 0xFF91A7FF);
		sMaterialColors.put("blue_400", 0xFF738FFE);
		sMaterialColors.put("blue_500", 0xFF5677FC);
		sMaterialColors.put("blue_600", 0xFF4E6CEF);
		sMaterialColors.put("blue_700", 0xFF455EDE);
		sMaterialColors.put("blue_800", 0xFF3B50CE);
		sMaterialColors.put("blue_900", 0xFF2A36B1);
		sMaterialColors.put("blue_a100", 0xFFA6BAFF);
		sMaterialColors.put("blue_a200", 0xFF6889FF);
		sMaterialColors.put("blue_a400", 0xFF4D73FF);
		sMaterialColors.put("blue_a700", 0xFF4D69FF);
		sMaterialColors.put("light_blue_50", 0xFFE1F5FE);
		sMaterialColors.put("light_blue_100", 0xFFB3E5FC);
		sMaterialColors.put("light_blue_200", 0xFF81D4FA);
		sMaterialColors.put("light_blue_300", 0xFF4FC3F7);
		sMaterialColors.put("light_blue_400", 0xFF29B6F6);
		sMaterialColors.put("light_blue_500", 0xFF03A9F4);
		sMaterialColors.put("light_blue_600", 0xFF039BE5);
		sMaterialColors.put("light_blue_700", 0xFF0288D1);
		sMaterialColors.put("light_blue_800", 0xFF0277BD);
		sMaterialColors.put("light_blue_900", 0xFF01579B);
		sMaterialColors.put("light_blue_a100", 0xFF80D8FF);
		sMaterialColors.put("light_blue_a200", 0xFF40C4FF);
		sMaterialColors.put("light_blue_a400", 0xFF00B0FF);
		sMaterialColors.put("light_blue_a700", 0xFF0091EA);
		sMaterialColors.put("cyan_50", 0xFFE0F7FA);
		sMaterialColors.put("cyan_100", 0xFFB2EBF2);
		sMaterialColors.put("cyan_200", 0xFF80DEEA);
		sMaterialColors.put("cyan_300", 0xFF4DD0E1);
		sMaterialColors.put("cyan_400", 0xFF26C6DA);
		sMaterialColors.put("cyan_500", 0xFF00BCD4);
		sMaterialColors.put("cyan_600", 0xFF00ACC1);
		sMaterialColors.put("cyan_700", 0xFF0097A7);
		sMaterialColors.put("cyan_800", 0xFF00838F);
		sMaterialColors.put("cyan_900", 0xFF006064);
		sMaterialColors.put("cyan_a100", 0xFF84FFFF);
		sMaterialColors.put("cyan_a200", 0xFF18FFFF);
		sMaterialColors.put("cyan_a400", 0xFF00E5FF);
		sMaterialColors.put("cyan_a700", 0xFF00B8D4);
		sMaterialColors.put("teal_50", 0xFFE0F2F1);
		sMaterialColors.put("teal_100", 0xFFB2DFDB);
		sMaterialColors.put("teal_200", 0xFF80CBC4);
		sMaterialColors.put("teal_300", 0xFF4DB6AC);
		sMaterialColors.put("teal_400", 0xFF26A69A);
		sMaterialColors.put("teal_500", 0xFF009688);
		sMaterialColors.put("teal_600", 0xFF00897B);
		sMaterialColors.put("teal_700", 0xFF00796B);
		sMaterialColors.put("teal_800", 0xFF00695C);
		sMaterialColors.put("teal_900", 0xFF004D40);
		sMaterialColors.put("teal_a100", 0xFFA7FFEB);
		sMaterialColors.put("teal_a200", 0xFF64FFDA);
		sMaterialColors.put("teal_a400", 0xFF1DE9B6);
		sMaterialColors.put("teal_a700", 0xFF00BFA5);
		sMaterialColors.put("green_50", 0xFFD0F8CE);
		sMaterialColors.put("green_100", 0xFFA3E9A4);
		sMaterialColors.put("green_200", 0xFF72D572);
		sMaterialColors.put("green_300", 0xFF42BD41);
		sMaterialColors.put("green_400", 0xFF2BAF2B);
		sMaterialColors.put("green_500", 0xFF259B24);
		sMaterialColors.put("green_600", 0xFF0A8F08);
		sMaterialColors.put("green_700", 0xFF0A7E07);
		sMaterialColors.put("green_800", 0xFF056F00);
		sMaterialColors.put("green_900", 0xFF0D5302);
		sMaterialColors.put("green_a100", 0xFFA2F78D);
		sMaterialColors.put("green_a200", 0xFF5AF158);
		sMaterialColors.put("green_a400", 0xFF14E715);
		sMaterialColors.put("green_a700", 0xFF12C700);
		sMaterialColors.put("light_green_50", 0xFFF1F8E9);
		sMaterialColors.put("light_green_100", 0xFFDCEDC8);
		sMaterialColors.put("light_green_200", 0xFFC5E1A5);
		sMaterialColors.put("light_green_300", 0xFFAED581);
		sMaterialColors.put("light_green_400", 0xFF9CCC65);
		sMaterialColors.put("light_green_500", 0xFF8BC34A);
		sMaterialColors.put("light_green_600", 0xFF7CB342);
		sMaterialColors.put("light_green_700", 0xFF689F38);
		sMaterialColors.put("light_green_800", 0xFF558B2F);
		sMaterialColors.put("light_green_900", 0xFF33691E);
		sMaterialColors.put("light_green_a100", 0xFFCCFF90);
		sMaterialColors.put("light_green_a200", 0xFFB2FF59);
		sMaterialColors.put("light_green_a400", 0xFF76FF03);
		sMaterialColors.put("light_green_a700", 0xFF64DD17);
		sMaterialColors.put("lime_50", 0xFFF9FBE7);
		sMaterialColors.put("lime_100", 0xFFF0F4C3);
		sMaterialColors.put("lime_200", 0xFFE6EE9C);
		sMaterialColors.put("lime_300", 0xFFDCE775);
		sMaterialColors.put("lime_400", 0xFFD4E157);
		sMaterialColors.put("lime_500", 0xFFCDDC39);
		sMaterialColors.put("lime_600", 0xFFC0CA33);
		sMaterialColors.put("lime_700", 0xFFAFB42B);
		sMaterialColors.put("lime_800", 0xFF9E9D24);
		sMaterialColors.put("lime_900", 0xFF827717);
		sMaterialColors.put("lime_a100", 0xFFF4FF81);
		sMaterialColors.put("lime_a200", 0xFFEEFF41);
		sMaterialColors.put("lime_a400", 0xFFC6FF00);
		sMaterialColors.put("lime_a700", 0xFFAEEA00);
		sMaterialColors.put("yellow_50", 0xFFFFFDE7);
		sMaterialColors.put("yellow_100", 0xFFFFF9C4);
		sMaterialColors.put("yellow_200", 0xFFFFF59D);
		sMaterialColors.put("yellow_300", 0xFFFFF176);
		sMaterialColors.put("yellow_400", 0xFFFFEE58);
		sMaterialColors.put("yellow_500", 0xFFFFEB3B);
		sMaterialColors.put("yellow_600", 0xFFFDD835);
		sMaterialColors.put("yellow_700", 0xFFFBC02D);
		sMaterialColors.put("yellow_800", 0xFFF9A825);
		sMaterialColors.put("yellow_900", 0xFFF57F17);
		sMaterialColors.put("yellow_a100", 0xFFFFFF8D);
		sMaterialColors.put("yellow_a200", 0xFFFFFF00);
		sMaterialColors.put("yellow_a400", 0xFFFFEA00);
		sMaterialColors.put("yellow_a700", 0xFFFFD600);
		sMaterialColors.put("amber_50", 0xFFFFF8E1);
		sMaterialColors.put("amber_100", 0xFFFFECB3);
		sMaterialColors.put("amber_200", 0xFFFFE082);
		sMaterialColors.put("amber_300", 0xFFFFD54F);
		sMaterialColors.put("amber_400", 0xFFFFCA28);
		sMaterialColors.put("amber_500", 0xFFFFC107);
		sMaterialColors.put("amber_600", 0xFFFFB300);
		sMaterialColors.put("amber_700", 0xFFFFA000);
		sMaterialColors.put("amber_800", 0xFFFF8F00);
		sMaterialColors.put("amber_900", 0xFFFF6F00);
		sMaterialColors.put("amber_a100", 0xFFFFE57F);
		sMaterialColors.put("amber_a200", 0xFFFFD740);
		sMaterialColors.put("amber_a400", 0xFFFFC400);
		sMaterialColors.put("amber_a700", 0xFFFFAB00);
		sMaterialColors.put("orange_50", 0xFFFFF3E0);
		sMaterialColors.put("orange_100", 0xFFFFE0B2);
		sMaterialColors.put("orange_200", 0xFFFFCC80);
		sMaterialColors.put("orange_300", 0xFFFFB74D);
		sMaterialColors.put("orange_400", 0xFFFFA726);
		sMaterialColors.put("orange_500", 0xFFFF9800);
		sMaterialColors.put("orange_600", 0xFFFB8C00);
		sMaterialColors.put("orange_700", 0xFFF57C00);
		sMaterialColors.put("orange_800", 0xFFEF6C00);
		sMaterialColors.put("orange_900", 0xFFE65100);
		sMaterialColors.put("orange_a100", 0xFFFFD180);
		sMaterialColors.put("orange_a200", 0xFFFFAB40);
		sMaterialColors.put("orange_a400", 0xFFFF9100);
		sMaterialColors.put("orange_a700", 0xFFFF6D00);
		sMaterialColors.put("deep_orange_50", 0xFFFBE9E7);
		sMaterialColors.put("deep_orange_100", 0xFFFFCCBC);
		sMaterialColors.put("deep_orange_200", 0xFFFFAB91);
		sMaterialColors.put("deep_orange_300", 0xFFFF8A65);
		sMaterialColors.put("deep_orange_400", 0xFFFF7043);
		sMaterialColors.put("deep_orange_500", 0xFFFF5722);
		sMaterialColors.put("deep_orange_600", 0xFFF4511E);
		sMaterialColors.put("deep_orange_700", 0xFFE64A19);
		sMaterialColors.put("deep_orange_800", 0xFFD84315);
		sMaterialColors.put("deep_orange_900", 0xFFBF360C);
		sMaterialColors.put("deep_orange_a100", 0xFFFF9E80);
		sMaterialColors.put("deep_orange_a200", 0xFFFF6E40);
		sMaterialColors.put("deep_orange_a400", 0xFFFF3D00);
		sMaterialColors.put("deep_orange_a700", 0xFFDD2C00);
		sMaterialColors.put("brown_50", 0xFFEFEBE9);
		sMaterialColors.put("brown_100", 0xFFD7CCC8);
		sMaterialColors.put("brown_200", 0xFFBCAAA4);
		sMaterialColors.put("brown_300", 0xFFA1887F);
		sMaterialColors.put("brown_400", 0xFF8D6E63);
		sMaterialColors.put("brown_500", 0xFF795548);
		sMaterialColors.put("brown_600", 0xFF6D4C41);
		sMaterialColors.put("brown_700", 0xFF5D4037);
		sMaterialColors.put("brown_800", 0xFF4E342E);
		sMaterialColors.put("brown_900", 0xFF3E2723);
		sMaterialColors.put("grey_50", 0xFFFAFAFA);
		sMaterialColors.put("grey_100", 0xFFF5F5F5);
		sMaterialColors.put("grey_200", 0xFFEEEEEE);
		sMaterialColors.put("grey_300", 0xFFE0E0E0);
		sMaterialColors.put("grey_400", 0xFFBDBDBD);
		sMaterialColors.put("grey_500", 0xFF9E9E9E);
		sMaterialColors.put("grey_600", 0xFF757575);
		sMaterialColors.put("grey_700", 0xFF616161);
		sMaterialColors.put("grey_800", 0xFF424242);
		sMaterialColors.put("grey_900", 0xFF212121);
		sMaterialColors.put("blue_grey_50", 0xFFECEFF1);
		sMaterialColors.put("blue_grey_100", 0xFFCFD8DC);
		sMaterialColors.put("blue_grey_200", 0xFFB0BEC5);
		sMaterialColors.put("blue_grey_300", 0xFF90A4AE);
		sMaterialColors.put("blue_grey_400", 0xFF78909C);
		sMaterialColors.put("blue_grey_500", 0xFF607D8B);
		sMaterialColors.put("blue_grey_600", 0xFF546E7A);
		sMaterialColors.put("blue_grey_700", 0xFF455A64);
		sMaterialColors.put("blue_grey_800", 0xFF37474F);
		sMaterialColors.put("blue_grey_900", 0xFF263238);
		// Black's only light entry is WHITE, which is also getColor's fallback for a missing key,
		// so a white result alone does not tell a hit from a miss; reverse lookups of WHITE answer
		// black and 50.
		sMaterialColors.put("black_50", WHITE);
		// This is the entry getBaseColors picks up for the last name, since every base slot is
		// read at shade 500.
		sMaterialColors.put("black_500", BLACK);
	}
	/**
	 * This order sets the order of the arrays from getBaseColors. Black must stay last because
	 * getBaseColorsNonBlack drops it by cutting off the final slot. Each name needs a _500 key, or
	 * its base slot comes back WHITE.
	 */
	private static final String[] BASE_COLOR_NAMES = {
		"red", "pink", "purple", "deep_purple", "indigo", "blue", "light_blue", "cyan", "teal",
		"green", "light_green", "lime", "yellow", "amber", "orange", "deep_orange", "brown", "grey",
		"blue_grey", "black"
	};
	private static final int[] BASE_COLORS = {
		0xFFE51C23, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5, 0xFF5677FC, 0xFF03A9F4, 0xFF00BCD4,
		0xFF009688, 0xFF259B24, 0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800, 0xFFFF5722,
		0xFF795548, 0xFF9E9E9E, 0xFF607D8B, BLACK
	};

	/**
	 * Each suffix already carries the leading underscore, so getColorShades joins it directly to
	 * the base name. Shade 50 is not listed, so entries such as red_50 and black_50 never appear
	 * in shade arrays; the order runs from 100 to 900.
	 */
	public static final String[] SHADES = {
		"_100", "_200", "_300", "_400", "_500", "_600", "_700", "_800", "_900"
	};

	/**
	 * Same pattern for accents. Brown, grey, blue_grey and black have no accent keys, so their
	 * accent arrays come back empty.
	 */
	public static final String[] ACCENTS = {
		"_a100", "_a200", "_a400", "_a700"
	};

	/**
	 * Turns the int shade into text by string concatenation, so red with 500 looks up red_500.
	 * Accents can't be reached through this overload because their keys contain a letter.
	 */
	public static int getColor(String color, int shade)
	{
		return getColor(color, "" + shade);
	}

	/**
	 * Builds the key as color, underscore, shade; for example deep_purple and a200 give
	 * deep_purple_a200. A missing key returns WHITE instead of throwing. That includes a null
	 * color, which Java concatenates as null_500.
	 */
	public static int getColor(String color, String shade)
	{
		Integer c = sMaterialColors.get(color + "_" + shade);
		return (c != null) ? c : WHITE;
	}

	/**
	 * Reads the 500 entry of each name in BASE_COLOR_NAMES order. The result has 20 entries,
	 * starting with red at 0xFFE51C23 and ending with BLACK from black_500.
	 */
	public static int[] getBaseColors()
	{
		int colors[] = new int[BASE_COLOR_NAMES.length];
		// A separate counter is kept because the enhanced for loop gives no index.
		int i = 0;
		for (String color : BASE_COLOR_NAMES) {
			colors[i] = getColor(color, "500");
			i++;
		}
		return colors;
	}

	/**
	 * Same lookup as getBaseColors, but over only the first length - 1 names. That leaves out
	 * black only because black is the last name, giving 19 entries.
	 */
	public static int[] getBaseColorsNonBlack()
	{
		int colors[] = new int[BASE_COLOR_NAMES.length - 1];
		for (int i = 0; i < colors.length; i++) {
			colors[i] = getColor(BASE_COLOR_NAMES[i], "500");
		}
		return colors;
	}

	/**
	 * Collects, in SHADES order, each shade key that exists for the base name and skips the
	 * missing ones, so the array length varies: 9 for red, 1 for black (only black_500 matches)
	 * and 0 for an unknown name. The argument must be the full base name, such as light_blue, not
	 * a color value.
	 */
	public static int[] getColorShades(String color)
	{
		ArrayList<Integer> shadeColors = new ArrayList<Integer>();
		for (String shade : SHADES) {
			Integer c = sMaterialColors.get(color + shade);
			if (c != null) {
				shadeColors.add(c);
			}
		}
		// Copies into a primitive array sized to the number of hits, unboxing each Integer.
		int colors[] = new int[shadeColors.size()];
		int n = shadeColors.size();
		for (int i = 0; i < n; i++) {
			colors[i] = shadeColors.get(i);
		}
		return colors;
	}

	/**
	 * Mirrors getColorShades over ACCENTS. Red gives 4 colors in a100, a200, a400, a700 order,
	 * while brown, grey, blue_grey, black and unknown names give an empty array.
	 */
	public static int[] getColorAccents(String color)
	{
		ArrayList<Integer> accentColors = new ArrayList<Integer>();
		for (String accent : ACCENTS) {
			Integer c = sMaterialColors.get(color + accent);
			if (c != null) {
				accentColors.add(c);
			}
		}
		int colors[] = new int[accentColors.size()];
		int n = accentColors.size();
		for (int i = 0; i < n; i++) {
			colors[i] = accentColors.get(i);
		}
		return colors;
	}

	/**
	 * Shortcut for shade 500 through the int overload; unknown or null names yield WHITE.
	 */
	public static int getBaseColorForName(String color)
	{
		return getColor(color, 500);
	}

	/**
	 * Reverse lookup by a linear scan over all keys, comparing unboxed ints. On a hit it cuts the
	 * key at its last underscore, so 0xFF3F51B5 matches indigo_500 and yields indigo, and
	 * 0xFF311B92 matches deep_purple_900 and yields deep_purple. HashMap iteration order is
	 * unspecified, so if two keys held the same value either one could be returned. With no match
	 * the method returns null.
	 */
	public static String getColorBaseName(int color)
	{
		Set<String> colorNames = sMaterialColors.keySet();
		for (String colorName : colorNames) {
			// The key comes from the map's own key set, so get finds a value here and unboxing it
			// cannot fail.
			int c = sMaterialColors.get(colorName);
			if (c == color) {
				int i = colorName.lastIndexOf("_");
				return colorName.substring(0, i);
			}
		}
		return null;
	}

	/**
	 * Same scan as getColorBaseName, but keeps the text after the last underscore: 0xFFFF4081
	 * gives a200 from pink_a200, and WHITE gives 50 from black_50. Returns null when no key
	 * matches. Passing the result to getColor(String, String) together with the base name rebuilds
	 * the original key.
	 */
	public static String getColorShade(int color)
	{
		Set<String> colorNames = sMaterialColors.keySet();
		for (String colorName : colorNames) {
			int c = sMaterialColors.get(colorName);
			if (c == color) {
				int i = colorName.lastIndexOf("_");
				return colorName.substring(i + 1);
			}
		}
		return null;
	}

}
