/*
 * Empty class whose annotation silences the SimpleDateFormat lint warning.
 */
package com.melvaza.util;

import android.annotation.SuppressLint;

@SuppressLint("SimpleDateFormat")
public class DateFormats {
}
