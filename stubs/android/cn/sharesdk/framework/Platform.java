// Stands in for a ShareSDK platform: share records what it was asked to share and sends nothing.
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Platform {
    private final String mName;
    public final List<ShareParams> mShared = new ArrayList<>();

    public Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void share(ShareParams params) {
        mShared.add(params);
    }

    public static class ShareParams extends HashMap<String, String> {
        public void setTitle(String title) {
            put("title", title);
        }
    }
}
