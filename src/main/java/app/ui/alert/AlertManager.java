/*
 * Keeps one shared alert overlay: init builds the single instance from views that are already
 * inflated, and the static show and hide calls forward to it. showContent fills the title, body
 * and up to three buttons into the standard dialog, or places a custom view when the content has
 * no body view, then sets the static visible flag and calls the content's onShow. hide calls
 * onHide and then dismiss, which clears the flag and hides every layer unless the content asks to
 * stay open.
 */
package app.ui.alert;

import app.game.action.ScreenScale;
import app.ui.mainscene.MainSceneUi;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleria.war2victory.layout.view.AnimToast;
import com.belleria.war2victorylib.R;

public final class AlertManager {

	public final RelativeLayout buttonLayout;
	public final FrameLayout contentLayout;
	public final ViewGroup parent;
	public final ImageView closeButton;
	public final View root;
	public final TextView titleView;
	public final RelativeLayout dialogLayout;
	public AlertContent content;

	public static AlertManager instance;
	/**
	 * This flag is static rather than per instance, and showContent refuses new content while it
	 * is true.
	 */
	public static boolean visible;

	public FrameLayout customLayout;
	/**
	 * The game's toast, for notices about an alert's action.
	 */
	public AnimToast notice;

	public AlertManager(View alertLayout, final ViewGroup parentLayout) {
		this.root = alertLayout;
		this.parent = parentLayout;
		// swallow clicks so they do not reach the views behind the alert
		root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		this.dialogLayout = (RelativeLayout) parentLayout.findViewById(R.id.game_alert_layout);
		this.customLayout = (FrameLayout) parentLayout.findViewById(R.id.custom_game_alert_layout);

		this.contentLayout = (FrameLayout) parentLayout.findViewById(R.id.model_alert_content);
		this.buttonLayout = (RelativeLayout) parentLayout.findViewById(R.id.game_alert_bottom_layout);
		this.titleView = (TextView) parentLayout.findViewById(R.id.game_alert_title);
		this.closeButton = (ImageView) parentLayout.findViewById(R.id.exit_button_right_top);
		// MainSceneUi must be set up before init is called, since its toast is read here.
		this.notice = MainSceneUi.getInstance().animToast;
	}

	public static void hide() {
		if (instance != null) {
			if (instance.content != null) {
				// onHide runs before dismiss checks keepOpen, so it is called even when the alert
				// then stays on screen.
				instance.content.onHide();
			}
			instance.dismiss();
		}
	}

	public static AlertContent getContent() {
		return instance != null ? instance.content : null;
	}

	public static void init(View root, final ViewGroup layout) {
		if (instance == null)
			instance = new AlertManager(root, layout);
	}

	public static boolean isVisible() {
		return visible;
	}

	public static void show(Context context, AlertContent content) {
		if (instance != null)
			instance.showContent(context, content);
	}

	public final void dismiss() {
		if (visible) {
			// Content whose keepOpen returns true blocks every dismissal, including the close
			// button and the alert buttons.
			if (content.keepOpen()) {
				return;
			}
			visible = false;
			buttonLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
			parent.setVisibility(View.GONE);
			customLayout.setVisibility(View.GONE);
			root.setVisibility(View.GONE);
		}
	}

	public final void showContent(Context context, AlertContent content) {
		// An alert requested while another is showing is discarded rather than queued. A null
		// content is ignored too.
		if (!visible && content != null) {
			this.content = content;
			// A body view selects the standard dialog with title, close button and button row.
			// Otherwise the else branch shows customView alone and hides the dialog frame.
			if (content.contentView != null) {
				titleView.setText(content.title);

				if (content.hasCloseButton) {
					closeButton.setVisibility(View.VISIBLE);
					// A fresh listener is set on each show because every alert shares the same
					// close button.
					closeButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							hide();
						}
					});
				} else {
					closeButton.setVisibility(View.GONE);
				}

