/*
 * Wraps an inflated page bar layout that holds a content area, a current-page label, a total-page
 * label and a hidden jump form. Tapping the current-page label swaps the labels and content for
 * the input field and the OK and cancel buttons. OK parses the typed number and, when it names
 * another page within range, passes it to the registered PageSelectListener; the bar then goes
 * back to its normal view. Callers keep the labels in step by calling setCurrentPage and
 * setPageAmount themselves.
 */
package app.ui.menu;

import app.game.action.GameUtils;
import app.game.action.SoundPlayer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belleria.war2victorylib.R;

/**
 * 分页控制条，由当前页和页码两部分组成<br>
 * <li> 内容是所有控件的容器，通过{@link #setContent(View)}设置<br>
 * <li> 页码作为可点击的按钮显示，用户点击后显示输入栏；然后可以输入页码进行跳转；
 * 或者点击取消按钮重置UI
 */
public class PageBar {
	
	// -------------------------------
	// Fields
	// -------------------------------
	
	/** 控件按钮：ok */
	public final Button okButton;
	
	/** 控件按钮：取消 */
	public final Button cancelButton;
	
	/** 当前页 */
	public final TextView currentText;
	/** 总页数 */
	public final TextView amountText;
	/** 跳转栏 */
	public final EditText inputField;
	
	/** 容器 */
	public final ViewGroup root;
	/** 内容 */
	public final FrameLayout bottomGroup;
	/** 内容LayoutPrams */
	public final FrameLayout.LayoutParams layoutParams;
	
	/** 当前页 */
	public int currentPage;
	/** 总页数 */
	public int pageAmount;
	
	/** 选择监听器 */
	public PageSelectListener listener;
	
	// -------------------------------
	// Constructor
	// -------------------------------
	
	public PageBar(Context context) {
		// Content added through setContent fills the container's width and takes its own height.
		layoutParams = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT,
			FrameLayout.LayoutParams.WRAP_CONTENT);
		
		root = (ViewGroup) View.inflate(context, R.layout.page_bottom_layout, null);
		currentText = (TextView) root.findViewById(R.id.page_current);
		amountText = (TextView) root.findViewById(R.id.page_amount);
		inputField = (EditText) root.findViewById(R.id.page_input);
		okButton = (Button) root.findViewById(R.id.page_button_ok);
		cancelButton = (Button) root.findViewById(R.id.page_button_cancel);
		bottomGroup = (FrameLayout) root.findViewById(R.id.bottom_view_group);
		
		// 显示输入栏，隐藏页码
		currentText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				
				inputField.setVisibility(View.VISIBLE);
				okButton.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.VISIBLE);

				bottomGroup.setVisibility(View.GONE);
				currentText.setVisibility(View.GONE);
				amountText.setVisibility(View.GONE);

				inputField.setText("");
			}
		});
		// 跳转
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				
				int page = GameUtils.parseIntSafe(
					inputField.getText().toString());
				
				// Only a page other than the current one and within 1..pageAmount is reported, so
				// pages count from 1; e.g. with 5 pages on page 2, typing 2, 0 or 6 only closes
				// the form.
				if (page != currentPage && page > 0 && page <= pageAmount) {
					notifyPageSelected(page);
				}
				resetInput();
			}
		});
		// 取消
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				
				resetInput();
			}
		});
		// The bar starts with both labels showing 0, so no typed page passes the range check until
		// setPageAmount is called.
		setCurrentPage(0);
		setPageAmount(0);
	}
	
	// -------------------------------
	// Public
	// -------------------------------
	
	/**
	 * 重置为初始状态
	 */
	public void resetInput() {
		// Restores the normal view, with the content and page labels shown and the jump form taken
		// out of the layout by GONE.
		inputField.setText("");

		bottomGroup.setVisibility(View.VISIBLE);
		currentText.setVisibility(View.VISIBLE);
		amountText.setVisibility(View.VISIBLE);

		inputField.setVisibility(View.GONE);
		okButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
	}
	
	/**
	 * 隐藏页码、输入框和按钮
	 */
	public void hideControls() {
		// INVISIBLE keeps the hidden views' space, so the bar's layout does not shift; resetInput
		// brings the labels back.
		currentText.setVisibility(View.INVISIBLE);
		amountText.setVisibility(View.INVISIBLE);
		
		inputField.setVisibility(View.INVISIBLE);
		okButton.setVisibility(View.INVISIBLE);
		cancelButton.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 获取页数栏的容器
	 */
	public ViewGroup getRoot() {
		return root;
	}
	
	/**
	 * 发送翻页消息
	 * @param page 指定页
	 */
	public final void notifyPageSelected(int page) {
		// With no listener set, a selected page is silently dropped.
		if (listener != null) {
			listener.onPageSelected(page);
		}
	}

	/**
	 * 设置总页数
	 * @param amount 总页数
	 */
	public void setPageAmount(int amount) {
		pageAmount = amount;
		// Shown as a slash followed by the count, e.g. "/12", to sit beside the current page
		// label.
		amountText.setText("/" + Integer.toString(amount));
	}
	
	/**
	 * 设置底部容器的显示内容
	 * @param content 待显示内容
	 */
	public void setContent(View content) {
		// Only one content view is kept, because any earlier one is removed first.
		bottomGroup.removeAllViews();
		bottomGroup.addView(content, layoutParams);
	}
	
	/**
	 * 设置当前页
	 * @param page 当前页
	 */
	public void setCurrentPage(int page) {
		currentPage = page;
		currentText.setText(Integer.toString(page));
	}
	
	/**
	 * 设置选择监听器
	 * @param l 监听器
	 */
	public void setListener(PageSelectListener l) {
		listener = l;
	}
	
	// -------------------------------
	// inner class
	// -------------------------------
	
	/**
	 * 页面选择监听器
	 */
	public static interface PageSelectListener {
		
		/**
		 * 翻转到指定页调用
		 * @param page 页面索引值
		 */
		void onPageSelected(int page);
	}
}
