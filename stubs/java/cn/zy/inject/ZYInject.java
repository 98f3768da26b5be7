// Stand-in for the annotation injector library the app was written against: sets the layout that
// @SetContentView names, then binds each @FindView field to the view whose id has the field's name.
package cn.zy.inject;

import java.lang.reflect.Field;

import android.app.Activity;
import android.view.View;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

public class ZYInject {

	public static void inject(Activity activity) {
		SetContentView layout = activity.getClass().getAnnotation(SetContentView.class);
		if (layout != null) {
			activity.setContentView(layout.value());
		}
		for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!field.isAnnotationPresent(FindView.class)) {
					continue;
				}
				int id = activity.getResources().getIdentifier(field.getName(), "id", "com.garteno.xiaobaogao");
				View view = id == 0 ? null : activity.findViewById(id);
				if (view == null || !field.getType().isInstance(view)) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(activity, view);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
