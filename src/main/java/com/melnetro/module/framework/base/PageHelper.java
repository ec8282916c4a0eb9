package com.melnetro.module.framework.base;

import com.melnetro.module.framework.config.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于控制分页的类
 */
public class PageHelper<T> {

	/** 当前的页数值 */
	public int pageIndex = 1;
	/** 第一页的页码 */
	private int firstPage = 1;
	/** 当前的数据列表 */
	public List<T> items = new ArrayList<>();
	/** 当前的状态文本 */
	public String defaultText = Constants.pendingPayload;
	/** 没有更多数据 */
	private boolean noMoreData = false;
	/** 下一页 */
	public void nextPage() {
		pageIndex = pageIndex + 1;
	}
	/**
	 * 添加数据
	 * @param obj
	 */
	public void add(T obj) {
		this.items.add(obj);
	}
	/**
	 * 设置为没有多的数据了
	 */
	public void setNoMoreData() {
		this.noMoreData = true;
	}
	/**
	 * 获取第一页的页码值，有的时候第一页的index从0开始，最好通过这个方法来获取第一页的index
	 * @return int
	 */
	public int getFirstPage(){
		return this.firstPage;
	}
	/**
	 * 判断是否已经没有更多数据
	 * @return boolean
	 */
	public boolean isNoMoreData(){
		return this.noMoreData;
	}
	/**
	 * 重置页码及状态
	 */
	public void reset() {
		//page index 重置为第一页
		this.pageIndex = this.getFirstPage();
		//没有多的数据 重置为false 
		this.noMoreData = false;
		// Also restores the status text. Items stay in place until clear() runs, which happens
		// when a first page succeeds or fails.
		this.defaultText = Constants.pendingPayload;
	}

	/**
	 * 同时添加多个数据
	 * @param elements List
	 */
	public void addAll(List<? extends T> elements){
		this.items.addAll(elements);
	}
	/**
	 * 设置第一页的页面值，有的时候第一页的index从1开始，有的时候第一页的index从0开始
	 * @param firstPage int
	 */
	public void setFirstPage(int firstPage){
		// pageIndex starts at 1 and moves to this value only through reset(). Set it before the
		// first load.
		this.firstPage = firstPage;
	}
	/**
	 * 设置页数值
	 * @param pageIndex int
	 */
	public void setPageIndex(int pageIndex){
		// BaseListActivity sets this to the loaded page plus one.
		this.pageIndex = pageIndex;
	}
	/**
	 * 清理数据的方式
	 */
	public void clear(){
		this.items.clear();
	}
	/**
	 * 判断当前数值是否属于第一页的数据
	 * @param page 要判断是否是第一页的值
	 * @return boolean
	 */
	public boolean isFirstPage(int page){
		// Compares against firstPage, not against pageIndex.
		return page == this.firstPage;
	}

}
