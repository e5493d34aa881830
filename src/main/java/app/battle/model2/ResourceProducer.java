/*
 * Simulates resource production per type index 0 to 5 from GameData entries 2026 (DonationLimits)
 * and 2018 (TroopData). The singleton from getInstance subscribes to the second ticker, and each
 * tick update adds a share of each hourly rate to the stored amounts while they are within
 * capacity. reload re-reads entry 2026 and reruns the six refresh methods, which copy stored
 * amounts from baseData and cache totals from getTotal. Whenever channel 2 of ChannelManager is
 * active, getTotal and getProduction add a 25 percent bonus.
 */
package app.battle.model2;

import app.net.GameData;
import app.net.resource.DonationLimits;
import app.net.resource.TroopData;
import app.net.resource.UnitStats;
import app.timer.EventCodes;
import app.timer.SecondTicker;

import java.util.Observable;
import java.util.Observer;

public class ResourceProducer implements Observer {
    public static ResourceProducer instance;

    /**
     * baseData is replaced on every reload, while the troopData field is fetched once in the
     * constructor and kept.
     */
    public DonationLimits baseData;
    public TroopData troopData;

    /**
     * Stored amounts are addressed by type through getStored and setStored, and each refresh
     * method overwrites one of them from baseData.
     */
    public long foodStored;
    public long woodStored;
    public long stoneStored;
    public long ironStored;
    public long metalStored;
    public long goldStored;

    /**
     * These are totals cached by the refresh methods. update calls getTotal afresh rather than
     * reading them.
     */
    public long foodTotal;
    public long woodTotal;
    public long stoneTotal;
    public long ironTotal;
    public long metalTotal;
    public long goldTotal;

    public long lastTick;
    /**
     * Fractional production carried between ticks, one slot per type; update touches indices 0 to
     * 4 only.
     */
    public final float[] accumulated = new float[6];

    /**
     * Lazily creates the singleton and subscribes it to the second ticker so update runs each
     * tick; the constructor alone does not subscribe anything.
     */
    public static ResourceProducer getInstance() {
        if (instance == null) {
            instance = new ResourceProducer();
            SecondTicker.getInstance().registerObserver(EventCodes.secondTick, instance);
        }

        return instance;
    }

    /**
     * GameData must already hold entries 2026 and 2018, since they are cast here and reload reads
     * baseData fields at once.
     */
    public ResourceProducer() {
        this.baseData = (DonationLimits) GameData.getInstance().get(2026);
        this.troopData = (TroopData) GameData.getInstance().get(2018);
        this.lastTick = baseData.startTime;

        reload();
    }

    public ProductionInfo getProduction(int resourceType) {
        // A fresh TroopData is read from GameData on each call instead of using the troopData
        // field.
        TroopData troopData = (TroopData) GameData.getInstance().get(2018);
        UnitStats data = null;
        ProductionInfo productionInfo = new ProductionInfo();

        long rate = getRate(resourceType);
        // Only types 0 to 3 select a UnitStats; any other type leaves data null, and the field
        // reads below then throw a NullPointerException.
        switch (resourceType) {
            case 0:
                data = troopData.food;
                break;
            case 1:
                data = troopData.wood;
                break;
            case 2:
                data = troopData.stone;
                break;
            case 3:
                data = troopData.metal;
                break;
        }

        productionInfo.baseRate = data.baseRate;
        // Each bonus is its base scaled by the rate as a percentage. For example, totalBase 10
        // with rate 200 gives 10 * 200 / 100 = 20.
        productionInfo.totalBonus = data.totalBase * rate / 100L;
        productionInfo.totalBase = data.totalBase;
        productionInfo.capacityBonus = data.capacityBase * rate / 100L;
        productionInfo.capacityBase = data.capacityBase;
        productionInfo.limitBonus = data.limitBase * rate / 100L;
        productionInfo.limitBase = data.limitBase;

        // The bonus fields above already used the full rate, so dividing here affects only
        // bonusRate. With channel 2 active, rate 200 gives bonusRate 50 and bonusPercent 25;
        // otherwise both are 0.
        ChannelTimer channelTimer = ChannelManager.getInstance().getChannel(2);
        long donate_rate = 0;
        if (channelTimer.isActive()) {
            donate_rate = 25L;
            rate /= 4;
            productionInfo.bonusRate = rate;
        } else {
            productionInfo.bonusRate = 0;
        }

        productionInfo.bonusPercent = donate_rate;
        return productionInfo;
    }

    public long getCapacity(int resourceType) {
        switch (resourceType) {
            case 0:
                return baseData.foodCapacity;
            case 1:
                return baseData.woodCapacity;
            case 2:
                return baseData.stoneCapacity;
            case 3:
                return baseData.metalCapacity;
            case 4:
                return baseData.goldCapacity;
            case 5:
                return baseData.populationCapacity;
            default:
                return 0;
        }
    }

    /**
     * Type 3 maps to ironStored, 4 to metalStored and 5 to goldStored. setStored uses the same mapping.
     */
    public long getStored(int resourceType) {
        switch (resourceType) {
            case 0:
                return foodStored;
            case 1:
                return woodStored;
            case 2:
                return stoneStored;
            case 3:
                return ironStored;
            case 4:
                return metalStored;
            case 5:
                return goldStored;
            default:
                return 0;
        }
    }

