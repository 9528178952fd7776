/*
 * A ViewPager subclass that adds only the two constructors, so it pages and scrolls like a plain
 * ViewPager.
 */
package com.talvefen.facecook.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class NoScollViewPage extends ViewPager {
	
	/**
     * 构造方法
     */
    public NoScollViewPage(Context context) {
           super(context);
    }
    
    /**
     * 构造方法
     */
    public NoScollViewPage(Context context, AttributeSet attrs) {
          super(context, attrs);
    }
}
