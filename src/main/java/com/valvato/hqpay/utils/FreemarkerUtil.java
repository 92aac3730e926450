/*
 * Renders a named template. A loader built on the Android context finds the template, each map
 * entry is put into it as a variable, and the template's string form is returned. A null map
 * throws at entrySet.
 */
package com.valvato.hqpay.utils;

import android.content.Context;

import template.engine.core.Configuration;
import template.engine.core.Template;
import template.engine.core.loader.ContextTemplateLoader;

import java.util.Map;

public final class FreemarkerUtil {
  public static String generateContent(Context context, String ftlName, Map<String, Object> ftlParams) {
    ContextTemplateLoader contextTemplateLoader = new ContextTemplateLoader(context);
    Configuration configuration = new Configuration(contextTemplateLoader);
    Template ftl = configuration.getTemplate(ftlName);

    // build data-model
    for (Map.Entry<String, Object> stringObjectEntry : ftlParams.entrySet()) {
      Map.Entry<String, Object> item = stringObjectEntry;
      ftl.put(item.getKey(), item.getValue());
    }

    return ftl.toString();
  }
}
