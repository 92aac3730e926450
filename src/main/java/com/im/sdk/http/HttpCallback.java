/*
 * Base callback that decodes a raw HTTP response string into the type argument T named by the
 * concrete subclass, then delivers the result on the main thread through IMSdk.postMain.
 * onResponse works out T from the class's generic superclass, decodes with this callback's Gson
 * and posts onSuccess. onError, and any decode failure routed through it, posts onFailure instead.
 * Subclasses must fix T with a concrete type argument; otherwise the type lookup throws.
 */
package com.im.sdk.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.im.sdk.IMSdk;
import com.im.sdk.gson.GsonFactory;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

/**
 * Http回调
 */

public abstract class HttpCallback<T> implements IHttpCallback {

    /**
     * Decoder used by onResponse; the no-argument constructor takes it from GsonFactory.create.
     */
    public final Gson gson;

    public HttpCallback() {
        this(GsonFactory.create());
    }

    public HttpCallback(Gson gson) {
        this.gson = gson;
    }

    @Override
    public final void onError(final Exception exception) {
        IMSdk.postMain(new Runnable() {
            @Override
            public void run() {
                onFailure(exception);
            }
        });
    }

    @Override
    public final void onResponse(final String response) {
        if (!IMSdk.isInitialize()) {
            return;
        }
        // The type is resolved outside the try, so an unresolvable type makes onResponse throw to
        // its caller rather than reach onFailure.
        Type type = getResponseType(this);
        if (type != null) {
            try {
                final Object result = gson.getAdapter(TypeToken.get(type)).fromJson(response);
                IMSdk.postMain(new Runnable() {
                    @Override
                    public void run() {
                        onSuccess((T) result);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // Decode failures take the same main-thread path to onFailure as transport errors.
                onError(e);
            }
        } else {
            IMSdk.postMain(new Runnable() {
                @Override
                public void run() {
                    onSuccess((T) response);
                }
            });
        }
    }

    /**
     * Only the direct superclass is read: new HttpCallback<User>(){} gives User, but a subclass of
     * such a class sees an unparameterized superclass and throws.
     */
    public final Type getResponseType(Object callback) {
        return getCallResponseType(callback.getClass().getGenericSuperclass());
    }

    public static Type getCallResponseType(Type type) {
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalArgumentException("Call return type must be parameterized as Call<Foo> or Call<? extends Foo>");
        }
        return getTypeArgument(0, (ParameterizedType) type);
    }

    public static Type getTypeArgument(int index, ParameterizedType type) {
        Type[] actualTypeArguments = type.getActualTypeArguments();
        if (index < 0 || index >= actualTypeArguments.length) {
            throw new IllegalArgumentException("Index " + index + " not in range [0," + actualTypeArguments.length
                    + ") for " + type);
        }
        Type typeArgument = actualTypeArguments[index];
        if (typeArgument instanceof WildcardType) {
            // ? extends Foo resolves to Foo, while ? super Foo resolves to Object, its upper
            // bound.
            return ((WildcardType) typeArgument).getUpperBounds()[0];
        }
        return typeArgument;
    }

    public abstract void onFailure(Exception e);

    public abstract void onSuccess(T t);
}
