/*
 * Maps a bound data object to an integer template type and turns that type into a view inflated
 * from one of four layouts. Callers feed getTemplateType's result into createView. A null or
 * unrecognised object gives 0, which takes the default branch and yields an empty View.
 */
package app.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.bean.ActivityInfo;
import com.lanrinor.mnaapp.bean.Template101Bean;
import com.lanrinor.mnaapp.bean.Template102Bean;
import com.lanrinor.mnaapp.bean.Template103Bean;

/**
 * 不同view模板创建
 */
public class TemplateViewFactory {

	public static volatile TemplateViewFactory instance;

	public TemplateViewFactory() {
	}

	/**
	 * Double-checked locking: the volatile field makes the instance written inside the lock
	 * visible to threads that read it without taking the lock.
	 */
	public static TemplateViewFactory getInstance() {
		if (instance == null) {
			synchronized (TemplateViewFactory.class) {
				if (instance == null) {
					instance = new TemplateViewFactory();
				}
			}
		}
		return instance;
	}

	/**
	 * 依据view 绑定的数据模型获取view对应的模板类型
	 */
	public int getTemplateType(Object bindData) {
		if (bindData == null) {
			return 0;
		}
		if (bindData instanceof Template101Bean) {
			return ((Template101Bean) bindData).templateType;
		}
		if (bindData instanceof Template102Bean) {
			return ((Template102Bean) bindData).templateType;
		}
		if (bindData instanceof Template103Bean) {
			return ((Template103Bean) bindData).templateType;
		}
		if (bindData instanceof ActivityInfo) {
			return ((ActivityInfo) bindData).templateType;
		}

		return 0;
	}

	/**
	 * Returns null only when context is null. A missing inflater, or any type other than 101 to
	 * 104, gives an empty View(context), so a caller with a context always gets a non-null view.
	 */
	public View createView(int templateType, Context context, LayoutInflater layoutInflater) {

		if (context == null) {
			return null;
		}

		if (layoutInflater == null) {
			return new View(context);
		}

		View itemView = null;
		switch (templateType) {
		case 101:
			itemView = inflateLayout(R.layout.template_101_view_layout, layoutInflater);
			break;
		case 102:
			itemView = inflateLayout(R.layout.template_102_view_layout, layoutInflater);
			break;
		case 103:
			itemView = inflateLayout(R.layout.template_103_view_layout, layoutInflater);
			break;
		case 104:
			itemView = inflateLayout(R.layout.template_104_view_layout, layoutInflater);
			break;
		default:
			itemView = new View(context);
		}

		return itemView;
	}

	public final View inflateLayout(int layoutId, LayoutInflater layoutInflater) {
		if (layoutInflater == null) {
			return null;
		}
		// A null parent means the layout params declared on the layout's root are not applied
		// until the view is added to a parent.
		return layoutInflater.inflate(layoutId, null);
	}

}
