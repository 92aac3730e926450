/*
 * Static entry point that returns a fresh DialogBuilder for the given context.
 */
package com.valvato.hqpay.utils;

import android.content.Context;

import com.valvato.hqpay.controller.DialogBuilder;

public class HQDialog {
  public static DialogBuilder create(Context context) {
    return new DialogBuilder(context);
  }
}
