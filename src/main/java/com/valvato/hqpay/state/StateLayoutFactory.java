/*
 * Static factory that returns a new StateLayout for the given context on each call.
 */
package com.valvato.hqpay.state;

import android.content.Context;

public class StateLayoutFactory {

    public static StateLayout create(Context context) {
        return new StateLayout(context);
    }

}
