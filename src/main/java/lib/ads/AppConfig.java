package lib.ads;

/**
 * The tests set the flag before a screen is built and reset it after each test.
 */
public class AppConfig {
    /** When set, every MyBannerView hides itself and loads nothing. */
    public static boolean adsDisabled;
}
