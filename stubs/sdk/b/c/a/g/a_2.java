// Stand-in for an obfuscated Huawei AppGallery Connect build: the services config (b.c.a.g.a_2), d =
// from a context, b = a value by path. No agconnect-services config is bundled, so there are no values.
package b.c.a.g;

import android.content.Context;

public class a_2 {
    private static final a_2 instance = new a_2();

    public static a_2 d(Context context) {
        return instance;
    }

    public String b(String path) {
        return null;
    }
}
