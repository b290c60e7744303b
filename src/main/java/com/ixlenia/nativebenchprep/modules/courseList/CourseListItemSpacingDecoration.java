/*
 * Spaces course list rows vertically: each row gets the gap below it and only the first row also
 * above, so neighbours sit one gap apart.
 */
package com.ixlenia.nativebenchprep.modules.courseList;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CourseListItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public CourseListItemSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        // Below 1 also catches NO_POSITION (-1), reported for a row being removed.
        if (position < 1) {
            outRect.top = spacing;
        }

        outRect.bottom = spacing;
    }
}
