package com.valvato.app.gearbest.support.widget.recyclerview;

/**
 * Provides a single float ratio to whoever uses it.
 */
public interface FloatValueProvider {
  float getRatio();
}
