// Stand-in for afinal's FinalActivity (afinal is not served by any registry), in the customised form
// this app uses: after setContentView it injects the fields annotated with the app's own
// unnamed.ViewInject (view by id, click handler = the named method of the activity taking a View),
// and it offers setTextFormJson and checkNoNull to the subclasses.
package net.tsz.afinal;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.GoodsParams;
import unnamed.SpecificValueListener;
import unnamed.ViewInject;

public class FinalActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initInjectedView();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initInjectedView();
	}

	@Override
	public void setContentView(View view, LayoutParams params) {
		super.setContentView(view, params);
		initInjectedView();
	}

	/**
	 * 按 @ViewInject 给字段赋值控件，并绑定点击方法
	 */
	private void initInjectedView() {
		for (Field field : injectedFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			View view = findViewById(inject.id());
			try {
				field.set(this, view);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException("cannot inject " + field.getName(), e);
			} catch (IllegalArgumentException e) {
				throw new IllegalStateException("view " + inject.id() + " does not fit field "
						+ field.getName(), e);
			}
			if (view != null && !TextUtils.isEmpty(inject.click())) {
				view.setOnClickListener(new ClickHandler(this, inject.click()));
			}
		}
	}

	/**
	 * 用JSON填充带 JsonTag 的控件，JSON里没有的键显示为空
	 */
	public void setTextFormJson(JSONObject json) {
		setTextFormJson(json, null, null);
	}

	/**
	 * 用JSON填充带 JsonTag 的控件；specificKeys 中列出的键先交给 listener 转换再显示
	 */
	public void setTextFormJson(JSONObject json, Map<String, Integer> specificKeys,
			SpecificValueListener listener) {
		for (Field field : injectedFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			String tag = inject.JsonTag();
			if (TextUtils.isEmpty(tag))
				continue;
			Object view = fieldValue(field);
			if (!(view instanceof TextView))
				continue;
			String value = valueAt(json, tag);
			if (specificKeys != null && listener != null && specificKeys.containsKey(tag)) {
				value = listener.OnDisplay(specificKeys.get(tag), value, json);
			}
			((TextView) view).setText(value);
		}
	}

	/**
	 * 用已转换好的键值（"a.b" 为嵌套键）填充带 JsonTag 的控件
	 */
	public void setTextFormSimpleMap(GoodsParams params) {
		for (Field field : injectedFields()) {
			String tag = field.getAnnotation(ViewInject.class).JsonTag();
			Object view = fieldValue(field);
			if (!TextUtils.isEmpty(tag) && view instanceof TextView)
				((TextView) view).setText(params.getValue(tag));
		}
	}

	/**
	 * 检查 noNull 的输入框是否都已填写；第一个为空的弹出提示并返回false
	 */
	public boolean checkNoNull() {
		for (Field field : injectedFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			if (!inject.noNull())
				continue;
			Object view = fieldValue(field);
			if (!(view instanceof EditText))
				continue;
			EditText edit = (EditText) view;
			if (edit.getText().toString().trim().length() == 0) {
				String name = inject.remark();
				if (TextUtils.isEmpty(name) && edit.getHint() != null)
					name = edit.getHint().toString();
				Toast.makeText(this, TextUtils.isEmpty(name) ? "请填写完整信息" : name + "不能为空",
						Toast.LENGTH_SHORT).show();
				edit.requestFocus();
				return false;
			}
		}
		return true;
	}

	/** "a.b.c"：逐级取嵌套对象，最后一级取字符串；缺失或为null时返回"" */
	private static String valueAt(JSONObject json, String path) {
		if (json == null)
			return "";
		String[] keys = path.split("\\.");
		JSONObject current = json;
		for (int i = 0; i < keys.length - 1; i++) {
			current = current.optJSONObject(keys[i]);
			if (current == null)
				return "";
		}
		String last = keys[keys.length - 1];
		if (current.isNull(last))
			return "";
		return current.optString(last, "");
	}

	private Object fieldValue(Field field) {
		try {
			return field.get(this);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("cannot read " + field.getName(), e);
		}
	}

	/** 本类的子类（从具体类到FinalActivity之前）中所有带 @ViewInject 的字段 */
	private List<Field> injectedFields() {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = getClass(); c != null && c != FinalActivity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(ViewInject.class)) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	/** 点击时反射调用Activity上名为 methodName、参数为View的方法 */
	private static class ClickHandler implements View.OnClickListener {
		private final Object target;
		private final String methodName;
		private Method method;

		ClickHandler(Object target, String methodName) {
			this.target = target;
			this.methodName = methodName;
		}

		@Override
		public void onClick(View v) {
			try {
				if (method == null)
					method = findMethod(target.getClass(), methodName);
				method.invoke(target, v);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException)
					throw (RuntimeException) cause;
				if (cause instanceof Error)
					throw (Error) cause;
				throw new RuntimeException(cause);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException("cannot call " + methodName, e);
			}
		}

		private static Method findMethod(Class<?> clazz, String name) {
			for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
				try {
					Method m = c.getDeclaredMethod(name, View.class);
					m.setAccessible(true);
					return m;
				} catch (NoSuchMethodException e) {
					// look in the superclass
				}
			}
			throw new IllegalStateException(clazz.getName() + " has no method " + name + "(View)");
		}
	}
}
