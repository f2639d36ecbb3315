package com.garverio.wallpaper.lightborderwallpaer;

/**
 * Where back from BorderHelp leads: it offers what StartActivity offers.
 */
public class Activate_Second extends StartActivity {
}
