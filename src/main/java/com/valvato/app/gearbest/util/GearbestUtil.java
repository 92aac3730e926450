package com.valvato.app.gearbest.util;

import com.valvato.app.gearbest.core.util.AppUtil;

/**
 * The app's shared helpers under the name most screens use; the methods live in AppUtil.
 */
public class GearbestUtil extends AppUtil {
}
