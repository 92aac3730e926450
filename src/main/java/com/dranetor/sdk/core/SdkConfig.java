/*
 * Holds the settings the tracker reads at init: app key, user id, debug flag, application, upload
 * mode, channel and upload interval. It can be created directly with defaults or assembled through
 * the nested Builder.
 */
package com.dranetor.sdk.core;

import android.app.Application;

public class SdkConfig {

    public String appKey;
    public String userId;
    public boolean debug;
    public Application application;
    // 0: 实时上传, 1: 定时上传
    public int uploadMode;
    public String channel;
    public  long uploadInterval;
    /**
     * Defaults are debug off, real-time mode 0 and interval 10.
     */
    public SdkConfig(){
        this.debug = false;
        this.uploadMode=0;
        this.uploadInterval=10;
    }

    public void setApplication(Application application) {
        this.application = application;
    }


    SdkConfig(Builder builder){
        this.application=builder.application;
        this.debug=builder.debug;
        this.uploadMode=builder.uploadMode;
        this.channel=builder.channel;
        this.appKey=builder.appKey;
        this.userId=builder.userId;
        this.uploadInterval=builder.uploadInterval;
    }


    /**
     * Fields left unset keep Java defaults, so a built config has mode 0 and interval 0, not the
     * 10 the public constructor gives.
     */
    public static class Builder{

        private String   appKey;
        private String   userId;
        private Application  application;
        private int uploadMode;
        private boolean debug;
        private String channel;
        private long uploadInterval;


        public SdkConfig build(){

            return new SdkConfig(this);
        }


        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }




        public Builder setUploadMode(int uploadMode) {
            this.uploadMode = uploadMode;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug=debug;
            return this;
        }



        public Builder setUploadInterval(long uploadInterval){
            this.uploadInterval=uploadInterval;
            return this;
        }


    }


}
