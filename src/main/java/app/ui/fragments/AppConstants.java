/*
 * Keeps start-up values as plain static fields with no initializers, so each one is null until
 * assigned and every reader shares the same copy.
 */
package app.ui.fragments;

/**
 * Values that MainActivity loads from the web API at start and the screens and DownloadService
 * read.
 */
public class AppConstants {
    public static String baseUrl;

    /**
     * The per-server values are six separate arrays, and nothing here ties their lengths together.
     */
    public static Integer[] serverIds;
    public static String[] serverHosts;
    public static Integer[] serverPorts;
    public static boolean[] serverTests;
    public static Integer[] numPlayers;
    public static Integer[] maxPlayers;

    public static String clientUrl;
    public static String extrasUrl;
    public static String fullCacheUrl;
    public static String liteCacheUrl;
    public static String donateUrl;
    public static String websiteUrl;
    public static String forumUrl;
    public static String vkUrl;
    public static String freeGroupVkUrl;
    public static String newsJsonUrl;
    public static String monitorJsonUrl;
}
