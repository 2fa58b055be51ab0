// Stands in for the ShareSDK social sharing library: keeps the app's platforms, sends nothing.
package cn.sharesdk.framework;

public class ShareSDK {
    private static Platform[] sPlatforms;

    public static void initSDK(String... platformNames) {
        sPlatforms = platformNames.length == 0 ? null : new Platform[platformNames.length];
        for (int i = 0; i < platformNames.length; i++) {
            sPlatforms[i] = new Platform(platformNames[i]);
        }
    }

    public static Platform[] getPlatformList() {
        return sPlatforms;
    }

    public static Platform getPlatform(String name) {
        for (Platform platform : sPlatforms) {
            if (platform.getName().equals(name)) {
                return platform;
            }
        }
        return null;
    }
}
