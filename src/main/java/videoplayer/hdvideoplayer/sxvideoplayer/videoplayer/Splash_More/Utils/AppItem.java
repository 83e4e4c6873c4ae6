/*
 * Holds one app entry that Gson maps from the JSON keys id, appname, appimage and applink; @Expose
 * marks each field for Gson when exposure filtering is on, and appId can be set but has no getter
 * here.
 */
package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppItem {
    @Expose
    @SerializedName("id")
    private String appId;
    @Expose
    @SerializedName("appname")
    private String appName;
    @Expose
    @SerializedName("appimage")
    private String appImage;
    @Expose
    @SerializedName("applink")
    private String appLink;

    public String getAppImage() {
        return appImage;
    }

    public String getAppLink() {
        return appLink;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
