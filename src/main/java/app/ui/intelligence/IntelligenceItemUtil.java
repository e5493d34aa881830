/*
 * Fills one row of the intelligence report list from an AlarmItem. inflateItemView creates the row
 * and stores its child views in a ReportDetailHolder kept as the view's tag. bindItem then reads
 * the report at a position in holder.reports and sets the icon, title, target, countdown, status
 * text, colors and click handlers. Every click handler writes into the one static controller
 * request and starts either an ArmyInfoTask (type 93) or an AllianceArmyTask (type 95), so fields
 * left by an earlier click carry over. loadIcon and getTargetIconName map a report category to an
 * image source or an asset name.
 */
package app.ui.intelligence;

import app.core.request.ActionRequest;
import app.army.task.AllianceArmyTask;
import app.army.task.ArmyInfoTask;
import app.city.stats.CityIconTables;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.data.ArmyIntelList;
import app.net.data.CityEntry;
import app.net.message.config.FieldInfo;
import app.net.message.config.FieldListResponse;
import app.net.packet.AlarmItem;
import app.ui.dialog.TabWindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class IntelligenceItemUtil {
	
	/**
	 * Shared by every row and every click, and handlers overwrite only the fields they need. For
	 * example, targetId and owner from the last type 93 click are still set when a type 95 request
	 * is built.
	 */
	public static ActionRequest	controller	= new ActionRequest();
	
	public static ActionRequest getController() {
		return controller;
	}
	
	public static View inflateItemView(ReportDetailHolder holder) {
		View child = LayoutInflater.from(GameActivity.instance).inflate(R.layout.intelligence_list_item_army, null);
		holder.icon = (ImageView) child.findViewById(R.id.img_intell_icon);
		holder.title = (TextView) child.findViewById(R.id.txt_intell_type);
		holder.typeText = (TextView) child.findViewById(R.id.txt_intell_state);
		holder.statusIcon = (ImageView) child.findViewById(R.id.img_target_icon);
		holder.statusText = (TextView) child.findViewById(R.id.txt_target_type);
		holder.posText = (TextView) child.findViewById(R.id.txt_target_pos);
		holder.rightPanel = (LinearLayout) child.findViewById(R.id.llayout_remain_time);
		holder.leftPanel = (LinearLayout) child.findViewById(R.id.layout_destination);
		holder.timeText = (TextView) child.findViewById(R.id.txt_remain_time);
		
		child.setTag(holder);
		
		return child;
	}
	
	/**
	 * Categories 1 and 2 share one flag, -3 to -7 map to the same names as 3 to 7, and 14 reuses
	 * the flag of 9. Any other value, such as 0 or 15, falls through to flag_rt_0.
	 */
	public static String getTargetIconName(int category) {
		switch (category) {
		case 1:
		case 2:
			return "flag_rt_2";
		case 4:
			return "f1102_1";
		case 3:
			return "f1102_3";
		case 5:
			return "f1102_8";
		case 6:
			return "f1102_2";
		case 7:
			return "f1102_4";
		case 8:
			return "flag_rt_8";
		case 9:
			return "flag_rt_9";
		case 10:
			return "flag_rt_10";
		case 11:
			return "flag_rt_11";
		case -3:
			return "f1102_3";
		case -4:
			return "f1102_1";
		case -5:
			return "f1102_8";
		case -6:
			return "f1102_2";
		case -7:
			return "f1102_4";
		case 12:
		case 13:
		case -12:
		case -13:
			return "f1102_6";
		case 14:
			return "flag_rt_9";
		case 20:
			return "f1102_5";
		}
		return "flag_rt_0";
	}
	
	/**
	 * position must index holder.reports, and a non-negative state or level must be within the
	 * CityIconTables arrays it indexes. A negative state shows the default image and string S10198
	 * instead.
	 */
	public static void bindItem(View item, final ReportDetailHolder holder, final int position, final TabWindow window) {
		final AlarmItem report = holder.reports.get(position);
		Context context = GameActivity.instance;
		int[] tipIds = CityIconTables.tipIds;
		String[] resources = CityIconTables.assetKeys;
		
		// title
		if (report.state < 0) {
			holder.title.setText(R.string.S10198);
			holder.icon.setImageResource(R.drawable.net_img_default);
		} else {
			ImageLoader.showImage(resources[report.state], SpriteType.intelligence,
					holder.icon);
			holder.title.setText(tipIds[report.state]);
		}
		
		// 目标
		if (report.state == 5) {
			// 状态为5时不显示目标
			holder.leftPanel.setVisibility(View.INVISIBLE);
		} else {
			IntelligenceItemUtil.loadIcon(holder.statusIcon, report.category, report.deviceName);
			// A negative category shows string S10198 instead of the report's content, but the
			// icon is still loaded for that category.
			String statusText =
					report.category >= 0 ? report.content : context.getText(R.string.S10198).toString();
			holder.statusText.setText(statusText);
			
			// startPos and endPos are printed as a coordinate pair, so 12 and 34 give [12,34]. A
			// negative startPos clears the text.
			if (report.startPos >= 0) {
				holder.posText.setText("[" + report.startPos + "," + report.endPos + "]");
			} else {
				holder.posText.setText("");
			}
			holder.leftPanel.setVisibility(View.VISIBLE);
		}
		
		// 倒计时
		if (report.endTime > 0 && report.state >= 0) {
			holder.rightPanel.setVisibility(View.VISIBLE);
			// endTime is scaled by 1000 before formatting, so 90 is passed as 90000. A countdown
			// shows only for a positive endTime on a non-negative state.
			holder.timeText.setText(GameUtils.formatCountdown(report.endTime * 1000));
		} else {
			holder.rightPanel.setVisibility(View.INVISIBLE);
		}
		
		// 状态
		int[] statusTextIds = CityIconTables.statusTextIds;
		if (report.level >= 0) {
			holder.typeText.setText(statusTextIds[report.level]);
		} else {
			holder.typeText.setText(statusTextIds[4]);
		}
		
		// Level 2 rows outside states 5 and 6 get red text and first a type 93 handler, which the
		// block below may replace. Every other row gets the default handler in the else branch.
		if (report.level == 2 && (report.state != 5 && report.state != 6)) {
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte) 0);
					
					AlarmItem arm = holder.reports.get(position);
					getController().type = 93;
					getController().targetId = arm.id;
					getController().item = arm;
					getController().owner = window;
					getController().mode = 0;
					new ArmyInfoTask(getController()).execute();
				}
			});
			int color = context.getResources().getColor(R.color.red);
			setTextColors(holder, color);
			
			ArmyIntelList listData = (ArmyIntelList) GameData.getInstance().getProtocol(2001);
			FieldListResponse fieldData =
					(FieldListResponse) GameData.getInstance().getProtocol(15006);
			
			// 按坐标是否出现在列表中标记 selected 与 read
			for (int i = 0; i < listData.count; i++) {
				// selected is cleared on each mismatch and set on the first match, so after the
				// loop it is true only if some entry has these coordinates. When count is 0 the
				// loop does not run, and selected keeps the value it had before.
				CityEntry entry = listData.entries.get(i);
				if (entry.x == report.startPos && entry.y == report.endPos) {
					report.selected = true;
					break;
				}
				report.selected = false;
			}
			if (!report.selected) {
				for (int i = 0; i < fieldData.fieldCount; i++) {
					FieldInfo entry = fieldData.fields.get(i);
					if (entry.posX == report.startPos && entry.posY == report.endPos) {
						report.selected = true;
						break;
					}
					report.selected = false;
				}
			}
			// read uses code and index as the coordinate pair. It follows the same
			// reset-on-mismatch rule and has the same empty-list case as selected.
			for (int i = 0; i < listData.count; i++) {
				CityEntry entry = listData.entries.get(i);
				if (entry.x == report.code && entry.y == report.index) {
					report.read = true;
					break;
				}
				report.read = false;
			}
			
			// State 3 disables the row, so its click handler does not fire.
			if (report.state != 3) {
				item.setEnabled(true);
				// When either flag is set, this handler replaces the type 93 handler set above.
				if (report.read || report.selected) {
					item.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							SoundPlayer.playButtonSound((byte) 0);

							// Only battleId and type are set here; the other controller fields
							// keep whatever an earlier click left.
							getController().battleId = report.updateTime;
							getController().type = 95;
							GameActivity.instance.windowManager.dismissAll();
							new AllianceArmyTask(getController()).execute();
						}
					});
				}
			} else {
				item.setEnabled(false);
			}
			
			// Level 2 rows never show the countdown, even when the check above made it visible.
			holder.rightPanel.setVisibility(View.INVISIBLE);
		} else {
			int color = context.getResources().getColor(R.color.white);
			setTextColors(holder, color);
			
			holder.title.setTextColor(context.getResources().getColor(R.color.golden));
			// Re-enables the row, so a view bound earlier with state 3 becomes clickable again.
			item.setEnabled(true);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte) 0);
					
					AlarmItem arm = holder.reports.get(position);
					getController().type = 93;
					getController().targetId = arm.id;
					getController().item = arm;
					getController().owner = window;
					getController().mode = 0;
					new ArmyInfoTask(getController()).execute();
				};
			});
		}
		
		// 状态为6且无剩余时间时显示0
		if (report.endTime <= 0 && report.state == 6) {
			// Placed last so it overrides the INVISIBLE set by the countdown check and by the
			// level 2 branch.
			holder.rightPanel.setVisibility(View.VISIBLE);
			holder.timeText.setText(GameUtils.formatCountdown(0));
		}
	}
	
	/**
	 * 加载图标资源
	 */
	public static void loadIcon(ImageView target, int category, String resName) {
		// Categories 1 and 2 take a bitmap from the scene's city icon cache, and 4 loads a badge
		// asset directly; both return early. The rest go through showImage with a sprite type: 3
		// nuclear, 6 and 9 campaign, 0 map, and any other value, negatives included, maptile. The
		// empty-string concatenation turns a null resName into the text "null".
		Bitmap image = null;
		SpriteType resType;
		switch (category) {
		case 1:
		case 2:
			image = GameActivity.instance.getSceneHolder().getIconCache().getCityIcon("" + resName);
			target.setImageBitmap(image);
			return;
		case 4:
			image = ImageLoader.loadAssetPng("" + resName, SpriteType.badget);
			target.setImageBitmap(image);
			return;
		case 3:
			resType = SpriteType.nuclear;
			break;
		case 6:
		case 9:
			resType = SpriteType.campaign;
			break;
		case 0:
			resType = SpriteType.map;
			break;
		default:
			resType = SpriteType.maptile;
			break;
		}
		ImageLoader.showImage(resName, resType, target);
	}
	
	/**
	 * posText and timeText keep their existing colors.
	 */
	public static void setTextColors(ReportDetailHolder holder, int color) {
		holder.title.setTextColor(color);
		holder.typeText.setTextColor(color);
		holder.statusText.setTextColor(color);
	}
}
