// Stand-in for a renamed template engine: finds templates through its loader.
package template.engine.core;

import template.engine.core.loader.ContextTemplateLoader;

import java.io.IOException;

public class Configuration {
    private final ContextTemplateLoader loader;

    public Configuration(ContextTemplateLoader loader) {
        this.loader = loader;
    }

    public Template getTemplate(String name) {
        try {
            return new Template(loader.load(name));
        } catch (IOException e) {
            throw new IllegalArgumentException("Template not found: " + name, e);
        }
    }
}
