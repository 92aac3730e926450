package cn.zenbedex.ecbc.track;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 检测view是否被注册
 */
public class ViewTracker {
    /**
     * Tag key marking leaf views that are already tracked. A getTag lookup with this key does not
     * interfere with the view's plain tag.
     */
    private static final int VIEW_HOOK_KEY = -16777214;
    private static final int VIEW_HOOK_VALUE = -16777198;

    private static Method sGetListenerInfoMethod;
    private static Field sOnTouchListenerFiled;
    private static Field sOnClickListenerFiled;

    /**
     * Wraps the view's touch listener even when it has none. An existing wrapper is not wrapped
     * again. Requires init() to have succeeded; otherwise the null reflection handles throw a
     * NullPointerException, which is not caught.
     */
    private static void forceTrackOnTouchListener(View view) {
        try {
            Object listenerInfo = sGetListenerInfoMethod.invoke(view);
            View.OnTouchListener listener = (View.OnTouchListener) sOnTouchListenerFiled.get(listenerInfo);
            if (!(listener instanceof TrackOnTouchListener)){
                TrackOnTouchListener onTouchListener = new TrackOnTouchListener(listener);
                sOnTouchListenerFiled.set(listenerInfo,onTouchListener);
            }
        }  catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化函数
     */
    public static void init() {
        // Looks up View's listener-holder method and touch/click fields by reflection, each only
        // once. Lookup failures are ignored and leave the handle null.
        if (sGetListenerInfoMethod==null) {
            try {
                Class<?> clsView = Class.forName("android.view.View");
                sGetListenerInfoMethod = clsView.getDeclaredMethod("getListenerInfo");
                if (sGetListenerInfoMethod != null) {
                    sGetListenerInfoMethod.setAccessible(true);
                }
            } catch (ClassNotFoundException | NoSuchMethodException e) {
            }
        }

        if (sOnTouchListenerFiled==null) {
            try {
                Class<?> clsListenerInfo = Class.forName("android.view.View$ListenerInfo");
                sOnTouchListenerFiled = clsListenerInfo.getDeclaredField("mOnTouchListener");
                if (sOnTouchListenerFiled != null) {
                    sOnTouchListenerFiled.setAccessible(true);
                }
            } catch (ClassNotFoundException | NoSuchFieldException e) {
            }
        }

        if (sOnClickListenerFiled==null) {
            try {
                Class<?> clsListenerInfo = Class.forName("android.view.View$ListenerInfo");
                // Unlike the other two handles, this one is not made accessible.
                sOnClickListenerFiled = clsListenerInfo.getDeclaredField("mOnClickListener");
            }  catch (ClassNotFoundException | NoSuchFieldException e) {
            }
        }
    }

    private static void trackCompactTextChange(EditText editText) {
        editText.addTextChangedListener(new TrackTextWatcher());
    }


    /**
     * Wraps only views that already have a click or touch listener.
     */
    private static void trackOnTouchListener(View view) {
        try {
            Object listenerInfo = sGetListenerInfoMethod.invoke(view);
            View.OnTouchListener listener = (View.OnTouchListener) sOnTouchListenerFiled.get(listenerInfo);
            View.OnClickListener onClickListener = (View.OnClickListener) sOnClickListenerFiled.get(listenerInfo);
            if ((onClickListener != null || listener != null) && !(listener instanceof TrackOnTouchListener)) {
                TrackOnTouchListener onTouchListener = new TrackOnTouchListener(listener);
                sOnTouchListenerFiled.set(listenerInfo, onTouchListener);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }


    private static void trackTextChange(EditText editText) {
        editText.addTextChangedListener(new TrackTextWatcher());
    }

    /**
     * Walks visible views recursively. Hidden subtrees are skipped until a later layout pass finds
     * them visible.
     */
    public static void trackView(View view) {
        if (view.getVisibility() == View.VISIBLE && view.getTag(VIEW_HOOK_KEY) == null) {
            // Groups are never tagged, so they are walked again on every layout.
            // forceTrackOnTouchListener's instanceof check keeps them from being wrapped twice.
            if (view instanceof ViewGroup) {
                forceTrackOnTouchListener(view);
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0, count = viewGroup.getChildCount(); i < count; i++) {
                    trackView(viewGroup.getChildAt(i));
                }
            } else {
                // Besides EditText subclasses, the AppCompat edit text is also matched by its
                // class name.
                if (view instanceof EditText || "androidx.appcompat.widget.AppCompatEditText".equals(view.getClass().getName())) {
                    forceTrackOnTouchListener(view);
                    trackTextChange((EditText) view);
                } else {
                    forceTrackOnTouchListener(view);
                }
                // Tagging makes later layout passes skip this leaf, so it does not collect
                // duplicate text watchers.
                view.setTag(VIEW_HOOK_KEY, VIEW_HOOK_VALUE);
            }
        }
    }
}
