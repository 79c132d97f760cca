// Stand-in for xUtils 2 (not served by any registry here): injects the layout, views and click methods named by the annotations.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {
	private interface Finder {
		View find(int id);
	}

	public static void inject(final Activity activity) {
		ContentView layout = activity.getClass().getAnnotation(ContentView.class);
		if (layout != null) {
			activity.setContentView(layout.value());
		}
		inject(activity, new Finder() {
			public View find(int id) {
				return activity.findViewById(id);
			}
		});
	}

	public static void inject(Object holder, final View root) {
		inject(holder, new Finder() {
			public View find(int id) {
				return root.findViewById(id);
			}
		});
	}

	private static void inject(final Object target, Finder finder) {
		try {
			for (Field field : target.getClass().getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject != null) {
					field.setAccessible(true);
					field.set(target, finder.find(inject.value()));
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		// Only OnClick methods are wired up here. xUtils also binds other event annotations, such
		// as OnLongClick and OnItemClick, which this stub skips.
		for (final Method method : target.getClass().getDeclaredMethods()) {
			OnClick onClick = method.getAnnotation(OnClick.class);
			if (onClick == null) {
				continue;
			}
			method.setAccessible(true);
			for (int id : onClick.value()) {
				View view = finder.find(id);
				if (view != null) {
					view.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							try {
								method.invoke(target, v);
							} catch (InvocationTargetException e) {
								Throwable cause = e.getCause();
								if (cause instanceof RuntimeException) {
									throw (RuntimeException) cause;
								}
								if (cause instanceof Error) {
									throw (Error) cause;
								}
								throw new RuntimeException(cause);
							} catch (IllegalAccessException e) {
								throw new RuntimeException(e);
							}
						}
					});
				}
			}
		}
	}
}
