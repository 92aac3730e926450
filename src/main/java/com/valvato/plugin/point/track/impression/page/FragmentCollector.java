/*
 * Tracks which fragment is currently shown, so that impression tracking can start and end per
 * fragment. Lifecycle callbacks call create, resume, pause, onHiddenChanged and destroy, and all
 * of them share the static fragmentInfos list, whose last resumed entry is the top one. resume
 * only queues fragments that create already added, and it schedules doResume 100 ms later on the
 * main looper; doResume resumes at most one queued fragment and marks the others not resumed. The
 * canManage flags are one-shot: each is cleared on first use, and only setCanManageResumeOrPause
 * sets them again.
 */
package com.valvato.plugin.point.track.impression.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valvato.plugin.point.utils.ImpressionLog;
import com.valvato.plugin.point.utils.activity.ActivityHelper;

import java.io.Serializable;
import java.util.ArrayList;

/** 收集Fragment */
public class FragmentCollector implements Serializable {
    /**
     * isExclude matches these by substring, so any class name containing one of these strings is
     * excluded.
     */
    private final static String[] excludeFragments = new String[]{
            "com.valvato.app.gearbest.model.category.fragment.CategoryItemFragment",
            "com.bumptech.glide.manager.SupportRequestManagerFragment",
    };
    /**
     * Guards fragmentInfos, resumeIngfragments and the canManage flags in create, pause, destroy,
     * doResume and getTopShowingFragmentInfo.
     */
    private final static Object lock = new Object();
    /**
     * Kept in an order where the most recently resumed entry sits at the end; doResume moves
     * entries to the end to keep this order.
     */
    private final static ArrayList<FragmentInfo> fragmentInfos = new ArrayList<>();
    /**
     * Holds the fragments resumed within the current 100 ms window while they wait for doResume;
     * pause removes a fragment from it, and each doResume run clears it.
     */
    private static ArrayList<Fragment> resumeIngfragments = new ArrayList<>();
    private static boolean canManageResume;
    private static boolean canManageCreate;
    private static boolean canManagePause;
    /**
     * Start of the current resume batch in milliseconds; starting at 0 makes the first resume
     * always open a batch.
     */
    private static long resumeTime = 0;
    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            doResume();
        }
    };


    /**
     * Returns true for null, any DialogFragment and the listed names, and callers return early on
     * true before touching shared state.
     */
    private static boolean isExclude(Fragment fragment){
        if (fragment == null) return true;
        if (fragment instanceof DialogFragment) return true;
        for (String str:FragmentCollector.excludeFragments) {
            String fragString = fragment.getClass().getName();
            if (fragString.contains(str)) return true;
        }
        return false;
    }


    private static void doResume(){
        synchronized (lock) {
            ImpressionLog.log("_real_Fragment doResume",resumeIngfragments);

            if (resumeIngfragments.size() == 0) {
                return;
            }
            FragmentInfo fInfo = null;
            boolean resume = false;

            // try the last fragment first
            int nextPos = fragmentInfos.size() - 1;
            // The first choice is the last entry, the one most recently moved to the end, as long
            // as it is queued and not yet resumed.
            if (nextPos >= 0) {
                FragmentInfo lastFInfo = fragmentInfos.get(nextPos);
                for (Fragment f : resumeIngfragments) {
                    if (lastFInfo.getFragment().equals(f)) {
                        if (!lastFInfo.isResumed()) {
                            // Clearing canManageResume here limits each setCanManageResumeOrPause
                            // call to at most one resume, even though the loops keep running.
                            if (canManageResume) {
                                canManageResume = false;
                                fInfo = lastFInfo;
                                FragmentTracker.onResume(f);
                                fInfo.setStartTime(System.currentTimeMillis());
                                fInfo.setEndTime(0);
                                fInfo.setResumed(true);
                                ImpressionTracker.getInstance().startTracking(null,fInfo);
                                resume = true;
                                ImpressionLog.log("_Collector_Fragment resume",f);
                                ImpressionLog.log("_after_resume_Fragments a",fragmentInfos);
                            }
                        }
                    }
                }
            }

            // Fallback: walk from the end and resume the newest entry that is not resumed and is
            // queued.
            if (!resume){
                for (int i = fragmentInfos.size() - 1;i >= 0;i --){
                    FragmentInfo lastFInfo = fragmentInfos.get(i);
                    if (!lastFInfo.isResumed()) {
                        for (Fragment f : resumeIngfragments) {
                            if (lastFInfo.getFragment().equals(f)) {
                                if (canManageResume) {
                                    canManageResume = false;
                                    fInfo = lastFInfo;
                                    FragmentTracker.onResume(f);
                                    fInfo.setStartTime(System.currentTimeMillis());
                                    fInfo.setEndTime(0);
                                    fInfo.setResumed(true);
                                    ImpressionTracker.getInstance().startTracking(null,fInfo);
                                    resume = true;
                                    ImpressionLog.log("_Collector_Fragment resume",f);
                                    ImpressionLog.log("_after_resume_Fragments b", fragmentInfos);
                                }
                            }
                        }
                    }
                }
            }


            // Example: entries [A resumed in activity X, B], and B is resumed here; A is the only
            // other resumed entry in X, so count is 1. A gets an end time and endTracking and
            // moves to the end, the loop below marks A not resumed, and B then moves after it,
            // giving [A, B].
            if (fInfo != null){
                // 当resume一个之后，后台pause之前只有一个（不包含刚刚resume的）自动结束
                FragmentInfo a = null;
                int count = 0;
                for (FragmentInfo info:fragmentInfos){
                    if (!info.equals(fInfo) && info.isResumed()) {
                        // A fragment that has been detached from its activity has no activity
                        // and is skipped here.
                        if (info.getFragment().getActivity() != null && info.getFragment().getActivity().equals(fInfo.getFragment().getActivity())) {
                            count++;
                            a = info;
                        }
                    }
                }
                // With two or more other resumed entries in the same activity, none of them gets
                // endTracking, although the loop below still marks them not resumed.
                if (count == 1){
                    fragmentInfos.remove(a);
                    fragmentInfos.add(a);
                    a.setEndTime(System.currentTimeMillis());
                    ImpressionTracker.getInstance().endTracking(null,a);
                }

                // 自动结束
                for (FragmentInfo info:fragmentInfos) {
                    if (!info.equals(fInfo)) {
                        if (info.isResumed()) {
                            info.setEndTime(System.currentTimeMillis());
                            info.setResumed(false);
                        }
                    }
                }


                // 放到最前
                fragmentInfos.remove(fInfo);
                fragmentInfos.add(fInfo);

                ImpressionLog.log("_after_resume_Fragments c",fragmentInfos);
            }
            // The queue is cleared even when nothing was resumed, so queued fragments are dropped
            // whenever canManageResume was false.
            resumeIngfragments.clear();
        }
    }

    
    public static void destroy(Fragment f){
        if (isExclude(f)) {
            return;
        }
        synchronized (lock) {
            outerestFor:
            for (int i = 0;i < fragmentInfos.size();i ++) {
                FragmentInfo info = fragmentInfos.get(i);
                // Every entry holding f is removed; no tracking is ended here.
                if (info.getFragment().equals(f)) {
                    fragmentInfos.remove(info);
                    // After the i++ the scan restarts at index 0, so every remaining entry is
                    // checked again.
                    i = -1;
                    continue outerestFor;
                }
            }
        }
        // Logged after the lock is released.
        ImpressionLog.log("_Collector Fragment destroy",fragmentInfos);
    }


    public static void create(Fragment f) {
        if (isExclude(f)) {
            return;
        }

        ImpressionLog.log("_real_Fragment create",f);

        synchronized (lock) {
            // Only the first create after setCanManageResumeOrPause is recorded; later creates are
            // ignored until the flags are set again.
            if (canManageCreate) {
                canManageCreate = false;
                outerestFor:
                for (int i = 0;i < fragmentInfos.size();i ++){
                    FragmentInfo info = fragmentInfos.get(i);
                    Fragment firstInfoF = info.getFragment();
                    String tag = firstInfoF.getClass().getName();
                    // An older entry with the same class name and the same activity, or with no
                    // activity on either side, is removed, and the scan restarts at index 0.
                    if (tag.equals(f.getClass().getName())) {
                        FragmentActivity ativity = f.getActivity();
                        FragmentActivity baseAc = firstInfoF.getActivity();
                        boolean equals = ativity == null && baseAc == null;
                        boolean a = ativity != null && baseAc != null;
                        if (a) equals = ativity.equals(baseAc);
                        if (equals) {
                            fragmentInfos.remove(info);
                            i = -1;
                            continue outerestFor;
                        }
                    }
                }

                // Appended at the end, so a later resume of f passes the exists check, and
                // doResume tries this entry first.
                FragmentInfo fInfo = new FragmentInfo(f);
                fragmentInfos.add(fInfo);
                ImpressionLog.log("_Collector_Fragment create",f);
            }
        }
    }



    /**
     * Hiding is treated as a pause and showing as a resume.
     */
    public static void onHiddenChanged(Fragment f, boolean hidden){
        if (hidden) {
            pause(f);
        } else {
            resume(f);
        }
    }

    public static void pause(Fragment f){
        if (isExclude(f)) {
            return;
        }

        ImpressionLog.log("_real_Fragment pause",f);

        synchronized (lock) {
            // Removing f from the queue cancels its resume if doResume has not run yet.
            resumeIngfragments.remove(f);
            ImpressionLog.log("_before_pause_Fragment fragment",f);
            ImpressionLog.log("_before_pause_Fragments fragmentInfos",fragmentInfos);

            // count is the number of resumed entries; hashcode ends as the activity hash of the
            // last resumed entry in list order, or 0 if that entry has no activity.
            int count = 0;
            int hashcode = 0;
            for (FragmentInfo info:fragmentInfos){
                if (info.isResumed()){
                    count++;
                    FragmentActivity myA = info.getFragment().getActivity();
                    if (myA == null) {
                        hashcode = 0;
                        continue;
                    }
                    hashcode = myA.hashCode();
                }
            }

            // When the only resumed entry belongs to the current, unfinished activity, the pause
            // flag is used up without ending tracking. For example, if A is the sole resumed entry
            // and belongs to the shown activity X, any pause here leaves A resumed and tracked.
            if (count == 1) {
                ActivityInfo activityInfo = ActivityProvider.getActivityInfo();
                if (activityInfo != null && !activityInfo.isFinished()) {
                    Activity activity = activityInfo.getActivity();
                    if (activity != null) {
                        if (activity.hashCode() == hashcode) {
                            canManagePause = false;
                            ImpressionLog.log("_break_pause_Fragment break",f);
                        }
                    }
                }
            }



            for (FragmentInfo info:fragmentInfos){
                if (info.getFragment().equals(f)){
                    if (info.isResumed()) {
                        // Only the first pause after setCanManageResumeOrPause ends tracking and
                        // marks its entry not resumed.
                        if (canManagePause) {
                            canManagePause = false;
                            info.setEndTime(System.currentTimeMillis());
                            ImpressionTracker.getInstance().endTracking(null,info);
                            info.setResumed(false);
                            ImpressionLog.log("_Collector_Fragment pause",f);
                        }
                    }
                }
            }
        }
    }

    public static void resume(Fragment f){
        // The activity is recorded before the exclude check, so excluded fragments such as
        // DialogFragment still record their activity.
        if (f != null && f.getActivity() != null) {
            ActivityHelper.recordActivity(f.getActivity());
        }

        if (isExclude(f)) {
            return;
        }
        boolean exists = false;

        // Fragments that create never added are not queued, so they are never resumed.
        for (FragmentInfo info:fragmentInfos){
            if (info.getFragment().equals(f)){
                exists = true;
                break;
            }
        }

        if (exists){
            //间隔100ms的resume的Fragment
            if (System.currentTimeMillis() - resumeTime > 100) {
                resumeTime = System.currentTimeMillis();
                resumeIngfragments.clear();
                ImpressionLog.logMessage("_real_Fragment resume sendEmptyMessageDelayed");
                handler.sendEmptyMessageDelayed(0, 100);
            }
            resumeIngfragments.add(f);
        }

        ImpressionLog.log("_real_Fragment infos",fragmentInfos);
        ImpressionLog.log("_real_Fragment resume",f);
    }

    /**
     * Scans from the end, so it returns the resumed entry nearest the end of the list, or null if
     * none is resumed.
     */
    public static FragmentInfo getTopShowingFragmentInfo() {
        synchronized (lock) {
            ImpressionLog.log("_Collector_getTopShowingFragmentInfo",fragmentInfos);
            FragmentInfo dtInfo = null;
            for (int i = fragmentInfos.size() - 1;i >= 0;i --) {
                FragmentInfo fInfo = fragmentInfos.get(i);
                if (fInfo.isResumed()) {
                    dtInfo = fInfo;
                    break;
                }
            }
            return dtInfo;
        }
    }

    /**
     * Returns the shared list itself, not a copy.
     */
    public static ArrayList<FragmentInfo> getFragmentInfos() {
        return fragmentInfos;
    }

    /**
     * Re-arms all three one-shot flags; until this is called, create records nothing, doResume
     * resumes nothing and pause ends no tracking.
     */
    public static void setCanManageResumeOrPause() {
        canManageResume = true;
        canManageCreate = true;
        canManagePause = true;
    }
}
