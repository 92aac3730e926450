/*
 * Reaches Google Play services only through reflection, so the code still runs when those classes
 * are absent and each call then yields null, false or nothing. One GoogleApiReflection instance,
 * built once in the static initializer, holds every resolved class, field, method and location
 * priority value, and each method that uses it checks it for null first. connectClient and attest
 * both go through createApiClient, which checks availability, builds a GoogleApiClient with the
 * location and SafetyNet APIs, attaches proxied connection callbacks and starts connecting.
 * connectClient then adds two location requests and two listener proxies and returns them in a
 * LocationClient. Asynchronous results come back through dynamic proxies, and the advertising id
 * is looked up separately and cached in a static field.
 */
package com.dalsalio.TrustDefender.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Reflective access to the Google Play services APIs: the API client, fused location, SafetyNet attestation
 * and the advertising id.
 */
class PlayServicesHelper {

    /**
     * Log tag for the connection suspended and failed messages written by ConnectionProxyHandler.
     */
    private static final String tag = Logger.getTag(PlayServicesHelper.class);

    @Nullable
    static final GoogleApiReflection reflectedApis;  // null when the Play services classes or members can't be resolved

    static {
        // Any Exception from the constructor leaves reflectedApis null. It is thrown when a
        // required class, field, method or priority value is missing, so the whole helper then
        // degrades to null, false or no-op results instead of throwing.
        GoogleApiReflection apis = null;
        try {
            apis = new GoogleApiReflection();
        } catch (Exception e) {
            // ignore
        }
        reflectedApis = apis;
    }

    /**
     * Bundles a connected API client with the two location requests and two listener proxies built
     * by connectClient, so later calls can reuse them on the same client.
     */
    static final class LocationClient {

        @Nonnull
        final Object apiClient;
        @Nonnull
        final Object request;
        @Nonnull
        final Object backupRequest;
        /**
         * Holds the location-listener proxy built in connectClient from the callbacks argument,
         * not a connection callback object.
         */
        @Nullable
        final Object connectionCallbacks;
        /**
         * Holds the location-listener proxy built in connectClient from the errorCallback
         * argument.
         */
        @Nullable
        final Object connectionFailedCallback;

        LocationClient(@Nonnull Object apiClient, @Nonnull Object request, @Nonnull Object backupRequest, @Nullable Object connectionCallbacks, @Nullable Object connectionFailedCallback) {
            this.apiClient = apiClient;
            this.request = request;
            this.backupRequest = backupRequest;
            this.connectionCallbacks = connectionCallbacks;
            this.connectionFailedCallback = connectionFailedCallback;
        }

        /**
         * Sends the request argument rather than the stored request field, so the caller chooses
         * between request and backupRequest.
         */
        final void requestLocationUpdates(Object request, Object locationListener, ApiClient.LocationCallback callback, Looper looper) {
            GoogleApiReflection apis = reflectedApis;
            if (apis == null) {
                return;
            }
            // Calls FusedLocationApi.requestLocationUpdates(apiClient, request, listener, looper)
            // on the static API object. When the reflective call yields null, no result callback
            // is attached.
            Object pendingResult = Reflection.invoke(Reflection.getStaticFieldValue(apis.fusedLocationApi), apis.requestLocationUpdatesMethod, apiClient, request, locationListener, looper);
            if (pendingResult != null) {
                // The pending result reports completion through a ResultCallback proxy whose calls
                // are routed to the given LocationCallback.
                Object apiHandler = Reflection.newProxyInstance(apis.resultCallbackClass.getClassLoader(), new Class[]{apis.resultCallbackClass}, callback);
                Reflection.invoke(pendingResult, apis.setResultCallbackMethod, apiHandler);
            }
        }
    }

