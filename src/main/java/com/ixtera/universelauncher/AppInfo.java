package com.ixtera.universelauncher;

import android.graphics.drawable.Drawable;

/**
 * One launchable app as the grids show it: its label, its package name and its icon.
 */
public class AppInfo {
    CharSequence label;
    CharSequence name;
    Drawable icon;
}
