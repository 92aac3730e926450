/*
 * Static settings for the Google API client's YouTube calls: the requested OAuth scope list, plus
 * one HTTP transport and one Jackson JSON factory, each created once when the class loads.
 */
package com.valvato.app.gearbest.model.community.manager;

import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.common.collect.Lists;

import java.util.List;

public class YoutubeApiConfig {
    /** OAuth scopes requested for YouTube access. */
    public final static List<String> YOUTUBE_SCOPES = Lists.newArrayList(
            "https://www.googleapis.com/auth/youtube"
    );
    public final static HttpTransport HTTP_TRANSPORT = new NetHttpTransport();
    public final static JsonFactory JSON_FACTORY = new JacksonFactory();
}