    /**
     * Returns null when reflection failed, Play services is unavailable, any builder step fails or
     * either location request could not be built. Otherwise the client is already connecting when
     * this returns.
     */
    @Nullable
    static LocationClient connectClient(Context context, long interval, long fastestInterval, int priority, ApiClient connectionCallbacks, ApiClient.ConnectionCallbacks callbacks, ApiClient.ConnectionCallbacks errorCallback, Handler handler) {
        GoogleApiReflection apis = reflectedApis;
        if (apis == null) {
            return null;
        }
        Object apiClient = createApiClient(context, connectionCallbacks, handler);
        if (apiClient == null) {
            return null;
        }
        // The placeholder 102 never survives: apis is non-null here and the switch's default
        // branch covers every other value. For example, priority 3 gives highAccuracyPriority, and
        // 1, 2 or 7 give balancedPriority.
        Object priorityValue = 102;
        if (apis != null) {
            // 3 selects high accuracy, every other value balanced power
            switch (priority) {
                case 1:
                case 2:
                    priorityValue = apis.balancedPriority;
                    break;
                case 3:
                    priorityValue = apis.highAccuracyPriority;
                    break;
                default:
                    priorityValue = apis.balancedPriority;
                    break;
            }
        }
        // The cast requires the resolved priority constants to be Integer values;
        // createLocationRequest then unboxes the value for setPriority(int).
        Object request = createLocationRequest(interval, fastestInterval, (Integer) priorityValue);
        // The backup request keeps the same intervals but uses the no-power priority constant.
        Object backupRequest = createLocationRequest(interval, fastestInterval, (Integer) apis.noPowerPriority);
        if (request == null || backupRequest == null) {
            return null;
        }
        // Both proxies implement the location-listener interface; location callbacks on the first
        // go to callbacks and on the second to errorCallback.
        Object connectionApi = Reflection.newProxyInstance(apis.locationListenerClass.getClassLoader(), new Class[]{apis.locationListenerClass}, callbacks);
        Object errorApi = Reflection.newProxyInstance(apis.locationListenerClass.getClassLoader(), new Class[]{apis.locationListenerClass}, errorCallback);
        return new LocationClient(apiClient, request, backupRequest, connectionApi, errorApi);
    }

    /**
     * Reads result.getStatus().isSuccess(). It returns false when reflection is unavailable, the
     * status is null, or the answer is not a Boolean.
     */
    static boolean isSuccessful(Object result) {
        GoogleApiReflection apis = reflectedApis;
        if (apis == null) {
            return false;
        }
        Object fa = result;
        Object status = Reflection.invoke(fa, apis.getStatusMethod);
        if (status != null) {
            Object isOkay = Reflection.invoke(status, apis.isSuccessMethod);
            if (isOkay != null && isOkay instanceof Boolean) {
                return (Boolean) isOkay;
            }
        }
        return false;
    }

    /**
     * Builds and connects a client, returning null when Play services is missing or unavailable,
     * or when any builder step or build() yields null. Callers get a client that is only
     * connecting; readiness is reported later through the listener.
     */
    private static Object createApiClient(Context context, @Nullable ApiClient paramConnectionCallback, @Nullable Handler looper) {
        GoogleApiReflection apis = reflectedApis;
        if (apis == null || !isPlayServicesAvailable(context)) {
            return null;
        }
        // A single handler backs both callback proxies, so connection success, suspension and
        // failure all reach the same listener.
        ConnectionProxyHandler connectionCallback = new ConnectionProxyHandler(paramConnectionCallback);
        Object fa = Reflection.newInstance(apis.apiBuilderClass, new Class[]{Context.class}, new Object[]{context});  // GoogleApiClient.Builder(context)
        if (fa == null) {
            return null;
        }
        Object connectionCallbacks = Reflection.newProxyInstance(apis.connectionCallbacksClass.getClassLoader(), new Class[]{apis.connectionCallbacksClass}, connectionCallback);
        Object connectionFailedCallback = Reflection.newProxyInstance(apis.connectionFailedClass.getClassLoader(), new Class[]{apis.connectionFailedClass}, connectionCallback);
        // builder.addConnectionCallbacks(connCallback).addOnConnectionFailedListener(failCallback).addApi(LocationServices.API).addApi(SafetyNet.API).build()
        fa = Reflection.invoke(fa, apis.addConnectionCallbacksMethod, connectionCallbacks);  // Builder::addConnectionCallbacks(ConnectionCallbacks)
        if (fa == null) {
            return null;
        }
        fa = Reflection.invoke(fa, apis.addConnectionFailedMethod, connectionFailedCallback);  // Builder::addOnConnectionFailedListener(OnConnectionFailedListener)
        if (fa == null) {
            return null;
        }
        fa = Reflection.invoke(fa, apis.addApiMethod, Reflection.getStaticFieldValue(apis.locationApiField));  // Builder::addApi(LocationServices.API)
        if (fa == null) {
            return null;
        }
        fa = Reflection.invoke(fa, apis.addApiMethod, Reflection.getStaticFieldValue(apis.safetyNetApi));  // Builder::addApi(SafetyNet.API)
        if (fa == null) {
            return null;
        }
        // Without a handler the builder keeps its default callback handler; with one, it is passed
        // to Builder::setHandler before build().
        if (looper != null) {
            fa = Reflection.invoke(fa, apis.setHandlerMethod, looper);  // Builder::setHandler(Handler)
            if (fa == null) {
                return null;
            }
        }
        fa = Reflection.invoke(fa, apis.buildMethod);  // Builder::build()
        if (fa == null) {
            return null;
        }
        // connect() is asynchronous here; its return value is ignored and the outcome arrives
        // through ConnectionProxyHandler.
        Reflection.invoke(fa, apis.connectMethod);  // GoogleApiClient::connect()
        return fa;
    }

