/*
 * Sets the spacing around each RecyclerView item, chosen by the type of layout manager in use.
 * Grid layouts work out the column from the position, staggered grids read it from the item's
 * layout params, and linear layouts get fixed side spacing. Both grid kinds go through
 * computeOffsets, which either splits the horizontal gap evenly across columns or, in grid mode,
 * applies first-row rules set by the flags. The flags are plain fields read on each offset pass,
 * so a setter takes effect on the next layout.
 */
package com.valvato.app.gearbest.support.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spanIndex;
    private boolean gridMode;//非gridMode，则即使是在GridLayoutManager或StaggeredGridLayoutManager中，也是氛围格子的左右
    private int horizontalSpacing;
    private int verticalSpacing;
    private boolean includeEdge;
    private boolean firstItemNoTop;//第一个item是否需要top,再includeEdge为false的模式下有效
    private boolean firstRowNoTop = false;//第一行是否需要top[头部top]:默认需要
    private boolean skipFirstRowTop = false;//定义第一个item是否需要上面的间隔，优先级较高


    public GridSpacingItemDecoration(int horizontalSpacing, int verticalSpacing, boolean gridMode) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.gridMode = gridMode;

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view); // item position
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // Column comes from the position alone, so with 2 spans position 5 gets index 1
            // whatever span sizes the manager uses.
            spanIndex = position % spanCount;
            computeOffsets(outRect, position, spanIndex, spanCount);
        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // Staggered placement depends on item heights, so the column must be read from the
            // params the manager assigned rather than derived from the position.
            spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            computeOffsets(outRect, position, spanIndex, spanCount);
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            //LinearLayoutManager
            outRect.right = outRect.left = horizontalSpacing;
            // In grid mode the bottom gap is set on every item, and the first item's top gap
            // depends on firstItemNoTop only when includeEdge is false. Otherwise every item
            // except the first gets a top gap.
            if (gridMode)
                if (position == 0 && !includeEdge) {
                    if (firstItemNoTop) {//是否需要Top
                        outRect.top = 0;
                    } else {
                        outRect.top = verticalSpacing;
                    }
                    outRect.bottom = verticalSpacing;

                } else {
                    outRect.bottom = verticalSpacing;
                }
            else {
                if (position > 0) {
                    outRect.top = verticalSpacing;
                }
            }

        }
    }

    /**
     * In grid mode only span indexes 0 and 1 get side offsets; items in other columns keep the
     * zero sides set by super.getItemOffsets.
     */
    private void computeOffsets(Rect outRect, int position, int spanIndex, int spanCount) {
        if (gridMode) {
            if (spanIndex == 0) {
                // With 2 spans, index 0 gets left = h*2/2 = h and right = v*1/2, and index 1 gets
                // left = v*1/2 and right = h*2/2 = h.
                outRect.left = horizontalSpacing * (spanCount - spanIndex) / spanCount;
                outRect.right = verticalSpacing * (spanIndex + 1) / spanCount;
            } else if (spanIndex == 1) {
                outRect.left = verticalSpacing * (spanCount - spanIndex) / spanCount;
                outRect.right = horizontalSpacing * (spanIndex + 1) / spanCount;
            }
            // Every item gets verticalSpacing on top, except the first two items (more than one
            // span) or the first item (one span), which get horizontalSpacing.
            if (skipFirstRowTop) {//优先级高
                outRect.top = verticalSpacing;
                if (spanCount > 1) {
                    if (position < 2) {
                        outRect.top = horizontalSpacing;
                    }
                } else if (position == 0) {
                    outRect.top = horizontalSpacing;
                }
            }else {
                if (position == 0) {
                    outRect.left = 0;
                    outRect.right = 0;
                }
                // Items past the first spanCount positions always get a top gap. Earlier items get
                // one only when firstRowNoTop is false and the item is not position 0.
                if (position > spanCount) {
                    outRect.top = verticalSpacing;
                } else if (!firstRowNoTop) {
                    if (position > 0)
                        outRect.top = verticalSpacing;
                }
                // Positions 1 and 2 then override that top with horizontalSpacing, or with 0 when
                // firstRowNoTop is set. Position 0 keeps the zero top from super.
                if (spanCount > 1) {
                    if (position < 3 && position != 0) {
                        if (!firstRowNoTop) {
                            outRect.top = horizontalSpacing;
                        } else {
                            outRect.top = 0;
                        }
                    }
                } else {
                    if (position == 1) {
                        if (!firstRowNoTop) {
                            outRect.top = horizontalSpacing;
                        } else {
                            outRect.top = 0;
                        }
                    } else if (position == 0 && firstItemNoTop) {//是否需要Top
                        outRect.top = 0;
                    }
                }
            }

            // Grid mode has no bottom gaps, so vertical gaps come only from top offsets.
            outRect.bottom = 0;
        } else {
            // Each column gives up h*(n-1)/n in total, so every gap between columns adds up to h.
            // With 3 spans and h=30, the columns get left/right 0/20, 10/10 and 20/0.
            outRect.left = horizontalSpacing * spanIndex / spanCount;
            outRect.right = horizontalSpacing * (spanCount - 1 - spanIndex) / spanCount;
            if (position >= spanCount) {
                outRect.top = verticalSpacing;
            }
        }
    }

    public void setSkipFirstRowTop(boolean skipFirstRowTop) {
        this.skipFirstRowTop = skipFirstRowTop;
    }

    public void setFirstItemNoTop(boolean firstItemNoTop) {
        this.firstItemNoTop = firstItemNoTop;
    }

    public void setFirstRowNoTop(boolean firstRowNoTop) {
        this.firstRowNoTop = firstRowNoTop;
    }

    /**
     * Writes the same field as setFirstRowNoTop, so whichever of the two is called last wins.
     */
    public void setHasHeader(boolean hasHeader) {
        this.firstRowNoTop = hasHeader;
    }

    /**
     * Read only in the LinearLayoutManager branch.
     */
    public void setIncludeEdge(boolean includeEdge) {
        this.includeEdge = includeEdge;
    }
}
