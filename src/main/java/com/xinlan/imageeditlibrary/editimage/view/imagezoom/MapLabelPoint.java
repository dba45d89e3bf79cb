/*
 * A Point that also carries a string id and a selected flag and serves as a stored label position;
 * the two-argument constructor sets the id to an empty string, while the no-argument one leaves it
 * null.
 */
package com.xinlan.imageeditlibrary.editimage.view.imagezoom;

import android.graphics.Point;

/**
 * 地图点击标签列表点
 */
public class MapLabelPoint extends Point {
	
	public String id;// 标签ID
	public boolean selected = false;// 标签是否被选中

	public MapLabelPoint(){
		
	}
	
	public MapLabelPoint(int x, int y) {
		super(x, y);
		id = "";
	}

	public MapLabelPoint(int x, int y, String id) {
		super(x, y );
		this.id = id;
	}

	public String getId() {
		return id;
	}
	
	public boolean isSelected() {
		return selected;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
}