    /**
     * Dispatches calls made on the connection callback proxies by method name, so one handler
     * serves both the connection-callbacks and the connection-failed interfaces.
     */
    private static final class ConnectionProxyHandler implements InvocationHandler {
        @Nullable
        final ConnectionListener listener;

        ConnectionProxyHandler(@Nullable ApiClient pr) {
            listener = pr;
        }

        @Override
        public final Object invoke(Object obj, Method method, Object[] args) throws Throwable {
            // Every interface method returns null, which matches their void return types.
            if ("onConnected".equals(method.getName())) {
                if (listener != null) {
                    listener.onConnected();
                }
                return null;
            }
            // Suspension and failure both map to onConnectionError; the first argument, when
            // present, is only logged.
            if ("onConnectionSuspended".equals(method.getName())) {
                if (args != null && args.length > 0) {
                    Logger.log(tag, "Connection to the Google Service is suspended, the error code is " + args[0]);
                }
                if (listener != null) {
                    listener.onConnectionError();
                }
                return null;
            }
            if ("onConnectionFailed".equals(method.getName())) {
                if (args != null && args.length > 0) {
                    Logger.log(tag, "Connection to the Google Service is failed. The error code is " + args[0]);
                }
                if (listener != null) {
                    listener.onConnectionError();
                }
                return null;
            }
            // Any other name, such as toString, hashCode or equals called on the proxy, is
            // answered by handleObjectMethod.
            return handleObjectMethod(this, method, args);
        }
    }

    /**
     * Receives connection results from ConnectionProxyHandler. A null listener is allowed, and
     * callbacks are then ignored.
     */
    interface ConnectionListener {

        void onConnected();

        void onConnectionError();
    }

    /**
     * Creates a LocationRequest with its no-argument constructor and sets the interval, fastest
     * interval and priority in that order. It returns null when reflection is unavailable.
     */
    private static Object createLocationRequest(long interval, long fastinterval, int priority) {
        GoogleApiReflection apis = reflectedApis;
        Object fa = null;
        if (apis != null) {
            fa = Reflection.newInstance(apis.locationRequestClass, null, null);
            Reflection.invoke(fa, apis.setIntervalMethod, interval);  // LocationRequest::setInterval(long)
            Reflection.invoke(fa, apis.setFastestIntervalMethod, fastinterval);  // LocationRequest::setFastestInterval(long)
            Reflection.invoke(fa, apis.setPriorityMethod, priority);  // LocationRequest::setPriority(int)
        }
        return fa;
    }

    /**
     * Object methods invoked on a proxy are answered here. toString returns the method name, and
     * hashCode uses the handler's identity. For equals, a single argument is equal only when it is
     * a proxy backed by the same handler.
     */
    @Nullable
    static Serializable handleObjectMethod(@Nonnull InvocationHandler invocationHandler, @Nonnull Method method, @Nullable Object[] objArr) {
        // Because the method name itself is returned, a proxy's toString is the text toString.
        if ("toString".equals(method.getName())) {
            return method.getName();
        }
        if ("hashCode".equals(method.getName())) {
            return invocationHandler.hashCode();
        }
        // A null argument array gives false. With two arguments, the result comes from the first
        // argument's own equals. The single-argument case compares invocation handlers by
        // identity, so two proxies share equality only when they share a handler.
        if ("equals".equals(method.getName())) {
            return Boolean.valueOf(objArr != null && (objArr.length == 2 ? objArr[0].equals(objArr[1])
                    : objArr.length == 1 && objArr[0] != null && Proxy.isProxyClass(objArr[0].getClass())
                    && Proxy.getInvocationHandler(objArr[0]) == invocationHandler));
        }
        // Any other method name yields null.
        return null;
    }

