// Stand-in for a renamed template engine: a template and its data model; toString renders it,
// replacing each ${name} with the model's value (empty when absent).
package template.engine.core;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Template {
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{\\s*([A-Za-z0-9_.]+)\\s*\\}");
    private final String text;
    private final Map<String, Object> model = new HashMap<>();

    Template(String text) {
        this.text = text;
    }

    public void put(String key, Object value) {
        model.put(key, value);
    }

    @Override
    public String toString() {
        Matcher matcher = PLACEHOLDER.matcher(text);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            Object value = model.get(matcher.group(1));
            matcher.appendReplacement(out, Matcher.quoteReplacement(value == null ? "" : String.valueOf(value)));
        }
        matcher.appendTail(out);
        return out.toString();
    }
}
