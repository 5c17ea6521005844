/* Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: only what the app calls. */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Field and click injection: @ViewInject fields get findViewById results, @OnClick methods
 * become the click listeners of their views. The handler's class and its own super classes are
 * walked, up to the framework classes.
 */
public class ViewUtils {

    private ViewUtils() {
    }

    public static void inject(Activity activity) {
        injectObject(activity, activity.getWindow().getDecorView(), activity);
    }

    public static void inject(Object handler, View view) {
        injectObject(handler, view, null);
    }

    private static View find(View root, Activity activity, int id) {
        return activity != null ? activity.findViewById(id) : root.findViewById(id);
    }

    private static void injectObject(final Object handler, View root, Activity activity) {
        for (Class<?> c = handler.getClass(); c != null && !isFramework(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View v = find(root, activity, inject.value());
                if (v == null) {
                    continue;
                }
                // A field that cannot be set stops the whole injection here with a
                // RuntimeException; xUtils 2 catches such a failure, logs it and goes on with the
                // next field.
                try {
                    field.setAccessible(true);
                    field.set(handler, v);
                } catch (Exception e) {
                    throw new RuntimeException("ViewInject " + field, e);
                }
            }
            for (final Method method : c.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick == null) {
                    continue;
                }
                method.setAccessible(true);
                for (int id : onClick.value()) {
                    View v = find(root, activity, id);
                    if (v == null) {
                        continue;
                    }
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                method.invoke(handler, view);
                            } catch (InvocationTargetException e) {
                                Throwable t = e.getCause();
                                if (t instanceof RuntimeException) {
                                    throw (RuntimeException) t;
                                }
                                throw new RuntimeException(t);
                            } catch (IllegalAccessException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    });
                }
            }
        }
    }

    private static boolean isFramework(Class<?> c) {
        String name = c.getName();
        return name.startsWith("java.") || name.startsWith("android.");
    }
}
