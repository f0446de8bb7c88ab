package cc.pelvevia.novel.utils;

import java.text.DecimalFormat;

public class StringUtil {

    /** A number with its digits grouped by three ("12345" to "12,345"); other text as it is. */
    public static String getFormatString3(String number) {
        try {
            // At most two decimals are kept and none are forced: "1234.5" gives "1,234.5".
            return new DecimalFormat("#,##0.##").format(Double.parseDouble(number));
        } catch (NumberFormatException | NullPointerException e) {
            return number;
        }
    }

    /**
     * Parses the text as an int after trimming; null or non-integer text gives 0.
     */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
