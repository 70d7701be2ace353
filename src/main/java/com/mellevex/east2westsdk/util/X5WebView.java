package com.mellevex.east2westsdk.util;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/** The SDK's web view on the X5 engine (the system WebView where X5 is not loaded). */
public class X5WebView extends WebView {
    /**
     * The (Context, AttributeSet) constructor is the one that layout inflation calls.
     */
    public X5WebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
