/*
 * Builds one menu entry by inflating a horizontal or vertical item layout into itself, chosen by
 * the orientation given to the constructor, which calls onFinishInflate directly.
 * setSelectedWithLevel makes the item flash: a higher level can replace a lower one, the matching
 * drawable animation starts and the listener is told; deselecting restores the plain selector. The
 * size setters store width and height and call refreshLayout, which is empty here, as is
 * onLayoutReady.
 */
package app.ui.menu;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleria.war2victorylib.R;

/**
 * 菜单项
 */
public class MenuItemView extends RelativeLayout {
	// 上下文对象
	public Context context;
	public RelativeLayout itemLayout;
	// 层叠布局（用选择出作为背景）
	public View itemView;
	// 文字描述
	public TextView labelView;
	// 图标
	public ImageView iconView;
	// 水平垂直
	public int orientation;
	// 菜单项高度
	public int itemHeight;
	// 菜单项宽度
	public int itemWidth;
	// 索引
	public int index;

	public boolean selected;
	/**
	 * -1 means not flashing; otherwise the level of the current flash.
	 */
	public int flashLevel = -1;

	public SelectionListener menuListener;

	public MenuItemView(Context context, int or, boolean selected) {
		super(context);
		this.context = context;
		this.index = 0;
		this.orientation = or;
		this.selected = selected;
		// Called by hand because the view is built in code rather than inflated; it relies on
		// context and orientation being set above.
		onFinishInflate();
	}

	public void onLayoutReady() {
	}

	public void setSelectedWithLevel(boolean sel, int level) {
		// Repeating the current state does nothing, so a flashing item cannot move to a higher
		// level without first being deselected.
		if (sel == selected)
			return;

		if (sel) {
			// When selecting, level must exceed flashLevel; after a deselect flashLevel is -1, so
			// any level of 0 or more passes.
			if (level <= flashLevel)
				return;
		}

		selected = sel;
		flashLevel = level;

		if (sel) {
			int id = R.drawable.scene_button_flash_blue_anim;
			// Level 2 picks yellow and 3 red; 3 falls through into the empty cases, and 1 or any
			// other level keeps blue.
			switch (level) {
			case 2:
				id = R.drawable.scene_button_flash_yellow_anim;
				break;
			case 3:
				id = R.drawable.scene_button_flash_red_anim;
			case 1:
			default:
				break;
			}
			itemView.setBackgroundResource(id);
			AnimationDrawable drawable = (AnimationDrawable) itemView
					.getBackground();
			drawable.start();
			if (menuListener != null) {
				menuListener.onSelected(this, level);
			}
		} else {
			// flashLevel was just set to the passed level above; this puts it back to -1.
			flashLevel = -1;
			itemView.setBackgroundResource(R.drawable.button_menu_item_selector);
		}
	}

	public final void refreshLayout() {
	}

	/**
	 * 获取位置索引
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * 获取高度
	 */
	public int getItemHeight() {
		return itemHeight;
	}

	/**
	 * 获取宽度
	 */
	public int getItemWidht() {
		return itemWidth;
	}

	/**
	 * 水平 或 垂直
	 */
	public int getOrientation() {
		return orientation;
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// 加载布局
		if (orientation == 0)
			itemLayout = (RelativeLayout) LayoutInflater.from(context)
					.inflate(R.layout.anim_menu_item_horizontal, this);
		else
			itemLayout = (RelativeLayout) LayoutInflater.from(context)
					.inflate(R.layout.anim_menu_item_vertical, this);

		if (itemLayout == null) {
			return;
		}
		// 初始化词条，图标
		labelView = (TextView) itemLayout.findViewById(R.id.item_text);
		iconView = (ImageView) itemLayout.findViewById(R.id.item_icon);
		labelView.setTextSize(11);
		itemView = findViewById(R.id.menu_item);
		onLayoutReady();
	}

	/**
	 * 重写onSizeChange
	 */
	@Override
	public void onSizeChanged(int width, int height, int oldWidth,
			int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		if (width == itemWidth && height == itemHeight)
			return;
		refreshLayout();
	}

	/**
	 * 设置图标
	 */
	public void setIcon(int resId) {
		iconView.setImageResource(resId);
	}

	/**
	 * 设置索引值
	 */
	public void setIndex(int pos) {
		index = pos;
	}

	/**
	 * 设置高度
	 */
	public void setItemHeight(int h) {
		itemHeight = h;
		refreshLayout();
	}

	/**
	 * 设置宽度
	 */
	public void setItemWidth(int w) {
		itemWidth = w;
		refreshLayout();
	}

	public void setMenuFlashListener(SelectionListener listener) {
		menuListener = listener;
	}

	/**
	 * 菜单项点击事件
	 */
	public void setOnMenuItemClickListener(View.OnClickListener l) {
		itemView.setOnClickListener(l);
	}

	/**
	 * 设置菜单项文字描述
	 */
	public void setText(int resId) {
		labelView.setText(context.getText(resId));
	}
}
