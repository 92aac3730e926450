package cn.zenbedex.ecbc.event;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ListenerHooker {
    private static final int hookedTagKey = -16777214;
    private static final int hookedTagValue = -16777198;

    public static void hookViewTree(View view) {
        if (view.getVisibility() != View.VISIBLE || view.getTag(hookedTagKey) != null) {
            return;
        }

        if (view instanceof ViewGroup) {
            hookTouchOnly(view);

            ViewGroup vg = (ViewGroup) view;
            int childCount = vg.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                View child = vg.getChildAt(i);
                hookViewTree(child);
            }

        } else if (view instanceof android.widget.EditText
                || "androidx.appcompat.widget.AppCompatEditText".equals(view.getClass().getName())
                || "androidx.appcompat.widget.AppCompatEditText".equals(view.getClass().getName())) {
            hookTouchOnly(view);
            EditText edit = (EditText) view;
            addTypingWatcher(edit);

            view.setTag(hookedTagKey, hookedTagValue);
        } else {
            // 叶子节点
            hookTouchOnly(view);

            // 标记已处理，避免重复设置listener
            view.setTag(hookedTagKey, hookedTagValue);
        }
    }

    private static void hookTouchListener(View view) {
        try {
            Object listenerInfo = getListenerInfoMethod.invoke(view);
            View.OnTouchListener onTouchListener = (View.OnTouchListener) onTouchListenerField.get(listenerInfo);
            View.OnClickListener onClickListener = (View.OnClickListener) onClickListenerField.get(listenerInfo);

            if (onClickListener != null || onTouchListener != null) {
                // 防止重复设置
                if (!(onTouchListener instanceof TouchInterceptor)) {
                    TouchInterceptor touchInterceptor = new TouchInterceptor(onTouchListener);
                    onTouchListenerField.set(listenerInfo, touchInterceptor);
                }
            }
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        } catch (InvocationTargetException ex) {
            ex.printStackTrace();
        }
    }

    private static void hookTouchOnly(View view) {
        try {
            Object listenerInfo = getListenerInfoMethod.invoke(view);
            View.OnTouchListener onTouchListener = (View.OnTouchListener) onTouchListenerField.get(listenerInfo);

            if (!(onTouchListener instanceof TouchInterceptor)) {
                TouchInterceptor touchInterceptor = new TouchInterceptor(onTouchListener);
                onTouchListenerField.set(listenerInfo, touchInterceptor);
            }
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        } catch (InvocationTargetException ex) {
            ex.printStackTrace();
        }
    }

    private static void attachTypingWatcher(EditText editText) {
        TypingWatcher typingWatcher = new TypingWatcher();
        editText.addTextChangedListener(typingWatcher);
    }

    private static void addTypingWatcher(EditText editText) {
        TypingWatcher typingWatcher = new TypingWatcher();
        editText.addTextChangedListener(typingWatcher);
    }

    private static Method getListenerInfoMethod;

    private static Field onClickListenerField;

    private static Field onTouchListenerField;

    public static void initReflection() {
        if (getListenerInfoMethod == null) {
            try {
                Class<?> viewClass = Class.forName("android.view.View");
                getListenerInfoMethod = viewClass.getDeclaredMethod("getListenerInfo");
                if (getListenerInfoMethod != null) {
                    getListenerInfoMethod.setAccessible(true);
                }
            } catch (ClassNotFoundException | NoSuchMethodException e) {
            }
        }

        if (onTouchListenerField == null) {
            try {
                Class<?> listenerInfoClass = Class.forName("android.view.View$ListenerInfo");
                onTouchListenerField = listenerInfoClass.getDeclaredField("mOnTouchListener");
                if (onTouchListenerField != null) {
                    onTouchListenerField.setAccessible(true);
                }
            } catch (ClassNotFoundException | NoSuchFieldException e) {
            }
        }

        if (onClickListenerField == null) {
            try {
                Class<?> listenerInfoClass = Class.forName("android.view.View$ListenerInfo");
                onClickListenerField = listenerInfoClass.getDeclaredField("mOnClickListener");
            } catch (ClassNotFoundException | NoSuchFieldException e) {
            }
        }
    }
}
