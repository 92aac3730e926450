package com.valvato.app.gearbest.support.widget.state;

/**
 * Told when the empty or error state view is tapped.
 */
public interface OnStateClickListener {
    void onClick();
}
