package rentetor.mynameringtonemaker;

/**
 * Values shared across screens.
 */
public class Glob {

    /**
     * Account and privacy links, replaced by the promoted-apps feed when it gives them.
     */
    public static String acc_link = "";
    public static String privacy_link = "";
    /**
     * The feed's path under the promoted-apps server is "exit_11/" + appID.
     */
    public static String appID = "rentetor.mynameringtonemaker";
    /**
     * Folder under external storage that holds the saved name ringtones.
     */
    public static String foldername = "NameRingtone";
    public static String app_name = "My Name Ringtone Maker";
    public static String app_link = "https://play.google.com/store/apps/details?id=rentetor.mynameringtonemaker";
    /**
     * Index of the built-in ringtone chosen in newringtones.
     */
    public static int position_new;
}
