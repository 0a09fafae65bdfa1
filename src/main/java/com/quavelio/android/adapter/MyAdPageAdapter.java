package com.quavelio.android.adapter;

/**
 * Only the type of a field the home screen declares and never sets; the ad banner it shows is
 * built by {@link MyAdPageAdapter2}.
 */
public class MyAdPageAdapter {
}
