package com.valrinia.dto;

public class PageModel {
	
    private int recordCount;// 数据总量
    private int pageIndex;// 当前页数
    private int pageSize;// 每页显示项数
    
    /**
     * 分页默认值
     */
    private static final int PAGE_SIZE = 20;
    
    /**
     * 得到当前页数
     */
    public int getPageIndex() {
        // Raises the stored index to at least 1, then caps the returned value at the page count (at least 1).
        // For example, 45 records at 20 per page make 3 pages, so an index of 5 returns 3.
        pageIndex = pageIndex > 1 ? pageIndex : 1;
        int pageCount = (getRecordCount() % getPageSize() == 0) ? 
                (getRecordCount() / getPageSize()) : ((getRecordCount() / getPageSize()) + 1);
        return (pageIndex > pageCount ? Math.max(pageCount, 1) : pageIndex);
    }

    /**
     * 设置当前页数
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * 得到每页显示条数
     */
    public int getPageSize() {
        // Any size below 1 falls back to PAGE_SIZE, which is 20.
        return pageSize < 1 ? PAGE_SIZE:pageSize;
    }

    /**
     * 设置每页显示条数
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * 查询结果数量
     */
    public int getRecordCount() {
        return recordCount;
    }

    /**
     * 设置查询结果数量
     */
    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

	/**
	 * Offset of the first row of the current page; page 3 at size 20 starts at row 40.
	 */
	public int getStartRow() {
		return (getPageIndex()-1) * getPageSize();
	}
}
