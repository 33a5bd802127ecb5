package com.valrinia.tools.pulltorefresh;

/**
 * PullToRefreshLayout 的内容视图实现它，告诉外层此刻能否下拉刷新、能否上拉加载。
 */
public interface Pullable {
	/** 内容已滚到顶端，可以下拉 */
	boolean canPullDown();

	/** 内容已滚到底端，可以上拉 */
	boolean canPullUp();
}
