/*
 * Binds the user-center header to a card showing the level title with a level badge, the growth
 * score, a horizontal strip of level tabs and a horizontal list of rights for the selected level.
 * bind() builds the tab models from the header's level list, padded with two blank entries at each
 * end. It fills the rights list through fillRights(), which maps each achieved reward code to an
 * icon using the table from initRights(). Tapping a tab centers it, updates the needed-score text
 * and refills the shared rights list in place. When the strip stops scrolling, the tab nearest the
 * screen center is clicked programmatically, so the selection follows the scroll.
 */
package com.valvato.app.gearbest.model.account.adapter.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.account.adapter.UserLevelLineAdapter;
import com.valvato.app.gearbest.model.account.adapter.UserLevelRightAdapter;
import com.valvato.app.gearbest.model.account.bean.UserCenterAchievedListModel;
import com.valvato.app.gearbest.model.account.bean.UserCenterHeaderModel;
import com.valvato.app.gearbest.model.account.bean.UserCenterInfoModel;
import com.valvato.app.gearbest.model.account.bean.UserCenterLevelListModel;
import com.valvato.app.gearbest.model.account.bean.UserCenterRewardsListModel;
import com.valvato.app.gearbest.model.account.bean.UserLineModel;
import com.valvato.app.gearbest.model.account.bean.UserRightModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserLevelItemHolder extends RecyclerView.ViewHolder {

    //头部
    @BindView(R.id.tv_level) TextView tvLevel;
    @BindView(R.id.tv_score) TextView tvScore;
    //level列表
    @BindView(R.id.recyclerView_level) RecyclerView levelListRecyclerView;
    //特权列表
    @BindView(R.id.tv_need_scroe) TextView tvNeedScore;
    @BindView(R.id.recyclerView_award) RecyclerView haveRights;


    /**
     * All three icon tables hold 13 entries, v0 to v12, indexed by a zero-based level position;
     * this is why bind() clamps levelIndex to 0..12.
     */
    public Integer[] grayLevelIcons = {R.drawable.v0_gray,R.drawable.v1_gray,R.drawable.v2_gray,R.drawable.v3_gray,
                                        R.drawable.v4_gray,R.drawable.v5_gray,R.drawable.v6_gray,R.drawable.v7_gray,
                                        R.drawable.v8_gray,R.drawable.v9_gray,R.drawable.v10_gray,R.drawable.v11_gray,R.drawable.v12_gray};
    public Integer[] levelIcons = {R.drawable.v0,R.drawable.v1,R.drawable.v2,R.drawable.v3,
            R.drawable.v4,R.drawable.v5,R.drawable.v6,R.drawable.v7,
            R.drawable.v8,R.drawable.v9,R.drawable.v10,R.drawable.v11,R.drawable.v12};
    /**
     * Used only for the badge drawn at the end of tvLevel.
     */
    public Integer[] levelIcons40 = {R.drawable.v0_40,R.drawable.v1_40,R.drawable.v2_40,R.drawable.v3_40,R.drawable.v4_40,
            R.drawable.v5_40,R.drawable.v6_40,R.drawable.v7_40,R.drawable.v8_40,R.drawable.v9_40,
            R.drawable.v10_40,R.drawable.v11_40,R.drawable.v12_40};
    /**
     * Lookup table from iconCode to drawable id, filled by initRights(); bind() calls initRights()
     * only while the table is empty, so repeated binds keep one entry per code.
     */
    public List<UserRightModel> rights = new ArrayList<>();

    private String userIcon;
    /**
     * Zero-based current level: levelId minus one, clamped to 0..12. It indexes both the icon
     * tables and the level list.
     */
    private int levelIndex;

    private boolean loaded = false;

    /**
     * Kept so a later bind() can remove the listener it added before, instead of stacking one
     * listener per bind.
     */
    private RecyclerView.OnScrollListener levelScrollListener;

    public UserLevelItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Linear search of the rights table. It returns 0 when no entry has the code, and 0 is also
     * the id stored for code 6, so callers cannot tell those two cases apart.
     */
    public int findRightIconId(int iconCode){
        for (int i = 0; i < rights.size(); i++) {
            if(rights.get(i).iconCode == iconCode){
                return rights.get(i).rightIconId;
            }
        }
        return 0;
    }

    /**
     * Clears rightsNow in place and refills it with one entry for each achieved reward of every
     * rewards group whose memLevelId equals currentLevelId. The same list object is handed to the
     * rights adapter, so callers refresh that adapter afterwards. A negative level id returns
     * early and leaves rightsNow untouched.
     */
    public void fillRights(List<UserRightModel> rightsNow, List<UserCenterRewardsListModel> rewardsList,int currentLevelId){
        if (currentLevelId < 0) return;
        rightsNow.clear();
        if(rewardsList == null || rewardsList.size() <=0){

        }else {
            for (int index = 0; index < rewardsList.size(); index++) {
                UserCenterRewardsListModel userCenterRewardsListModel = rewardsList.get(index);
                if(userCenterRewardsListModel != null && userCenterRewardsListModel.memLevelId == currentLevelId){
                    List<UserCenterAchievedListModel> achievedListModels = userCenterRewardsListModel.achievedList;
                    if(achievedListModels == null || achievedListModels.size() <=0){

                    }else {
                        for (int i = 0; i < achievedListModels.size(); i++) {
                            UserCenterAchievedListModel user = achievedListModels.get(i);
                            int code = user.code;
                            // Codes above the table size are dropped: with the eight entries from
                            // initRights(), code 7 becomes the gb_credits icon while code 9 is
                            // skipped. Codes at or below the size that have no entry, such as 0,
                            // get icon id 0.
                            if(code >rights.size()){

                            }else {
                                int iconId = findRightIconId(code);

                                UserRightModel model = new UserRightModel(iconId, user.name);
                                rightsNow.add(model);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Registers codes 1 to 8, each with its icon; code 6 is given 0, meaning no icon.
     */
    public void initRights(){
        rights.add(new UserRightModel(1, R.drawable.vip_exclusive));
        rights.add(new UserRightModel(2, R.drawable.birthday_gift_package));
        rights.add(new UserRightModel(3, R.drawable.title_ic));
        rights.add(new UserRightModel(4, R.drawable.level_ic));
        rights.add(new UserRightModel(5, R.drawable.product_return));
        rights.add(new UserRightModel(6, 0));
        rights.add(new UserRightModel(7, R.drawable.gb_credits));
        rights.add(new UserRightModel(8, R.drawable.priority_service));
    }

    /**
     * Casts the payload to UserCenterHeaderModel; a null payload binds nothing. A level list of
     * two or fewer entries leaves the tab strip, the rights list and the needed-score text as they
     * were.
     */
    public void bind(final Context context,Serializable serializable) {

        UserCenterHeaderModel userCenterHeader = (UserCenterHeaderModel)serializable;
        if (rights.isEmpty()) initRights();
        if(userCenterHeader != null) {
            UserCenterInfoModel userCenterInfo= userCenterHeader.userInfo;
            int growupNum = userCenterInfo.growupNum;
            // Example: levelId 5 gives index 4, levelId 0 gives 0 and levelId 20 gives 12, which
            // keeps every icon lookup inside the 13-entry tables.
            levelIndex =userCenterInfo.levelId -1;
            if (levelIndex < 0) levelIndex = 0;
            if (levelIndex > 12) levelIndex = 12;

            String levelTitle = userCenterInfo.titleName;
            int titleId = userCenterInfo.titleId;
            userIcon = userCenterInfo.userIcon;

            tvLevel.setText(levelTitle);

            Drawable drawable= context.getResources().getDrawable(levelIcons40[levelIndex]);
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
            // its minimum size first; without this the badge would have empty bounds.
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            tvLevel.setCompoundDrawables(null,null,drawable,null);
            tvLevel.setCompoundDrawablePadding(10);

            String score = context.getString(R.string.txt_my_growth_value)+growupNum;
            tvScore.setText(score);

            List<UserCenterLevelListModel> levelListModels = userCenterHeader.levelList;
            List<UserCenterRewardsListModel> rewardsListModels = userCenterHeader.rewardsList;

            final List<UserLineModel> levelListTabs= new ArrayList<>();
            final List<UserRightModel> levleListRights = new ArrayList<>();

            final UserLevelRightAdapter rightAdapter = new UserLevelRightAdapter(context);

            // tab
            if(levelListModels == null || levelListModels.size() <=2){

            }else {
                // Two blank tabs go before and two after the real ones so that the first and last
                // levels can be scrolled to the center. At most 13 real levels are shown, so 5
                // levels give 9 tabs and 20 levels give 17.
                int count = levelListModels.size();
                if (levelListModels.size() > 13) {
                    count = 17;//13+4
                } else {
                    count = levelListModels.size() + 4;
                }
                for (int index = 0; index < count; index++) {
                    // Positions 0, 1, count-2 and count-1 are the blanks; any other position p
                    // shows level list entry p-2. With count 17, entries 0..12 line up with the 13
                    // icons.
                    if (index != 0 && index != 1 && index != count -2 && index!=count -1) {
                        UserCenterLevelListModel levelListModel = levelListModels.get(index-2);
                        int minGrade = levelListModel.growthMin;
                        int levelId = levelListModel.levelId;
                        UserLineModel model = null;
                        // A level whose minimum growth is not yet exceeded gets the gray icon;
                        // with 300 points, a level starting at 500 is gray and one starting at 200
                        // is colored.
                        if(growupNum<= minGrade){
                            model = new UserLineModel(growupNum, grayLevelIcons[index-2], levelListModel.growthMin,levelListModel.growthMax,levelId,titleId,userCenterInfo.userIcon,levelIndex+1);
                        }else {
                            // ur level pic
                            model = new UserLineModel(growupNum, levelIcons[index-2],  levelListModel.growthMin,levelListModel.growthMax,levelId,titleId,userCenterInfo.userIcon,levelIndex+1);
                        }
                        levelListTabs.add(model);
                    }else {
                        // Blank tabs carry levelId -1, which the click handler's 1..13 range check
                        // ignores, so tapping a blank leaves the rights list unchanged.
                        UserLineModel model = new UserLineModel(0, 0,  0,0,-1,-1,"",-1);
                        levelListTabs.add(model);
                    }
                }

                // After clamping this always holds; it preloads the rights of the current level's
                // list entry before the first tap.
                if(levelIndex <=12 ) {
                    UserCenterLevelListModel levelListModel = levelListModels.get(levelIndex );
                    int levelIdNow = levelListModel.levelId;
                    fillRights(levleListRights, rewardsListModels, levelIdNow);
                }
                String needScore = context.getString(R.string.my_benifit);
                tvNeedScore.setText(needScore);
                //setting levels list
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                levelListRecyclerView.setLayoutManager(linearLayoutManager);
                UserLevelLineAdapter linelevelAdapter = new UserLevelLineAdapter(context);
                levelListRecyclerView.setAdapter(linelevelAdapter);
                linelevelAdapter.setItems(levelListTabs);

                LogUtils.logDebugWithTag("levelId--","levelId-11->"+levelIndex);

                // Each tab is taken as a quarter of the screen width after 20 dp of padding on
                // each side; a 1080 px screen at 3x density gives (1080 - 120) / 4 = 240 px.
                int dense = GearbestUtil.getScreenWidth(context) ;
                int paddingHorize = GearbestUtil.dpToPx(context, 20.0F) * 2;
                int itemWidth = 0;
                itemWidth = (dense - paddingHorize) / 4;

                LinearLayoutManager manager = (LinearLayoutManager) levelListRecyclerView.getLayoutManager();
                // Places the tab just before the current level's tab, which sits at levelIndex +
                // 2, half an item width from the left edge.
                if(manager != null)manager.scrollToPositionWithOffset(levelIndex+1, itemWidth/2);

                linelevelAdapter.setOnItemClickListener(new UserLevelLineAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, View place, int position) {

                        int dense = GearbestUtil.getScreenWidth(context) ;
                        // Horizontal center of the tapped tab within the RecyclerView. Scrolling
                        // by its distance from half the screen width centers it: left 700 and
                        // width 240 give center 820, so a 1080 px screen scrolls by 280.
                        int evenPosition = view.getLeft() + view.getMeasuredWidth() / 2;

                        int times = dense /2;
                        levelListRecyclerView.smoothScrollBy(evenPosition - times,0);

                        UserLineModel userLineModel = levelListTabs.get(position);
                        int clickLevleId = userLineModel.levelId;
                        LogUtils.logDebugWithTag("UserLineModel","position-->"+ position);
                        LogUtils.logDebugWithTag("levelId--","levelId-22->"+clickLevleId);
                        String needText = "";
                        int min = userLineModel.growthMin;
                        // Levels already passed show the benefits title; otherwise the text shows
                        // the score needed, growthMin, so a minimum of 500 shows 500.
                        if(min < growupNum){
                            needText = context.getString(R.string.my_benifit);
                        }else {
                            needText = context.getString(R.string.need, String.valueOf(min));
                        }
                        tvNeedScore.setText(needText);

                        // Only real level ids 1..13 refill the rights. The list entry is found at
                        // levelId - 1, which relies on the level list being ordered by id starting
                        // at 1.
                        if(clickLevleId >0 && clickLevleId <=13 ) {
                            UserCenterLevelListModel levelListModel = levelListModels.get(clickLevleId - 1);
                            int levelIdNow = levelListModel.levelId;
                            fillRights(levleListRights, rewardsListModels, levelIdNow);
                        }

                        // levleListRights was refilled in place, so the adapter holding it is told
                        // to redraw, and the rights strip returns to its start.
                        rightAdapter.notifyDataSetChanged();
                        haveRights.smoothScrollToPosition(0);
                    }
                });
                // A recycled holder may still carry the listener from the previous bind; it is
                // removed so only one selection listener runs.
                if (levelScrollListener != null) levelListRecyclerView.removeOnScrollListener(levelScrollListener);
                levelScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // 0 is RecyclerView.SCROLL_STATE_IDLE, so a tab is chosen only once the
                        // strip has stopped.
                        if(newState ==  0){
                            // count left and right ,choose one
                            int first = manager.findFirstVisibleItemPosition();
                            int last = manager.findLastVisibleItemPosition();
                            int dense = GearbestUtil.getScreenWidth(context) / 2;
                            int pos = 0;
                            View item = null;
                            int count = linelevelAdapter.getItemCount();
                            // Picks the visible tab whose iv_level_left image starts nearest the
                            // screen center. The first visible tab only seeds the minimum and is
                            // never chosen, ties keep the earlier tab, and the last two adapter
                            // positions (the trailing blanks) are skipped. With a single visible
                            // tab nothing is picked.
                            if(last > first){
                                int minOffset = 0;
                                for (int i = first; i <= last; i++) {
                                    // Visible positions map to child indexes starting at 0, so
                                    // position first is child 0.
                                    View view = manager.getChildAt(i - first);
                                    if(view == null){
                                        continue;
                                    }
                                    View place = view.findViewById(R.id.iv_level_left);
                                    int[] location = new int[2];
                                    place.getLocationOnScreen(location);
                                    // Example with center 540: if the first tab's image is at 140
                                    // (offset 400) and the next is at 440 (offset 100), the next
                                    // becomes the choice; a later one at 690 (offset 150) does not
                                    // replace it.
                                    int offset = Math.abs(dense - location[0]);

                                    if (i == first) {
                                        minOffset = offset;
                                        continue;
                                    }

                                    if (offset >= minOffset || i >= count - 2) {
                                        continue;
                                    }
                                    minOffset = offset;
                                    pos = i;
                                    item = view;
                                }
                            }

                            if(null != item){
                                LogUtils.logDebugWithTag("UserLineModel","position-->"+ pos+ "itemCount-->"+ count);
                                // Simulates a tap on the chosen tab view, so the selection follows
                                // the scroll without a user tap.
                                item.performClick();
                            }
                        }
                    }
                };
                levelListRecyclerView.addOnScrollListener(levelScrollListener);

                //setting right list
                LinearLayoutManager linearLayoutManagerRights = new LinearLayoutManager(context);
                linearLayoutManagerRights.setOrientation(LinearLayoutManager.HORIZONTAL);
                haveRights.setLayoutManager(linearLayoutManagerRights);

                haveRights.setAdapter(rightAdapter);
                rightAdapter.setItems(levleListRights);
            }
        }
    }
}
