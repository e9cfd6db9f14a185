package rentetor.mynameringtonemaker.activity;

public class StringUtils {

    /**
     * True for null and for text that is only white space.
     */
    public static boolean isEmptyString(String text) {
        return text == null || text.trim().length() == 0;
    }
}