    /**
     * Requests a SafetyNet attestation for the given nonce bytes on a fresh client that has no
     * connection listener and no handler. The result is delivered later to attestCallback through
     * a ResultCallback proxy.
     */
    static void attest(Context context, byte[] bArr, SafetyNetResult.AttestCallback attestCallback) {
        GoogleApiReflection apis = reflectedApis;
        // createApiClient does its own null check on the reflected APIs, so calling it before the
        // apis test is harmless; both nulls end the method silently.
        Object createApiClient = createApiClient(context, null, null);
        if (apis == null) {
            return;
        }
        if (createApiClient == null) {
            return;
        }
        // Calls SafetyNet.SafetyNetApi.attest(client, nonce) on the static API object.
        Object pendingResult = Reflection.invoke(Reflection.getStaticFieldValue(apis.safetyNetApiField), apis.attestMethod, createApiClient, bArr);
        Reflection.invoke(pendingResult, apis.setResultCallbackMethod, Reflection.newProxyInstance(apis.resultCallbackClass.getClassLoader(), new Class[]{apis.resultCallbackClass}, attestCallback));
    }

    /**
     * Resolves every Play services class, field and method the helper uses. The constructor throws
     * whenever a required piece is missing, so a successfully built instance has all its non-null
     * members set.
     */
    static final class GoogleApiReflection {
        @Nullable
        final Class<?> playServicesUtilClass;
        @Nullable
        final Class<?> availabilityClass;
        @Nonnull
        final Class<?> apiBuilderClass;
        @Nonnull
        final Class<?> connectionCallbacksClass;
        @Nonnull
        final Class<?> connectionFailedClass;
        @Nonnull
        final Class<?> locationServicesClass;
        @Nonnull
        final Class<?> googleApiClass;
        @Nonnull
        final Class<?> apiClientClass;
        @Nonnull
        final Class<?> locationRequestClass;
        @Nonnull
        final Class<?> locationListenerClass;
        @Nonnull
        final Class<?> pendingResultClass;
        @Nonnull
        final Class<?> statusClass;
        @Nonnull
        final Class<?> resultCallbackClass;
        @Nonnull
        final Class<?> safetyNetClass;
        @Nonnull
        final Field safetyNetApi;
        @Nonnull
        final Field safetyNetApiField;
        @Nonnull
        final Field locationApiField;
        @Nonnull
        final Field fusedLocationApi;
        @Nonnull
        final Field priorityNoPower;
        @Nonnull
        final Field priorityLowPower;
        @Nonnull
        final Field priorityHighAccuracy;
        @Nonnull
        final Field priorityBalancedPower;
        @Nonnull
        final Method buildMethod;
        @Nonnull
        final Method connectMethod;
        @Nonnull
        final Method isSuccessMethod;
        @Nonnull
        final Method disconnectMethod;
        @Nonnull
        final Method addApiMethod;
        @Nonnull
        final Method setHandlerMethod;
        @Nonnull
        final Method setPriorityMethod;
        @Nonnull
        final Method setIntervalMethod;
        @Nonnull
        final Method setFastestIntervalMethod;
        @Nonnull
        final Method addConnectionCallbacksMethod;
        @Nonnull
        final Method addConnectionFailedMethod;
        @Nonnull
        final Method setResultCallbackMethod;
        @Nullable
        final Method isPlayServicesAvailableMethod;
        @Nullable
        final Method getInstanceMethod;
        @Nonnull
        final Method requestLocationUpdatesMethod;
        @Nonnull
        final Method removeLocationUpdatesMethod;
        @Nonnull
        final Method getLastLocationMethod;
        @Nonnull
        final Method attestMethod;
        @Nonnull
        final Method getStatusMethod;
        @Nonnull
        final Method getJwsResultMethod;
        @Nonnull
        final Class<?> attestResultClass;
        @Nonnull
        final Object noPowerPriority;
        @Nonnull
        final Object highAccuracyPriority;
        @Nonnull
        final Object balancedPriority;

