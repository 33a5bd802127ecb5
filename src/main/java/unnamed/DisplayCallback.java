package unnamed;

import android.view.View;

/**
 * JsonListAdapter 的行中某个控件（如“加入购物车”“支付”按钮）被点击时的回调。
 */
public interface DisplayCallback {

	/**
	 * @param target 被点击的控件
	 * @param position 该行在列表中的位置，可用于 JsonListAdapter.getParams().get(position)
	 * @param container 整行的布局（convertView），如用于飞入购物车的动画起点
	 * @return 调用者目前都返回 null；不为 null 且控件是 TextView 时，作为控件的新文字显示
	 */
	String OnDisplay(View target, int position, View container);
}
