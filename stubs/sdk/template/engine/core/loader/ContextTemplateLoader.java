// Stand-in for a renamed template engine: reads template text from the app's assets.
package template.engine.core.loader;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ContextTemplateLoader {
    private final Context context;

    public ContextTemplateLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The asset named name, or name + ".ftl". */
    public String load(String name) throws IOException {
        InputStream in;
        try {
            in = context.getAssets().open(name);
        } catch (IOException e) {
            in = context.getAssets().open(name + ".ftl");
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