				// Left alignment adds 25 pixels of left padding and a different title background.
				// The centred style resets padding to zero so settings from the previous alert do
				// not carry over.
				if (content.titleLeftAligned) {
					titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
					titleView.setPadding(25, 0, 0, 0);
					titleView.setBackgroundResource(R.drawable.chat5);
				} else {
					titleView.setGravity(Gravity.CENTER);
					titleView.setPadding(0, 0, 0, 0);
					titleView.setBackgroundResource(R.drawable.alert_title);
				}
				// Views from the previous alert are removed first, because the same containers are
				// reused for every alert.
				contentLayout.removeAllViews();
				contentLayout.addView(content.contentView);
				buttonLayout.removeAllViews();
				if (content.buttons != null) {
					int buttonSize = content.buttons.size();
					RelativeLayout.LayoutParams layout;

					// One button fills the row. Two go to the left and right edges, and three go
					// left, centre and right. Entries past the third are not added, and an empty
					// list leaves the row empty.
					if (buttonSize == 1) {
						layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						buttonLayout.addView(content.buttons.get(0).getView(), layout);
					} else {
						if (buttonSize >= 1) {
							layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
							layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
							buttonLayout.addView(content.buttons.get(0).getView(), layout);
						}
						if (buttonSize >= 2) {
							layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
							// with three buttons the second one goes to the middle
							if (buttonSize > 2) {
								layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
							} else {
								layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							}
							buttonLayout.addView(content.buttons.get(1).getView(), layout);
						}
						if (buttonSize >= 3) {
							layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
							layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							buttonLayout.addView(content.buttons.get(2).getView(), layout);
						}
					}
				}

				root.setVisibility(View.VISIBLE);
				root.bringToFront();
				FrameLayout.LayoutParams parentLayoutParams;
				// Sizes are fractions of both screen sides using integer division. On a 1920 by
				// 1080 screen, Smal gives 960 by 540, Middle 1280 by 720 and Large 1536 by 864.
				// FullScreen fills the parent.
				if (content.size == AlertContent.AlertSize.Smal) {
				    parentLayoutParams = new FrameLayout.LayoutParams(ScreenScale.screenLongSide / 2,
				            ScreenScale.screenShortSide / 2);
				} else if (content.size == AlertContent.AlertSize.Middle) {
				    parentLayoutParams = new FrameLayout.LayoutParams(ScreenScale.screenLongSide * 2 / 3,
				            ScreenScale.screenShortSide * 2 / 3);
				} else if (content.size == AlertContent.AlertSize.Large) {
				    parentLayoutParams = new FrameLayout.LayoutParams(ScreenScale.screenLongSide * 4 / 5,
				            ScreenScale.screenShortSide * 4 / 5);
				} else {
				    parentLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				            FrameLayout.LayoutParams.FILL_PARENT);
				}
				parentLayoutParams.gravity = Gravity.CENTER;
				dialogLayout.setLayoutParams(parentLayoutParams);
				// The custom layer is hidden in case the previous alert used it.
				customLayout.setVisibility(View.GONE);
				parent.setVisibility(View.VISIBLE);
				parent.bringToFront();
				dialogLayout.setVisibility(View.VISIBLE);
				contentLayout.setVisibility(View.VISIBLE);
				buttonLayout.setVisibility(View.VISIBLE);

				contentLayout.bringToFront();
				buttonLayout.bringToFront();

			} else {
				dialogLayout.setVisibility(View.GONE);
				customLayout.removeAllViews();
				customLayout.addView(content.customView);
				root.setVisibility(View.VISIBLE);
				root.bringToFront();
				parent.setVisibility(View.VISIBLE);
				parent.bringToFront();
				customLayout.setVisibility(View.VISIBLE);
				customLayout.bringToFront();
			}
			// visible is set before onShow, so onShow sees the alert as showing and any show call
			// made from inside it is ignored.
			visible = true;
			content.onShow();
		}
	}

	public static AlertManager getInstance() {
		return instance;
	}

	public static void close() {
		hide();
	}

	public static void showDialog(Context context, AlertContent content) {
		show(context, content);
	}
}
