/*
 * Shows the details of one TreasureItem in a two-pane window and sends the server requests for
 * acting on it. createContentView fills the icon, name, count, price and description views.
 * createBottomView then inflates one of two button layouts by item category, wires the buttons,
 * and calls refreshView, which reloads the item from TableLookup and sets which buttons are shown
 * and enabled. Button handlers send numbered protocol messages through GameData, show the loading
 * overlay, and update treasureItem and the views when the matching reply arrives. All handlers
 * share the treasureItem field, and each refresh replaces it.
 */
package app.battle.popup;

import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.payload.AddressInfo;
import app.net.message.payload.ByteLongArrayMessage;
import app.net.message.payload.DetailMessage;
import app.net.message.payload.IdMessage;
import app.net.message.payload.ItemDetailMessage;
import app.net.message.payload.ItemListMessage;
import app.net.message.payload.SecondaryLongArrayMessage;
import app.net.message.reply.TreasureItem;
import app.battle.dialog.MessageDialog;
import app.game.action.DialogHelper;
import app.game.action.SoundPlayer;
import app.game.lookup.TableLookup;
import app.medal.ui.MedalTextColor;
import app.scene.util.NumberUtils;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;
import app.ui.mainscene.MainSceneUi;

import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class TreasureDetailPanel extends TwoPaneWindow implements ImageLoader.LoadCallback {

	public TextView nameText, countText, recyclePriceText, introText;
	public Button useButton;
	public Button batchUseButton;
	public ImageView treasureIcon;
	public TreasureItem treasureItem;
	/**
	 * When non-zero, refreshView takes the item at this index from the item list of a newly
	 * created 12005 message instead of the lookup result.
	 */
	public int selectedIndex = 0;
	public LinearLayout recyclePriceLayout;
	/**
	 * Set by refreshView from useState: any non-zero value counts as in use and hides the use and
	 * batch use buttons.
	 */
	public boolean inUse;
	public Button recycleButton;
	public ImageView lockIcon;
	public Button lockButton;

	public TreasureDetailPanel(TabWindow parentTab, TreasureItem treasureItem) {
		super(GameActivity.instance, parentTab);
		this.setTitleRes(R.string.nv01s140);
		this.treasureItem = treasureItem;
	}

	@Override
	public View createContentView() {
		View layout = super.createContentView();
		treasureIcon = (ImageView) layout.findViewById(R.id.treasure_icon);
		byte type = treasureItem.category;
		// A bitmap is returned at once when already available; otherwise the default image is
		// shown, and onImageLoaded swaps in the icon when the load finishes, because this panel is
		// passed as the callback.
		Bitmap bitmap = ImageLoader.loadByIdAsync(treasureItem.iconId, SpriteType.cimelia, this);
		if (bitmap != null) {
			treasureIcon.setImageBitmap(bitmap);
		} else {
			treasureIcon.setImageBitmap(ImageLoader.loadResource(R.drawable.net_img_default));
		}

		lockIcon = (ImageView) layout.findViewById(R.id.lock_icon);
		// The lock marker applies only to categories 9 and 6 and shows when lockState is 1;
		// refreshView repeats this check after reloading the item.
		if(treasureItem.category == 9 || treasureItem.category == 6){
			lockIcon.setVisibility(treasureItem.lockState == 1 ? View.VISIBLE : View.GONE );
		}else{
			lockIcon.setVisibility(View.GONE);
		}
		
		nameText = (TextView) layout.findViewById(R.id.treasure_name);
		refreshName();
		countText = (TextView) layout.findViewById(R.id.treasure_count);
		recyclePriceLayout = (LinearLayout) layout.findViewById(R.id.treasure_recycle_price_layout);
		recyclePriceText = (TextView) layout.findViewById(R.id.recycle_price);
		introText = (TextView) layout.findViewById(R.id.panel_introduction_text);
		refreshDescription();
		TextView suitDescText = (TextView) layout.findViewById(R.id.suit_equipment_desc_text);
		// Html.fromHtml ignores raw line breaks, so each newline becomes a <br /> tag before the
		// suit description is parsed.
		if (treasureItem.category == 6 && !TextUtils.isEmpty(treasureItem.suitDesc)) {
			suitDescText.setText(Html.fromHtml(treasureItem.suitDesc.replace("\n", "<br />")));
			suitDescText.setVisibility(View.VISIBLE);
		} else {
			suitDescText.setVisibility(View.GONE);
		}
		return layout;
	}
	
	/**
	 * Opens the same confirm dialog as the use button, but passes the parent window rather than
	 * this panel.
	 */
	public void openUseDialog(){
		AlertManager.show(activity, new BattleConfirmDialog(activity, this.getParentWindow(), this.treasureItem));
	}

	/**
	 * Category 9 gets the medal layout with lock, recycle, decompose, baptize and upgrade buttons;
	 * every other category gets the layout with lock, recycle, use and batch use. refreshView must
	 * run after binding because it sets visibility and enabled state on those buttons and writes
	 * to the text views set in createContentView.
	 */
	@Override
	public View createBottomView() {
		View layout = null;
		if(treasureItem.category == 9){
			layout = View.inflate(activity, R.layout.treasure_item_bottom_medal, null);
			bindMedalButtons(layout);
		} else {
			layout = View.inflate(activity, R.layout.treasure_item_bottom, null);
			bindBottomButtons(layout);
		}
		refreshView();
		return layout;
	}
	public Button getUseButton() {
		return useButton;
	}

	/**
	 * batchUseButton is never assigned for this layout, which is why refreshView null-checks it.
	 */
	public final void bindMedalButtons(View layout) {
		useButton = (Button) layout.findViewById(R.id.use_button);
		recycleButton = (Button) layout.findViewById(R.id.recycle_button);
		lockButton = (Button) layout.findViewById(R.id.lock_button);
		// A lockState other than 0 or 1 keeps the button text from the layout.
		if(treasureItem.lockState == 1){
			lockButton.setText(R.string.nv01s975);
		}else if(treasureItem.lockState == 0){
			lockButton.setText(R.string.nv01s974);
		}
		lockButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ByteLongArrayMessage pro = (ByteLongArrayMessage)GameData.getInstance().createProtocol(12047);
				long id = treasureItem.id;
				long[] ids = new long[]{
						id
				};
			
				// Sends the flipped state (0 becomes 1, 1 becomes 0) with a one-element id array;
				// the stored lockState flips only when the 12047 reply arrives, so a second tap
				// before then asks for the same state again.
				pro.setTypeAndValues((byte)(treasureItem.lockState ^ 1), ids);
				activity.showLoading();
				GameData.getInstance().addListener(new ProtocolListener() {
					
					@Override
					public void onProtocolFinished(Protocol protocol) {
						switch (protocol.messageId) {
						case 12047:
							activity.hideLoading();
							// XOR keeps a 0 or 1 value in that range: starting from 1, 1 ^ 1 gives
							// 0, which sets text nv01s974 and hides the lock icon.
							treasureItem.lockState ^= 1;
							if(treasureItem.lockState == 1){
								lockButton.setText(R.string.nv01s975);
								lockIcon.setVisibility(View.VISIBLE);
							}else if(treasureItem.lockState == 0){
								lockButton.setText(R.string.nv01s974);
								lockIcon.setVisibility(View.GONE);
							}else{
								return;
							}
							break;

						default:
							break;
						}
						
					}
				}, 12047);
			}
		});
		recycleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				onRecycleClick();
			}
		});

		Button decomposeButton = (Button) layout.findViewById(R.id.decompose_button);
		decomposeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				DecomposePanel panel = new DecomposePanel(TreasureDetailPanel.this, treasureItem);
				activity.windowManager.show(panel);
			}
		});
		Button baptizeButton = (Button) layout.findViewById(R.id.baptize_button);
		baptizeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				
				GameActivity.instance.showLoading();
				// Details are fetched by id and quality first; BaptizePanel opens only when the
				// 12010 reply has stateCode 1, otherwise the server error message is shown.
				ItemDetailMessage pro = (ItemDetailMessage) GameData.getInstance().createProtocol(12010);
				pro.setIdAndKind(treasureItem.id, treasureItem.quality);
				GameData.getInstance().addListener(new ProtocolListener() {
					
					@Override
					public void onProtocolFinished(Protocol protocol) {
						if (protocol.messageId == 12010) {
							//返回
							activity.hideLoading();
							if (protocol.stateCode == 1) {
								//成功
								BaptizePanel panel = new BaptizePanel(activity,
										TreasureDetailPanel.this, treasureItem);
								activity.windowManager.show(panel);
							} else {
								//报错
								MainSceneUi.getInstance().animToast.showError(protocol.errorMessage);
							}
						}
					}
				}, pro.messageId);
			}
		});
		Button upgradeButton = (Button) layout.findViewById(R.id.upgrade_button);
		upgradeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				GameActivity.instance.showLoading();
				// Upgrading takes two round trips: 12007 fetches the values shown in the confirm
				// text, and only the confirm button sends the 12008 request.
				DetailMessage pro = (DetailMessage) GameData.getInstance().createProtocol(12007);
				pro.setId(treasureItem.id);
				GameData.getInstance().addListener(new ProtocolListener() {

					@Override
					public void onProtocolFinished(Protocol protocol) {
						if (protocol.messageId == 12007) {
							activity.hideLoading();
							if (protocol.stateCode == 1) {
								AddressInfo pro = ((DetailMessage) protocol).getInfo();
								StringBuilder text = new StringBuilder();
								text.append(activity.getText(R.string.medal_cur_property))
										.append(pro.street + "<br>")
										.append(activity.getText(R.string.medal_updated_property))
										.append(pro.city + "<br>");

								// Both values are formatted and parsed back to integers for the
								// comparison; when region is the larger one, for example 500
								// against 300, region is printed in bold red.
								String preLevelHighPro = NumberUtils.format(pro.region);
								String curLevelHighPro = NumberUtils.format(pro.country);
								if (Integer.valueOf(preLevelHighPro) > Integer.valueOf(curLevelHighPro)) {
									text.append(activity.getText(R.string.medal_update_required))
											.append("<font color='red'><b>").append(pro.region).append("</b></font><br>");
								} else {
									text.append(activity.getText(R.string.medal_update_required))
											.append(pro.region + "<br>");
								}
								text.append(activity.getText(R.string.medal_update_has));
								text.append(pro.country);
								MessageDialog dialog = DialogHelper.createConfirmDialog("", new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										GameActivity.instance.showLoading();
										IdMessage pro = (IdMessage) GameData.getInstance().createProtocol(12008);
										pro.setId(treasureItem.id);
										// The request itself is passed to addOnceListener; inside,
										// the same listener object is registered again for 8005
										// and 12005 so it also receives the item list reply.
										GameData.getInstance().addOnceListener(new ProtocolListener() {

											@Override
											public void onProtocolFinished(Protocol protocol) {
												switch (protocol.messageId) {
												case 12008:
													// On success a 12005 item list request for the
													// item's page is created, and the loading overlay
													// stays up until the 12005 case refreshes the view.
													if (protocol.stateCode == 1) {
														ItemListMessage itemListMsg = (ItemListMessage) GameData.getInstance().createProtocol(
																12005);
														itemListMsg.setItemId(treasureItem.page);
														GameData.getInstance().addListener(this, 8005, 12005);
													} else {
														activity.hideLoading();
														MainSceneUi.getInstance().animToast.showError(protocol.errorMessage);
													}
													break;
												case 12005:
													refreshView();
													activity.hideLoading();
													MainSceneUi.getInstance().animToast.show(R.string.medal_update_success);
													break;
												default:
													break;
												}

											}
										}, pro);

									}
								});

								dialog.setMessageSpanned(Html.fromHtml(text.toString()));
								AlertManager.show(activity, dialog);
							} else {
								MainSceneUi.getInstance().animToast.showError(protocol.errorMessage);
							}
						}
					}
				}, pro.messageId);

			}
		});
	}

	@Override
	public void onHide() {
		// nothing

	}

	/**
	 * The lock button here is kept only when treasureItem.type, not category, is 6, and it uses
	 * message 12048; for any other type it is hidden.
	 */
	public final void bindBottomButtons(View layout) {
		layout.setVisibility(View.VISIBLE);
		lockButton = (Button) layout.findViewById(R.id.lock_button);
		if(treasureItem.type == 6){
			if(treasureItem.lockState == 1){
				lockButton.setText(R.string.nv01s975);
			}else if(treasureItem.lockState == 0){
				lockButton.setText(R.string.nv01s974);
			}
			lockButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SecondaryLongArrayMessage pro = (SecondaryLongArrayMessage)GameData.getInstance().createProtocol(12048);
					long id = treasureItem.id;
					long[] ids = new long[]{
							id
					};
					// Same flip rule as the medal lock: the target state is lockState ^ 1, and the
					// stored value flips only when the 12048 reply arrives.
					pro.setTypeAndValues((byte)(treasureItem.lockState ^ 1), ids);
					activity.showLoading();
					GameData.getInstance().addListener(new ProtocolListener() {
						@Override
						public void onProtocolFinished(Protocol protocol) {
							switch (protocol.messageId) {
							case 12048:
								activity.hideLoading();
								treasureItem.lockState ^= 1;
								if(treasureItem.lockState == 1){
									lockButton.setText(R.string.nv01s975);
									lockIcon.setVisibility(View.VISIBLE);
								}else if(treasureItem.lockState == 0){
									lockButton.setText(R.string.nv01s974);
									lockIcon.setVisibility(View.GONE);
								}else{
									return;
								}
								break;

							default:
								break;
							}
							
						}
					}, 12048);
				}
			});
		}else{
			lockButton.setVisibility(View.GONE);
		}

		recycleButton = (Button) layout.findViewById(R.id.recycle_button);
		recycleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				onRecycleClick();
			}
		});

		
		useButton = (Button) layout.findViewById(R.id.use_button);
		useButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				AlertManager.show(activity, new BattleConfirmDialog(activity, TreasureDetailPanel.this,
						treasureItem));
			}
		});

		batchUseButton = (Button) layout.findViewById(R.id.batch_use_button);
		batchUseButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				BatchUseDialog panel = new BatchUseDialog(TreasureDetailPanel.this, treasureItem);
				activity.windowManager.show(panel);
			}
		});
		
		// This first rule shows batch use for usage 2 or 0, but createBottomView calls refreshView
		// right after, which also shows it for usage 5 and 3 when the item is not in use.
		if (treasureItem.usage == 2 || treasureItem.usage == 0) {
			batchUseButton.setVisibility(View.VISIBLE);
		} else {
			batchUseButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRemove() {
		// nothing

	}

	/**
	 * Colour follows category: 6 takes the rank colour from TableLookup, 9 the quality colour from
	 * MedalTextColor, and any other category white.
	 */
	public final void refreshName() {
		nameText.setText(treasureItem.name);
		if (treasureItem.category == 6) {
			TableLookup.setRankColor(treasureItem.rank, nameText);
		} else if (treasureItem.category == 9) {
			MedalTextColor.setQualityColor(nameText, treasureItem.quality);
		} else {
			nameText.setTextColor(activity.getResources().getColor(R.color.white));
		}

	}

	@Override
	public void onDeselected() {
		// nothing

	}

	public final void refreshDescription() {
		// Turns the two-character sequence backslash-n stored in the description into real line
		// breaks.
		String text = treasureItem.description.replace("\\n", "\n");
		introText.setText(text);
	}

	@Override
	public void onSelected() {
		// nothing

	}

	/**
	 * With a null item or a count of 0 or less, requestTreasure is called instead of opening the
	 * recycle dialog.
	 */
	public void onRecycleClick() {
		if (treasureItem != null && treasureItem.count > 0) {
			RecycleDialog panel = new RecycleDialog(this, treasureItem);
			activity.windowManager.show(panel);
		} else {
			requestTreasure();
		}
	}

	/**
	 * Only shows loading and registers a listener for 8005, 12001 and 12005; no message is created
	 * here. When a 12005 reply arrives it hides loading and shows the data_error toast, and the
	 * onHide call does nothing in this class.
	 */
	public final void requestTreasure() {
		GameActivity.instance.showLoading();
		GameData.getInstance().addListener(new ProtocolListener() {

			@Override
			public void onProtocolFinished(Protocol protocol) {
				if (protocol.messageId == 12005) {
					TreasureDetailPanel.this.onHide();
					activity.hideLoading();
					MainSceneUi.getInstance().animToast.show(R.string.data_error);
				}
			}
		}, 8005, 12001, 12005);
	}

	@Override
	public void onRefresh() {
		refreshView();
	}

	/**
	 * Replaces treasureItem with its current table entry: types other than 6 and 9 are looked up
	 * by code, 6 and 9 by id. If the lookup returns null, the field stays null and this and every
	 * later refresh stop at the first check.
	 */
	public final void refreshView() {
		if (treasureItem == null)
			return;
		int type = treasureItem.type;
		if (type != 6 && type != 9) {
			treasureItem = TableLookup.findItemByCode(type, treasureItem.code);
		} else {
			treasureItem = TableLookup.getItemByCategory(type, treasureItem.id);
		}
		if (treasureItem == null)
			return;

		if (selectedIndex != 0) {
			ItemListMessage pro = (ItemListMessage) GameData.getInstance().createProtocol(12005);
			treasureItem = pro.items.get(selectedIndex);
		}

		// check in use
		if (treasureItem.useState == 0) {
			inUse = false;
		} else {
			inUse = true;
		}

		// The count shows as x plus the number, so 3 gives x3; the price shows as its name, then
		// x, then its value.
		countText.setText("x" + treasureItem.count);
		recyclePriceText.setText(treasureItem.priceName + "x" + treasureItem.priceValue);

		// A price of 0 or less hides both the recycle button and its price row.
		if (treasureItem.priceValue <= 0) {
			recycleButton.setVisibility(View.GONE);
			recyclePriceLayout.setVisibility(View.GONE);
		} else {
			recycleButton.setVisibility(View.VISIBLE);
			recyclePriceLayout.setVisibility(View.VISIBLE);
		}

		if (inUse) {
			useButton.setVisibility(View.GONE);
			if (batchUseButton != null) {
				batchUseButton.setVisibility(View.GONE);
			}
		} else {
			useButton.setVisibility(View.VISIBLE);
			// batchUseButton is null for the medal layout; for the default layout it shows when
			// the item is not in use and usage is 0, 2, 3 or 5.
			if (batchUseButton != null && (treasureItem.usage == 2 || treasureItem.usage == 0 
					|| treasureItem.usage == 5 || treasureItem.usage == 3)) {
				batchUseButton.setVisibility(View.VISIBLE);
			} else if (batchUseButton != null) {
				batchUseButton.setVisibility(View.GONE);
			}
		}

		// With a count below 1 the action buttons stay in place but are disabled.
		if (treasureItem.count < 1) {
			recycleButton.setEnabled(false);
			useButton.setEnabled(false);
			if (batchUseButton != null) {
				batchUseButton.setEnabled(false);
			}
		} else {
			recycleButton.setEnabled(true);
			useButton.setEnabled(true);
			if (batchUseButton != null) {
				batchUseButton.setEnabled(true);
			}
		}

		refreshDescription();
		refreshName();
		if(treasureItem.category == 9 || treasureItem.category == 6){
			lockIcon.setVisibility(treasureItem.lockState == 1 ? View.VISIBLE : View.GONE );
		}else{
			lockIcon.setVisibility(View.GONE);
		}
	}

	@Override
	public View createLeftView() {
		View layout = View.inflate(activity, R.layout.stockpile_use_left_layout, null);
		return layout;
	}

	@Override
	public View createRightView() {
		View layout = View.inflate(activity, R.layout.stockpile_use_right_layout, null);
		return layout;
	}

	/**
	 * Called when the async load started in createContentView finishes; the path argument is not
	 * used.
	 */
	@Override
	public void onImageLoaded(Bitmap image, String path) {
		treasureIcon.setImageBitmap(image);
		treasureIcon.invalidate();
	}

}
