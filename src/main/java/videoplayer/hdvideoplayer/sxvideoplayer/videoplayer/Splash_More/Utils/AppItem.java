package videoplayer.hdvideoplayer.sxvideoplayer.videoplayer.Splash_More.Utils;

import i6.c_2;

/**
 * Every field starts null, so each getter returns null until its setter runs. appId can be set but
 * has no getter here.
 */
public class AppItem {
    @i6.a_2
    @c_2("id")
    private String appId;
    @i6.a_2
    @c_2("appname")
    private String appName;
    @i6.a_2
    @c_2("appimage")
    private String appImage;
    @i6.a_2
    @c_2("applink")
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
