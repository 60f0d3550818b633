/*
 * Sets one bundled Arabic typeface from the app's assets on a TextView, creating the Typeface anew
 * on each call.
 */
package com.almevan.app;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontManager {
    public static void CustomFont(Context context , TextView textView){
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/FrutigerLTArabic-75Black.ttf");
        textView.setTypeface(tf);
    }
}