    public long getRate(int resourceType) {
        switch (resourceType) {
            case 0:
                return baseData.foodRate;
            case 1:
                return baseData.woodRate;
            case 2:
                return baseData.stoneRate;
            case 3:
                return baseData.metalRate;
            case 4:
                return baseData.goldRate;
            case 5:
                return baseData.populationRate;
            default:
                return 0;
        }
    }

    /**
     * Returns the same baseData capacity values as getCapacity for every type, with 0 for unknown
     * types.
     */
    public long getLimit(int resourceType) {
        switch (resourceType) {
            case 0:
                return baseData.foodCapacity;
            case 1:
                return baseData.woodCapacity;
            case 2:
                return baseData.stoneCapacity;
            case 3:
                return baseData.metalCapacity;
            case 4:
                return baseData.goldCapacity;
            case 5:
                return baseData.populationCapacity;
            default:
                return 0;
        }
    }

    public long getTotal(int resourceType) {
        ChannelTimer channelTimer = ChannelManager.getInstance().getChannel(2);
        // The channel adds a flat 25 percent of the base rate to types 0 to 3.
        int donateBonus = channelTimer.isActive() ? 25 : 0;

        int val = 0;
        UnitStats trooperData = null;
        switch (resourceType) {
            case 0:
                val = baseData.foodRate;
                trooperData = troopData.food;
                break;
            case 1:
                val = baseData.woodRate;
                trooperData = troopData.wood;
                break;
            case 2:
                val = baseData.stoneRate;
                trooperData = troopData.stone;
                break;
            case 3:
                val = baseData.metalRate;
                trooperData = troopData.metal;
                break;
            case 4:
                // Gold does not use the formula below: it is goldBase, plus a quarter of goldRate
                // while channel 2 is active.
                if (channelTimer.isActive()) {
                    return baseData.goldBase + baseData.goldRate / 4;
                }
                return baseData.goldBase;
            case 5:
                return baseData.populationRate;
            // Unknown types fall through with val 0 and a freshly constructed UnitStats.
            default:
                break;
        }

        if (trooperData == null) {
            trooperData = new UnitStats();
        }

        // Each percentage term is divided separately, so remainders are lost per term. For
        // example, val 100, totalBase 10, capacityBase 5, baseRate 20, an active channel and
        // limitBase 0 give 100 + 10 + 5 + 20 + 25 + 0 = 160.
        long result =
                + val +
                + val * trooperData.totalBase / 100 +
                + val * trooperData.capacityBase / 100 +
                + trooperData.baseRate +
                + val * donateBonus / 100 +
                + val * trooperData.limitBase / 100;

        // Only type 0 also adds baseData.startTime to its total.
        if (resourceType == 0) {
            result += baseData.startTime;
        }

        return result;
    }

    /**
     * Besides type 0's stored amount and total, this resets lastTick to baseData.startTime.
     */
    public final void refreshFood() {
        foodStored = baseData.foodStored;
        foodTotal = getTotal(0);
        lastTick = baseData.startTime;
    }

    public final void refreshMetal() {
        metalStored = baseData.metalStart;
        metalTotal = getTotal(4);
    }

    public final void refreshStone() {
        ironStored = baseData.oreStored;
        ironTotal = getTotal(3);
    }

    public final void refreshWood() {
        stoneStored = baseData.oilStored;
        stoneTotal = getTotal(2);

    }

    public final void refreshGold() {
        goldStored = baseData.goldStart;
        goldTotal = getTotal(5);
    }

    /**
     * Loads woodStored and woodTotal, the type 1 slot, from baseData.steelStored and getTotal(1).
     */
    public final void refreshPopulation() {
        woodStored = baseData.steelStored;
        woodTotal = getTotal(1);
    }

    /**
     * Unknown types are ignored and nothing is stored.
     */
    public final void setStored(int resourceType, long value) {
        switch (resourceType) {
            case 0:
                this.foodStored = value;
                break;
            case 1:
                this.woodStored = value;
                break;
            case 2:
                this.stoneStored = value;
                break;
            case 3:
                this.ironStored = value;
                break;
            case 4:
                this.metalStored = value;
                break;
            case 5:
                this.goldStored = value;
                break;
        }
    }

    /**
     * Only baseData is re-read; troopData stays the object fetched at construction. Together the
     * six refresh calls fill types 0 to 5 once each.
     */
    public void reload() {
        this.baseData = (DonationLimits) GameData.getInstance().get(2026);

        refreshFood();
        refreshPopulation();
        refreshWood();
        refreshStone();
        refreshMetal();
        refreshGold();
    }

    // Each tick adds one 3600th of the hourly rate; whole units are moved into storage.
    @Override
    public void update(Observable observable, Object arg) {
        // Type 5 is never produced here. The capacity check runs before adding, so the last
        // addition can push storage past capacity. Because the test is strictly greater than 1,
        // rate 1800 accumulates 0.5, 1.0 and then 1.5; the third tick stores 1 and drops the
        // remaining 0.5 when the slot resets.
        for (int i = 0; i < 5; ++i) {
            if (getStored(i) <= getCapacity(i) && getTotal(i) > 0) {
                accumulated[i] += (float) getRate(i) / 3600.0F;
                if (accumulated[i] > 1.0F) {
                    setStored(i, (long) accumulated[i] + getStored(i));
                    accumulated[i] = 0.0F;
                }
            }
        }

    }
}
