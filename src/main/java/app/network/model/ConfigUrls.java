/*
 * Gson model for a configuration response whose upper-case keys hold download URLs (client, data,
 * full and lite cache, news and monitor JSON) and links for the about pages. There are no setters,
 * so values come only from deserialization, and each getter returns its field unchanged. @Expose
 * matters only if the Gson instance excludes unannotated fields; otherwise these fields are read
 * through their @SerializedName keys alone.
 */
package app.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigUrls {

    /**
     * A key must match the server JSON exactly, including case; if a key is renamed or missing,
     * its field stays null and no error is raised, so callers must check getters for null.
     */
    @SerializedName("URL_CLIENT")
    @Expose
    private String clientUrl;

    @SerializedName("URL_DATA")
    @Expose
    private String dataUrl;

    @SerializedName("URL_FULL_CACHE")
    @Expose
    private String fullCacheUrl;


    @SerializedName("URL_LITE_CACHE")
    @Expose
    private String liteCacheUrl;

    @SerializedName("URL_ABOUT_DONATE")
    @Expose
    private String aboutDonateUrl;

    @SerializedName("URL_ABOUT_SITE")
    @Expose
    private String aboutSiteUrl;

    @SerializedName("URL_ABOUT_FORUM")
    @Expose
    private String aboutForumUrl;

    @SerializedName("URL_ABOUT_GROUP_VK")
    @Expose
    private String aboutGroupVkUrl;

    @SerializedName("URL_ABOUT_GROUP_FREE_VK")
    @Expose
    private String aboutGroupFreeVkUrl;

    @SerializedName("URL_NEWS_JSON")
    @Expose
    private String newsJsonUrl;

    @SerializedName("URL_MONITOR_JSON")
    @Expose
    private String monitorJsonUrl;

    public String getLiteCacheUrl() {
        return liteCacheUrl;
    }

    public String getFullCacheUrl() {
        return fullCacheUrl;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public String getClientUrl() {
        return clientUrl;
    }

    public String getNewsJsonUrl() {
        return newsJsonUrl;
    }

    public String getMonitorJsonUrl() {
        return monitorJsonUrl;
    }

    public String getAboutDonateUrl() {
        return aboutDonateUrl;
    }

    public String getAboutGroupVkUrl() {
        return aboutGroupVkUrl;
    }

    public String getAboutGroupFreeVkUrl() {
        return aboutGroupFreeVkUrl;
    }

    public String getAboutForumUrl() {
        return aboutForumUrl;
    }

    public String getAboutSiteUrl() {
        return aboutSiteUrl;
    }
}
