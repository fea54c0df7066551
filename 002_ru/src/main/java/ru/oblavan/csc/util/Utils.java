/*
 * Formats numbers with digit grouping and maps a team name to one of seven palette colours through
 * a seed derived from the name, so the same name always gets the same colour.
 */
package ru.oblavan.csc.util;

import java.text.DecimalFormat;
import java.util.Random;

import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.ModTransfer;
import ru.oblavan.enginex.util.Palette;

public class Utils {

    public final static ModTransfer EMPTY = new ModTransfer();

    private static final DecimalFormat numberFormat = new DecimalFormat("###,###,###");

    /**
     * Groups digits in threes with the default locale's separator, e.g. 1234567 becomes 1,234,567.
     */
    public static String formatBigNumber(long num) {
        return numberFormat.format(num);
    }

    private static final Palette[] TEAM_COLORS = new Palette[]{
            Palette.BLUE,
            Palette.RED,
            Palette.YELLOW,
            Palette.GREEN,
            Palette.ORANGE,
            Palette.PURPLE,
            Palette.CYAN
    };

    public static Color generateColorByTeamName(String name) {
        Random random = new Random(
                stringToSeed(name)
        );

        // The Random is seeded from the name, so this first nextInt is fixed for each name.
        Palette palette = TEAM_COLORS[random.nextInt(TEAM_COLORS.length)];
        return palette.getColor();
    }

    private static long stringToSeed(String s) {
        if (s == null) {
            return 0;
        }
        long hash = 0;
        for (char c : s.toCharArray()) {
            // A 31-based polynomial hash kept in a long; e.g. "ab" gives 31*97+98 = 3105, and null
            // gives 0.
            hash = 31L * hash + c;
        }
        return hash;
    }

}
