/*
 * Builds its three views in code through the constructor used for layout inflation, stacked top to
 * bottom, and starts hidden. Callers set the texts, may hide the button, then call present().
 */
package com.albelix.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albelix.aitsport.R;

/**
 * A message with a title, a subtitle and a button, hidden until present() is called.
 */
public class FlashMessage extends LinearLayout {

    private final TextView title;
    private final TextView subTitle;
    private final Button button;

    public FlashMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        title = new TextView(context);
        subTitle = new TextView(context);
        button = new Button(context);
        // The button only shows the ok text; no click listener is attached here.
        button.setText(R.string.ok);
        addView(title);
        addView(subTitle);
        addView(button);
        setVisibility(GONE);
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    public void setSubTitleText(String text) {
        subTitle.setText(text);
    }

    /**
     * GONE also frees the button's space, so the message shrinks to its two lines of text.
     */
    public void hideButton() {
        button.setVisibility(View.GONE);
    }

    public void present() {
        setVisibility(VISIBLE);
    }
}
