/*
 * Static app-wide switches; ApiUrls reads environment and IntentNavigator reads useTransition.
 */
package app.config;

public class AppConfig {

    public static int environment = 2;
    public static boolean debugEnabled = false;
    public static boolean logEnabled =  false;
    public static boolean useTransition = false;


}