        GoogleApiReflection() throws Exception {
            playServicesUtilClass = Reflection.getClass(Reflection.KnownClass.GOOGLE_PLAY_UTILS);
            availabilityClass = Reflection.getClass(Reflection.KnownClass.GOOGLE_AVAILABILITY);
            apiBuilderClass = Reflection.getClass(Reflection.KnownClass.GOOGLE_API_BUILDER);
            connectionCallbacksClass = Reflection.getClass(Reflection.KnownClass.GOOGLE_CONNECTION_CALL_BACK);
            connectionFailedClass = Reflection.getClass(Reflection.KnownClass.GOOGLE_FAILED_CALL_BACK);
            locationServicesClass = Reflection.getClass(Reflection.KnownClass.GOOGLE_LOCATION_SERVICES);
            googleApiClass = Reflection.getClass(Reflection.KnownClass.GOOGLE_API);
            apiClientClass = Reflection.getClass(Reflection.KnownClass.GOOGLE_API_CLIENT);
            locationRequestClass = Reflection.getClass(Reflection.KnownClass.GOOGLE_LOCATION_REQUEST);
            locationListenerClass = Reflection.getClass(Reflection.KnownClass.GOOGLE_LOCATION_LISTENER);
            pendingResultClass = Reflection.getClass(Reflection.KnownClass.GOOGLE_PENDING_RESULT);
            statusClass = Reflection.getClass(Reflection.KnownClass.GOOGLE_STATUS);
            resultCallbackClass = Reflection.getClass(Reflection.KnownClass.GOOGLE_RESULT_CALL_BACK);
            safetyNetClass = Reflection.getClass(Reflection.KnownClass.GOOGLE_SAFETY_NET);
            Class<?> safteyNetApi = Reflection.getClass(Reflection.KnownClass.GOOGLE_SAFETY_NET_API);
            attestResultClass = Reflection.getClass(Reflection.KnownClass.GOOGLE_SAFETY_NET_ATTEST_RESULT);

            // At least one of the utility and availability classes must exist; every other class
            // is required.
            if (((playServicesUtilClass == null && availabilityClass == null) || apiBuilderClass == null || connectionCallbacksClass == null ||
                    connectionFailedClass == null || locationServicesClass == null || googleApiClass == null || apiClientClass == null ||
                    locationRequestClass == null || locationListenerClass == null || pendingResultClass == null || statusClass == null ||
                    resultCallbackClass == null || safetyNetClass == null || safteyNetApi == null || attestResultClass == null)) {
                throw new Exception("");
            }

            Class<?> playUtils = playServicesUtilClass;
            Class<?> availability = availabilityClass;
            Field safetyNet;
            Field safetyNetApiField;
            Field locationApi;
            Field fusedLocatonApi;
            Field priorityNoPowerField;
            Field priorityLowPowerField;
            Field priorityHighAccuracyField;
            Field priorityBalancedPowerField;
            Field priorityNoPowerObject;
            Field priorityLowPowerObject;
            Field priorityHighAccuracyObject;
            Field priorityBalancedPowerObject;
            Method build;
            Method connect;
            Method addApi;
            Method addConnectionCallbacks;
            Method addConnectionListener;
            Method setHandler;
            Method disconnect;
            Method setPriority;
            Method setInterval;
            Method setFastestInterval;
            Method getLastLocation;
            Method requestLocationUpdates;
            Method removeLocationUpdates;
            Method setResultCallback;
            Method getInstance;
            Method isPlayServicesAvailable;
            Method isSuccess;
            Method attest;
            Method getJwsResult;
            Method getStatus;

            safetyNet = Reflection.getField(safetyNetClass, "API");
            safetyNetApiField = Reflection.getField(safetyNetClass, "SafetyNetApi");
            locationApi = Reflection.getField(locationServicesClass, "API");
            fusedLocatonApi = Reflection.getField(locationServicesClass, "FusedLocationApi");
            priorityNoPowerField = Reflection.getField(locationRequestClass, "PRIORITY_NO_POWER");
            priorityLowPowerField = Reflection.getField(locationRequestClass, "PRIORITY_LOW_POWER");
            priorityHighAccuracyField = Reflection.getField(locationRequestClass, "PRIORITY_HIGH_ACCURACY");
            priorityBalancedPowerField = Reflection.getField(locationRequestClass, "PRIORITY_BALANCED_POWER_ACCURACY");

            // All eight static fields must resolve before any method lookup is attempted.
            // Otherwise the constructor falls through to the throw at the end.
            if (locationApi != null && fusedLocatonApi != null && priorityNoPowerField != null &&
                    priorityLowPowerField != null && priorityHighAccuracyField != null && priorityBalancedPowerField != null &&
                    safetyNet != null && safetyNetApiField != null) {
                priorityNoPowerObject = priorityNoPowerField;
                priorityLowPowerObject = priorityLowPowerField;
                priorityHighAccuracyObject = priorityHighAccuracyField;
                priorityBalancedPowerObject = priorityBalancedPowerField;
                safetyNetApi = safetyNet;
                this.safetyNetApiField = safetyNetApiField;
                locationApiField = locationApi;
                fusedLocationApi = fusedLocatonApi;
                priorityNoPower = priorityNoPowerField;
                priorityLowPower = priorityLowPowerField;
                priorityHighAccuracy = priorityHighAccuracyField;
                priorityBalancedPower = priorityBalancedPowerField;
                build = Reflection.getMethod(apiBuilderClass, "build");
                addApi = Reflection.getMethod(apiBuilderClass, "addApi", googleApiClass);
                addConnectionCallbacks = Reflection.getMethod(apiBuilderClass, "addConnectionCallbacks", connectionCallbacksClass);
                addConnectionListener = Reflection.getMethod(apiBuilderClass, "addOnConnectionFailedListener", connectionFailedClass);
                setHandler = Reflection.getMethod(apiBuilderClass, "setHandler", Handler.class);
                connect = Reflection.getMethod(apiClientClass, "connect");
                disconnect = Reflection.getMethod(apiClientClass, "disconnect");
                isSuccess = Reflection.getMethod(statusClass, "isSuccess");
                setResultCallback = Reflection.getMethod(pendingResultClass, "setResultCallback", resultCallbackClass);
                setPriority = Reflection.getMethod(locationRequestClass, "setPriority", Integer.TYPE);
                setInterval = Reflection.getMethod(locationRequestClass, "setInterval", Long.TYPE);
                setFastestInterval = Reflection.getMethod(locationRequestClass, "setFastestInterval", Long.TYPE);
                // Location and attest methods are looked up on the declared type of the
                // FusedLocationApi and SafetyNetApi fields, the interface types those static
                // fields hold.
                getLastLocation = Reflection.getMethod(fusedLocationApi.getType(), "getLastLocation", apiClientClass);
                requestLocationUpdates = Reflection.getMethod(fusedLocationApi.getType(), "requestLocationUpdates", apiClientClass, locationRequestClass, locationListenerClass, Looper.class);
                removeLocationUpdates = Reflection.getMethod(fusedLocationApi.getType(), "removeLocationUpdates", apiClientClass, locationListenerClass);
                attest = Reflection.getMethod(safetyNetApiField.getType(), "attest", apiClientClass, byte[].class);
                getStatus = Reflection.getMethod(attestResultClass, "getStatus");
                getJwsResult = Reflection.getMethod(attestResultClass, "getJwsResult");

                if (build == null || connect == null || isSuccess == null || disconnect == null || addApi == null ||
                        setPriority == null || setInterval == null || setFastestInterval == null || addConnectionCallbacks == null ||
                        addConnectionListener == null || setResultCallback == null || getLastLocation == null ||
                        requestLocationUpdates == null || removeLocationUpdates == null || attest == null ||
                        getStatus == null || getJwsResult == null || setHandler == null) {
                    throw new Exception("");
                }

                // The instance-based availability check is preferred. Only when getInstance is
                // missing does the code fall back to the static method on the utility class, and
                // it throws if that method is missing too.
                isPlayServicesAvailable = Reflection.getMethod(availability, "isGooglePlayServicesAvailable", Context.class);
                getInstance = Reflection.getMethod(availability, "getInstance");
                if (getInstance == null) {
                    isPlayServicesAvailable = Reflection.getMethod(playUtils, "isGooglePlayServicesAvailable", Context.class);
                    if (isPlayServicesAvailable == null) {
                        throw new Exception("");
                    }
                }

                buildMethod = build;
                connectMethod = connect;
                isSuccessMethod = isSuccess;
                disconnectMethod = disconnect;
                addApiMethod = addApi;
                setHandlerMethod = setHandler;
                setPriorityMethod = setPriority;
                setIntervalMethod = setInterval;
                setFastestIntervalMethod = setFastestInterval;
                addConnectionCallbacksMethod = addConnectionCallbacks;
                addConnectionFailedMethod = addConnectionListener;
                setResultCallbackMethod = setResultCallback;
                isPlayServicesAvailableMethod = isPlayServicesAvailable;
                getInstanceMethod = getInstance;
                requestLocationUpdatesMethod = requestLocationUpdates;
                removeLocationUpdatesMethod = removeLocationUpdates;
                getLastLocationMethod = getLastLocation;
                attestMethod = attest;
                getStatusMethod = getStatus;
                getJwsResultMethod = getJwsResult;

                // The priority constants are read once here; a missing value aborts construction,
                // so the Nonnull priority fields are always set. The low-power value is checked
                // but not stored.
                Object noPower = Reflection.getStaticFieldValue(priorityNoPowerObject);
                Object lowPower = Reflection.getStaticFieldValue(priorityLowPowerObject);
                Object highAccuracy = Reflection.getStaticFieldValue(priorityHighAccuracyObject);
                Object balancedPower = Reflection.getStaticFieldValue(priorityBalancedPowerObject);
                if (noPower == null || lowPower == null || highAccuracy == null || balancedPower == null) {
                    throw new Exception("");
                }
                noPowerPriority = noPower;
                highAccuracyPriority = highAccuracy;
                balancedPriority = balancedPower;
                return;
            }
            throw new Exception("");
        }
    }

