/*
 * Keeps track of activity lifecycle listeners registered on the application so they can be removed
 * together. The outer manager resolves the Application from any Context and delegates to an inner
 * wrapper, which registers each listener with the Application and records it in a set. Callbacks
 * is an adapter with empty lifecycle methods, so a subclass overrides only the events it needs. A
 * listener must be registered through this class for unregisterCallbacks to know about it.
 */
package com.im.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public class ActivityLifecycleManager {
    public final Application application;
    public ActivityLifecycleCallbacksWrapper callbacksWrapper;

    public ActivityLifecycleManager(Context context) {
        // getApplicationContext lets an Activity or Service context be passed while listeners stay
        // bound to the process-wide Application.
        this.application = (Application) context.getApplicationContext();
        this.callbacksWrapper = new ActivityLifecycleCallbacksWrapper(application);
    }

    public static class ActivityLifecycleCallbacksWrapper {
        public final Application application;
        /**
         * A set, so registering the same listener twice records it once.
         */
        public final Set<Application.ActivityLifecycleCallbacks> callbacks = new HashSet<Application.ActivityLifecycleCallbacks>();

        public ActivityLifecycleCallbacksWrapper(final Application application) {
            this.application = application;
        }

        public static boolean registerCallbacks(ActivityLifecycleCallbacksWrapper callbacksWrapper, Callbacks callback) {
            return callbacksWrapper.registerCallbacks(callback);
        }

        public static void unregisterAll(ActivityLifecycleCallbacksWrapper callbacksWrapper) {
            callbacksWrapper.unregisterAll();
        }

        public final void unregisterAll() {
            for (Application.ActivityLifecycleCallbacks callback : callbacks) {
                application.unregisterActivityLifecycleCallbacks(callback);
            }
        }

        /**
         * Returns false only when no Application is held; otherwise the listener is active
         * afterwards.
         */
        public final boolean registerCallbacks(Callbacks callback) {
            if (application != null) {
                // Removing before adding keeps a repeated registration from delivering each event
                // twice, since the Application holds a list that would accept the same listener
                // again.
                application.unregisterActivityLifecycleCallbacks(callback);
                application.registerActivityLifecycleCallbacks(callback);
                callbacks.add(callback);
                return true;
            }
            return false;
        }
    }

    public boolean registerCallbacks(Callbacks callbacks) {
        // False when the wrapper is absent or holds no Application.
        return callbacksWrapper != null && ActivityLifecycleCallbacksWrapper.registerCallbacks(callbacksWrapper, callbacks);
    }

    public void unregisterCallbacks() {
        if (callbacksWrapper != null) {
            ActivityLifecycleCallbacksWrapper.unregisterAll(callbacksWrapper);
        }
    }

    public static abstract class Callbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
