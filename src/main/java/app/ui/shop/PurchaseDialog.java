/*
 * Full-screen purchase alert for one StageInfo. It lists the stage's rewards in a grid through
 * PurchaseItemAdapter and offers close and buy buttons. Buy hides the alert first, then passes
 * ratio (cast to int), stageId and code to PurchaseManager. show puts this alert on the current
 * GameActivity.
 */
package app.ui.shop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.ui.alert.AlertContent;
import app.ui.alert.AlertManager;
import app.message.StageInfo;
import app.account.PurchaseManager;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;

public class PurchaseDialog extends AlertContent {

	public FrameLayout topFrame;
	public LinearLayout itemContainer;
	public FrameLayout emptyFrame;
	public ImageButton closeButton;
	public Context context;

	public PurchaseDialog(Context context, final StageInfo stage) {
		this.context = context;
		this.customView = View.inflate(context, R.layout.dialog_purchase, null);
		topFrame = (FrameLayout) customView.findViewById(R.id.frames);
		itemContainer = (LinearLayout) customView.findViewById(R.id.llay);
		emptyFrame = (FrameLayout) customView.findViewById(R.id.none);
		closeButton = (ImageButton) customView.findViewById(R.id.btn_close);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertManager.hide();
			}

		});
		Button purchaseButton = (Button) customView
				.findViewById(R.id.paybutton);
		String paybutton = context.getString(R.string.pay_button);
		// A non-null remark replaces the price label. Otherwise pay_button is formatted with the
		// integer ratio, so a ratio of 6.0 shows as 6.
		if (stage.remark != null) {
			purchaseButton.setText(stage.remark);
		} else {
			purchaseButton
					.setText(String.format(paybutton, "" + (int) stage.ratio));
		}

		purchaseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertManager.hide();
				PurchaseManager.getInstance().startPurchase(
						(int) stage.ratio, stage.stageId, stage.code, -1L);
			}

		});
		final GridView itemGrid = (GridView) customView
				.findViewById(R.id.inventory_grid_view);
		// The empty frame is shown whether or not the grid has any rewards.
		emptyFrame.setVisibility(View.VISIBLE);
		// A transparent selector stops touched cells from being highlighted.
		itemGrid.setSelector(new ColorDrawable(0));
		itemGrid.setAdapter(new PurchaseItemAdapter(stage, context));
		FrameLayout.LayoutParams lp_container = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		lp_container.gravity = Gravity.CENTER;
		size = AlertSize.FullScreen;
	}

	public void show() {
		AlertManager.show(GameActivity.instance, this);
	}
}