    /**
     * A result code of 0 counts as available. The instance path via getInstance is tried first; if
     * it fails or returns a non-zero code, the same method is invoked statically with a null
     * receiver.
     */
    private static boolean isPlayServicesAvailable(Context context) {
        GoogleApiReflection apis = reflectedApis;
        if (apis == null) {
            return false;
        }
        Object availabilityInstance = Reflection.invoke(null, apis.getInstanceMethod);
        if (availabilityInstance != null) {
            Object availabilityResultObj = Reflection.invoke(availabilityInstance, apis.isPlayServicesAvailableMethod, context);
            // equals(0) boxes 0 to an Integer, so only an Integer result of 0 matches.
            if (availabilityResultObj != null && availabilityResultObj.equals(0)) {
                return true;
            }
        }
        Object availabilityResultObj = Reflection.invoke(null, apis.isPlayServicesAvailableMethod, context);
        return availabilityResultObj != null && availabilityResultObj.equals(0);
    }

    /**
     * The id is resolved at most once successfully. After that the cached value is returned
     * without checking availability again, while a failed lookup leaves the cache null so the next
     * call retries.
     */
    @Nullable
    static String getAdvertisingId(Context context) {
        if (advertisingId == null && isPlayServicesAvailable(context)) {
            Class<?> advertisingClass = Reflection.getClass(Reflection.KnownClass.GOOGLE_ADVERTISING_ID);
            if (advertisingClass == null) {
                return null;
            }
            Class<?> infoClass = Reflection.getClass(Reflection.KnownClass.GOOGLE_ADVERTISING_INFO);
            if (infoClass == null) {
                return null;
            }
            Method getId = Reflection.getMethod(infoClass, "getId");
            if (getId == null) {
                return null;
            }
            Method getAdvertisingIdInfo = Reflection.getMethod(advertisingClass, "getAdvertisingIdInfo", Context.class);
            if (getAdvertisingIdInfo == null) {
                return null;
            }
            // getAdvertisingIdInfo is invoked as a static method with the context, then getId on
            // the returned info object; String.valueOf turns the id into text.
            Object advertisingInfo = Reflection.invoke(null, getAdvertisingIdInfo, context);
            if (advertisingInfo != null) {
                Object id = Reflection.invoke(advertisingInfo, getId);
                if (id != null) {
                    advertisingId = String.valueOf(id);
                }
            }
        }
        return advertisingId;
    }

    /**
     * Static cache shared by all callers; it stays null until a lookup returns a non-null id.
     */
    @Nullable
    private static String advertisingId = null;
}
