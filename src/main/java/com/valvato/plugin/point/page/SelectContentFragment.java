/*
 * Lets the user choose between circling the whole page or the single element. It takes a
 * CircleParams list from its arguments, ordered page then element as transformCircleParams builds
 * them, plus the sticky ScreenShotEvent. It shows the page screenshot and an element screenshot,
 * cropping the element from the page to viewPortBean when present. A tap opens the page or view
 * naming screen with the matching record. A ClosePageEvent finishes the host activity. On destroy
 * it recycles both bitmaps and removes the sticky event.
 */
package com.valvato.plugin.point.page;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvato.plugin.point.R;
import com.valvato.plugin.point.circle.ImageUtil;
import com.valvato.plugin.point.event.ClosePageEvent;
import com.valvato.plugin.point.event.ScreenShotEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectContentFragment extends PointBaseFragment {
    private ScreenShotEvent screenShotEvent;
    private CircleParams pagePararms;
    private CircleParams viewParams;
    private LinearLayout pageContainer;
    private LinearLayout viewContainer;
    private PointAppCompatImageView pageScreenshotView;
    private PointAppCompatImageView viewScreenshotView;
    private List<CircleParams> contentParamsList;

    /**
     * Needs the screenshot event to have arrived before onViewCreated. Otherwise it returns before
     * even reading the params list, and both records stay null. The start methods then return on
     * null, so taps open nothing. A one-entry list uses that entry for both page and element. The
     * list is cleared so it is consumed only once.
     */
    private void bindScreenshots() {
        if (screenShotEvent == null) {
            return;
        }
        if (contentParamsList != null && contentParamsList.size() > 0) {
            pagePararms = contentParamsList.get(0);
            viewParams = contentParamsList.get(0);
            if (contentParamsList.size() > 1) {
                viewParams = contentParamsList.get(1);
            }
            contentParamsList = null;
        }
        if (screenShotEvent.pageBitmap != null && !screenShotEvent.pageBitmap.isRecycled()) {
            pageScreenshotView.setImageBitmap(screenShotEvent.pageBitmap);
            //需要对pageBitmap进行裁剪
            if (viewParams != null && viewParams.viewPortBean != null) {
                // The cropped bitmap replaces any viewBitmap the event carried, so the element
                // preview matches the recorded position.
                screenShotEvent.viewBitmap = ImageUtil.crop(screenShotEvent.pageBitmap, viewParams.viewPortBean);
            }
        }
        if (screenShotEvent.viewBitmap != null && !screenShotEvent.viewBitmap.isRecycled()) {
            viewScreenshotView.setImageBitmap(screenShotEvent.viewBitmap);
        }
    }

    /**
     * Taps pass the current record object, so naming screens receive whatever bindScreenshots
     * picked.
     */
    private void bindClickListeners() {
        pageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectContentPageActivity.startSelectContentPageActivity(getContext(), pagePararms);
            }
        });
        viewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectContentViewActivity.startSelectContentViewActivity(getContext(), viewParams);
            }
        });
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout parameters from XML are not
        // applied.
        return inflater.inflate(R.layout.point_select_content_fragment, null);
    }

    @Override
    public void onDestroy() {
        // Other screens reading the same event object check isRecycled before using its bitmaps.
        if (screenShotEvent != null && screenShotEvent.pageBitmap != null) {
            screenShotEvent.pageBitmap.recycle();
            screenShotEvent.pageBitmap = null;
        }
        if (screenShotEvent != null && screenShotEvent.viewBitmap != null) {
            screenShotEvent.viewBitmap.recycle();
            screenShotEvent.viewBitmap = null;
        }
        screenShotEvent = null;
        pagePararms = null;
        viewParams = null;
        // Removing the sticky event keeps a later subscriber from receiving these recycled
        // bitmaps.
        EventBus.getDefault().removeStickyEvent(ScreenShotEvent.class);
        super.onDestroy();
    }

    /**
     * Sticky delivery hands over the last posted screenshot even if it was posted before this
     * subscriber existed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onScreenShotEvent(ScreenShotEvent event) {
        screenShotEvent = event;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClosePageEvent(ClosePageEvent event) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pageContainer = (LinearLayout) view.findViewById(R.id.ll_point_page);
        viewContainer = (LinearLayout) view.findViewById(R.id.ll_point_view);
        pageScreenshotView = (PointAppCompatImageView) view.findViewById(R.id.iv_point_screenshot_page);
        viewScreenshotView = (PointAppCompatImageView) view.findViewById(R.id.iv_point_screenshot_view);
        if (getArguments() != null && getArguments().getSerializable(SelectContentActivity.EXTRA_ELEMENT_DATA) != null) {
            contentParamsList = (List<CircleParams>) getArguments().getSerializable(SelectContentActivity.EXTRA_ELEMENT_DATA);
        }
        bindScreenshots();
        bindClickListeners();
    }
}
