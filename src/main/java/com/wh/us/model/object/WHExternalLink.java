package com.wh.us.model.object;

/**
 * A link of the configuration's feature links, or one the app adds to the account links.
 */
public class WHExternalLink {

    private String title;
    private String url;
    /**
     * Both flags are false unless given or set.
     */
    private boolean shouldPost;
    private boolean shouldOpenInBrowser;
    /**
     * Set only on links the app adds itself. Configuration links keep whatever they were read
     * with.
     */
    private String featureString;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isShouldPost() {
        return shouldPost;
    }

    public void setShouldPost(boolean shouldPost) {
        this.shouldPost = shouldPost;
    }

    public boolean isShouldOpenInBrowser() {
        return shouldOpenInBrowser;
    }

    public void setShouldOpenInBrowser(boolean shouldOpenInBrowser) {
        this.shouldOpenInBrowser = shouldOpenInBrowser;
    }

    /**
     * Set on the links the app adds itself: the feature the link opens.
     */
    public String getFeatureString() {
        return featureString;
    }

    public void setFeatureString(String featureString) {
        this.featureString = featureString;
    }
}
