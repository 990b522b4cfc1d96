/*
 * An image view that shows one of eight level images, chosen by name from the mipmap resources.
 */
package com.tortelin.zalbezo.widge;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class VoiceValueView extends AppCompatImageView {
    public VoiceValueView(Context context) {
        super(context);
    }

    public void setLevel(int level) {
        // Clamps the level to 1 through 8; for example, 0 becomes 1 and 12 becomes 8.
        if (level < 1) {
            level = 1;
        }
        if (level > 8) {
            level = 8;
        }

        Resources resources = getContext().getResources();
        // The lookup is by name at runtime, so icon_shengbo1 through icon_shengbo8 must exist in
        // this package; getIdentifier returns 0 for a missing name.
        int identifier = resources.getIdentifier("icon_shengbo" + level, "mipmap", getContext().getPackageName());
        setImageResource(identifier);
    }


    public VoiceValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
