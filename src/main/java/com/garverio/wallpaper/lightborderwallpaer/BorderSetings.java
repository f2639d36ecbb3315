/*
 * Shows the notch settings screen and ties each of its five seek bars to one int in the shared
 * prefs file, so moving a bar stores its position at once. onCreate opens the prefs before any bar
 * is bound, because bindSeekBar both reads and writes through that field.
 */
package com.garverio.wallpaper.lightborderwallpaer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Notch settings. Its seek bars write the notch prefs that the wallpaper rebuilds its path from.
 */
public class BorderSetings extends AppCompatActivity {

    /**
     * Set in onCreate and null until then, so bindSeekBar must not run before it.
     */
    public SharedPreferences prefs;

    /**
     * Restores the bar from its key, using 0 when the key is unset, then stores every later change
     * under that same key.
     */
    private void bindSeekBar(int seekBarId, final String prefKey) {
        SeekBar seekBar = findViewById(seekBarId);
        // The stored value is set before the listener is attached, so restoring it writes nothing
        // back.
        seekBar.setProgress(prefs.getInt(prefKey, 0));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so a progress set from code is stored just like a drag,
                // and apply writes without blocking each step.
                prefs.edit().putInt(prefKey, progress).apply();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.border_notch_settings);
        prefs = getSharedPreferences("com.edge.borderlight.livewallpaper.borderlightwall", MODE_PRIVATE);
        bindSeekBar(R.id.seekBarNotchWidth, "com.edge.borderlight.livewallpaper.borderlightwall.notchwidth");
        bindSeekBar(R.id.seekBarNotchHeight, "com.edge.borderlight.livewallpaper.borderlightwall.notchheight");
        bindSeekBar(R.id.seekBarNotchRadiusTop, "com.edge.borderlight.livewallpaper.borderlightwall.notchradiustop");
        bindSeekBar(R.id.seekBarNotchRadiusBottom, "com.edge.borderlight.livewallpaper.borderlightwall.notchradiusbottom");
        bindSeekBar(R.id.seekBarNotchFullnessBottom, "com.edge.borderlight.livewallpaper.borderlightwall.notchfullnessbottom");
    }
}
