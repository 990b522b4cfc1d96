package com.tortelin.mylibrary.view.vertical;

public interface ObservableView {
	/**
	 * Return true if View is at the top
	 */
	boolean isTop();
	/**
	 * Return true if View is at the bottom, counterpart of isTop.
	 */
	boolean isBottom();
}
