package app.ui.building.levelup;

import app.battle.map.BuildingSprite;
import app.city.stats.CityIconTables;
import app.core.BasePanel;
import app.game.action.GameUtils;
import app.net.GameData;
import app.net.Protocol;
import app.net.protocol.reply.PlayerInfo;
import app.net.resource.DonationLimits;
import app.world.data.MoveTarget;
import app.world.request.BuildingPlaceAction;

import com.belleria.war2victorylib.R;

/**
 * The level-up window's panel for an upgrade short of resources: it lists each resource whose
 * stored amount is below its cost and offers to buy the shortfall with diamonds, as the market's
 * resource purchase does (16004). OK buys, then starts the build or fast build.
 */
public class MissingResourcesPanel extends BasePanel {
	/** Diamonds per 100 units of resources 0 to 3, the prices of BourseBuyPage2. */
	public static final int[] prices = {10, 10, 20, 25};
	public final int[] shortfall = new int[4];
	public int diamonds;
	public boolean fast;

	/**
	 * The costs come in the window's order; the city's stored resources 0 to 3 (2026) pay
	 * wallLevel, population, moneyRate and stamina, as CityStats.buildStatus compares them.
	 */
	@Override
	public void dispatchUpdate(long wallLevel, long population, long stamina, long moneyRate, int type, boolean fast, int buildId, BuildingSprite sprite) {
		this.fast = fast;
		long[] costs = {wallLevel, population, moneyRate, stamina};
		DonationLimits city = (DonationLimits) GameData.getInstance().getReply(2026);
		long[] stored = {city.foodStored, city.steelStored, city.oilStored, city.oreStored};
		String lines = "";
		String names = "";
		diamonds = 0;
		for (int i = 0; i < 4; i++) {
			shortfall[i] = (int) Math.max(0, costs[i] - stored[i]);
			if (shortfall[i] > 0) {
				String name = context.getString(CityIconTables.sideTextIds[i]);
				lines += String.format(context.getString(R.string.nv01s913), name, GameUtils.formatNumber(costs[i]), GameUtils.formatNumber(stored[i])) + "\n";
				names += (names.length() > 0 ? ", " : "") + name + " x" + GameUtils.formatNumber(shortfall[i]);
				// The price is rounded up for each resource, as the market shows it.
				diamonds += (int) Math.ceil(shortfall[i] / 100.0f * prices[i]);
			}
		}
		// Nothing short: the window opens this panel for its other unmet conditions too, and OK
		// only closes it.
		if (diamonds == 0) {
			setMessageRes(R.string.levelup_requirements_unmet);
			return;
		}
		PlayerInfo player = (PlayerInfo) GameData.getInstance().getReply(1005);
		setMessage(lines + String.format(context.getString(R.string.S20120719001), diamonds, names, player.diamonds));
	}

	@Override
	public void onOkClicked() {
		if (diamonds == 0) {
			return;
		}
		final BuildingLevelUpWindow window = (BuildingLevelUpWindow) activity.windowManager.getCurrentWindow();
		MoveTarget target = new MoveTarget();
		target.foodAmount = shortfall[0];
		target.steelAmount = shortfall[1];
		target.oilAmount = shortfall[2];
		target.oreAmount = shortfall[3];
		new BuildingPlaceAction(target) {
			@Override
			public void onProtocolFinished(Protocol protocol) {
				super.onProtocolFinished(protocol);
				// The 1005 reply ends the purchase and has closed the window; a refused purchase
				// never gets here.
				if (protocol.protocolId == 1005) {
					build(window);
				}
			}
		}.execute();
	}

	/** As the window's buttons do when the build can start: Build closes the window first. */
	public void build(BuildingLevelUpWindow window) {
		activity.showLoading();
		if (!fast) {
			activity.windowManager.closeWindow();
		}
		window.dispatchBuild(fast);
	}
}
