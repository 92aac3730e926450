/*
 * Forwards each candidate point that the ZXing decoder reports during a scan to the viewfinder
 * view through addPossibleResultPoint.
 */
package com.valvato.app.gearbest.model.home.manager;

import com.valvato.app.gearbest.support.widget.ViewfinderView;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderPointCallback implements ResultPointCallback {

  private final ViewfinderView viewfinderView ;

  public ViewfinderPointCallback(ViewfinderView viewfinderView) {
    this.viewfinderView = viewfinderView;
  }

  @Override
  public void foundPossibleResultPoint(ResultPoint point) {
    viewfinderView.addPossibleResultPoint(point);
  }

}
