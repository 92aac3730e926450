/*
 * Shows a parcel's logistics details. onCreate reads the serialized package list, the tracking map
 * and the display labels from the launching Intent. It then merges the package and tracking data
 * in a Callable run through RxJavaUtil.flowableCallable, and the subscriber hands the result to
 * showPackages, which builds the list adapter. The merge copies fields from the first tracking
 * entry with a non-empty track onto every package, then puts each package's wms entries at the
 * front of its frist list. The label fields must be set before showPackages runs, because it
 * copies them into the adapter.
 */
package com.im.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.im.sdk.R;
import com.im.sdk.bean.ai.ShipPackage;
import com.im.sdk.bean.ai.TrackInfoBean;
import com.im.sdk.gson.GsonFactory;
import com.im.sdk.ui.adapter.LogisticsPackageAdapter;
import com.im.sdk.utils.ImUtils;
import com.im.sdk.utils.RxJavaUtil;
import com.im.sdk.utils.SafeSubscriber;
import com.valvato.app.gearbest.model.home.manager.CustomLinearLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/*************************************************************
 * 物流详情页面。</br>
 *
 *************************************************************/

public class ParcelLogisticsInfoActivity extends ImToolbarActivity {

    /**
     * Intent extra keys a caller must use when starting this screen; the label and prefix extras
     * are passed unchanged to the adapter setters in showPackages.
     */
    public static final String EXTRA_TITLE = "TITLE";
    public static final String EXTRA_ITEM_INFO = "ITEM_INFO";
    public static final String EXTRA_TRACK_INFO = "trackInfo";
    public static final String EXTRA_LABEL_SHIP_DATE = "label_ship_date";
    public static final String EXTRA_LABEL_ETA = "label_eta";
    public static final String EXTRA_LABEL_DEADLINE = "label_deadline";
    public static final String EXTRA_LABEL_TRACKING_NO = "label_tracking_no";
    //to，from，first_vessel
    public static final String EXTRA_TO = "to";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_FIRST_VESSEL = "first_vessel";
    public RecyclerView recyclerView;
    public LogisticsPackageAdapter adapter;
    /**
     * Label and prefix texts from the Intent, held until showPackages copies them into the
     * adapter; each is null if its extra was absent.
     */
    public String trackingNo;
    public String shipDate;
    public String eta;
    public String deadline;
    public String destination;
    public String origin;
    public String firstVessel;

    @Override
    public int getContentViewResId() {
        return R.layout.im_activity_parcel_logistics_info;
    }

    @SuppressWarnings(value = {"unchecked"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        recyclerView = (RecyclerView) findViewById(R.id.rv_logistics);
        TextView shipTitle = (TextView) findViewById(R.id.tv_ship_title);
        Intent logisitis = getIntent();
        // A missing extra gives null here, and the generic element types are not checked by these
        // casts.
        final HashMap<String, Object> trackInfo = (HashMap<String, Object>) logisitis.getSerializableExtra(EXTRA_TRACK_INFO);
        final ArrayList<ShipPackage> itemInfo = (ArrayList<ShipPackage>) logisitis.getSerializableExtra(EXTRA_ITEM_INFO);
        String title = logisitis.getStringExtra(EXTRA_TITLE);
        trackingNo = logisitis.getStringExtra(EXTRA_LABEL_TRACKING_NO);
        shipDate = logisitis.getStringExtra(EXTRA_LABEL_SHIP_DATE);
        eta = logisitis.getStringExtra(EXTRA_LABEL_ETA);
        deadline = logisitis.getStringExtra(EXTRA_LABEL_DEADLINE);
        destination = logisitis.getStringExtra(EXTRA_TO);
        origin = logisitis.getStringExtra(EXTRA_FROM);
        firstVessel = logisitis.getStringExtra(EXTRA_FIRST_VESSEL);

        // The layout's own title text is replaced only by a non-empty title.
        if (ImUtils.isNotEmpty(title)) {
            shipTitle.setText(title);
        }

        // Without the tracking map no merge runs, so no adapter is ever set and the list stays
        // blank.
        if (trackInfo != null) {
            RxJavaUtil.flowableCallable(new Callable<List<ShipPackage>>() {
                @Override
                public List<ShipPackage> call() throws Exception {
                    Gson gson = GsonFactory.defaultBuilder().create();
                    String packgeJson = gson.toJson(trackInfo);
                    // Serializing itemInfo and parsing it back gives new ShipPackage objects, so
                    // the edits below leave the Intent's list alone; a null itemInfo becomes JSON
                    // null, parses to null and takes the empty-result branch.
                    ShipPackage[] packages = gson.fromJson(gson.toJson(itemInfo), ShipPackage[].class);
                    boolean noDefaultInfo = packages == null || packages.length <= 0;
                    // An empty result makes showPackages do nothing.
                    if (noDefaultInfo) {
                        return new ArrayList<>();
                    }
                    // The tracking map is read as a TrackInfoBean, whose list holds the tracking
                    // entries.
                    TrackInfoBean trackInfoBean = gson.fromJson(packgeJson, TrackInfoBean.class);
                    List<ShipPackage> trackPackages = trackInfoBean != null ? trackInfoBean.list : null;
                    boolean hasTrackInfo = trackPackages != null && trackPackages.size() > 0;
                    ArrayList<ShipPackage> synced = new ArrayList<>(Arrays.asList(packages));
                    // Every package is combined with the same tracking entry; for example, with
                    // tracks [A with empty track, B with track, C], each package takes B's fields.
                    for (ShipPackage item : synced) {
                        //合并字段
                        if (hasTrackInfo) {
                            for (ShipPackage track : trackPackages) {
                                //取第一条track不为空的追踪信息
                                if (ImUtils.isNotEmpty(track.track)) {
                                    item.combineField(track);
                                    break;
                                }
                            }
                        }
                        //wms中转信息放到frist最前面
                        if (item.wms != null && item.wms.size() > 0) {
                            if (item.frist == null) {
                                item.frist = new ArrayList<>();
                            }
                            // Inserting at index 0 keeps the wms order ahead of the old entries:
                            // frist [f1] with wms [w1, w2] becomes [w1, w2, f1].
                            item.frist.addAll(0, item.wms);
                        }
                    }
                    return synced;
                }
            }, new SafeSubscriber<List<ShipPackage>>() {
                @Override
                public void onNext(List<ShipPackage> shipPackages) {
                    showPackages(shipPackages);
                }
            });
        }
    }

    @Override
    public CharSequence getToolbarTitle() {
        return getString(R.string.im_text_shipping_title);
    }

    /**
     * A null or empty list leaves the RecyclerView without an adapter; each non-empty call builds
     * a new adapter and layout manager.
     */
    public final void showPackages(List<ShipPackage> packages) {
        if (packages != null && packages.size() > 0) {
            adapter = new LogisticsPackageAdapter(packages);
            adapter.setDeadlineLabel(deadline);
            adapter.setEtaLabel(eta);
            adapter.setFromPrefix(origin);
            adapter.setShipTimeLabel(shipDate);
            adapter.setToPrefix(destination);
            adapter.setShippingNoLabel(trackingNo);
            adapter.setPlaceholder(firstVessel);
            recyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
        }
    }
}
