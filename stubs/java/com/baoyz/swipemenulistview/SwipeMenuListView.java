// Stand-in for the swipe-menu list library, which no registry here serves. The app uses the view as a
// plain list (an adapter and visibility), so it hands everything on to android.widget.ListView.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
