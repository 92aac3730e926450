/*
 * Gives items of a staggered grid an outer side margin of 12dp and a 10dp vertical gap, placed
 * above or below each item depending on spacingOnTop. Items are offset only when the layout
 * manager is staggered and the item root is a MyRelativeLayout; all other items are left
 * unchanged.
 */
package com.valvato.app.gearbest.support.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valvato.app.gearbest.GearbestApplication;
import com.luck.picture.lib.tools.ScreenUtils;

public class StaggeredSpacingDecoration extends RecyclerView.ItemDecoration {
  /* Spacing between views, side and vertical */
  private int sideSpacing;
  private int verticalSpacing;

  private boolean spacingOnTop;

  public StaggeredSpacingDecoration(){
    this(false);
  }

  public StaggeredSpacingDecoration(boolean spacingOnTop){
    this.spacingOnTop = spacingOnTop;
    this.sideSpacing = ScreenUtils.dip2px(GearbestApplication.getContext(),12);
    this.verticalSpacing = ScreenUtils.dip2px(GearbestApplication.getContext(),10);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                             RecyclerView.State state)
  {
    final RecyclerView.LayoutManager lm = parent.getLayoutManager();

    // Only add spacings to a staggered grid
    if (!(lm instanceof StaggeredGridLayoutManager))
      return;

    if (!(view instanceof MyRelativeLayout)) {
      return;
    }

    // Retrieve the view index
    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
    final int index = ((StaggeredGridLayoutManager.LayoutParams) params).getSpanIndex() ;

    if (spacingOnTop){
      outRect.top = verticalSpacing;
      outRect.bottom = 0;
    }else{
      outRect.top = 0;
      outRect.bottom = verticalSpacing;
    }
    // Span 0 gets the outer margin on its left and half the vertical gap on its right, and every
    // other span mirrors that; for example, 10dp at density 3 is 30px, so the inner side gets
    // 15px.
    if (index == 0) {
      outRect.left = sideSpacing;
      outRect.right = (verticalSpacing/2);
    } else {
      outRect.right = sideSpacing;
      outRect.left = (verticalSpacing/2);
    }
  }

}
