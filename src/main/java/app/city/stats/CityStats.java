/*
 * Works out whether building requirements are met by comparing values from the GameData singleton,
 * which it reads by numeric key and casts to the expected type, with stored amounts and building
 * levels. buildStatus checks one city's requirements into a StatusFlags, and collectRoutes checks
 * every configured entry into a list of ToggleOptions. Both use maxLevelOf, which scans scene
 * tiles, and collectRoutes also uses configValue for research levels. The static currentTarget is
 * set by setCurrentTarget and read by currentLevel. deductResources subtracts costs from the
 * stored limits and then reloads ResourceProducer.
 */
package app.city.stats;

import app.battle.map.BuildingSprite;
import app.battle.map.CityScene;
import app.battle.model2.ResourceProducer;
import app.battle.model2.StatusFlags;
import app.battle.model2.ToggleOptions;
import app.net.GameData;
import app.net.packet.map.BuildingLevel;
import app.net.packet.map.CityInfo;
import app.net.packet.map.MapCell;
import app.net.packet.map.MapResource;
import app.net.protocol.reply.PlayerInfo;
import app.net.protocol.reply.ProfileReply;
import app.net.queue.BuildQueue;
import app.net.queue.ResearchInfo;
import app.net.resource.DonationLimits;
import app.net.packet.SpeedUpInfo;
import app.net.packet.ArmyData;

import com.belleria.war2victory.activity.GameActivity;

import java.util.ArrayList;

public class CityStats {
    /**
     * Shared static state, set by setCurrentTarget and read by currentLevel; while it is null,
     * currentLevel reports 0.
     */
    public static BuildingSprite currentTarget;

    /**
     * Every check runs even after an earlier one fails, so one StatusFlags can carry several need
     * flags, and any failed check clears active. The three data objects are used without null
     * checks, so each must already be present in GameData.
     */
    public static StatusFlags buildStatus() {
        CityInfo cityInfo = (CityInfo) GameData.getInstance().getData(17007);
        DonationLimits donationLimits = (DonationLimits) GameData.getInstance().getData(2026);
        ProfileReply profileReply = (ProfileReply) GameData.getInstance().getData(1017);
        StatusFlags status = new StatusFlags();
        // A hasTroops of -1 clears active without setting any specific flag.
        if (cityInfo.hasTroops == -1) {
            status.active = false;
        }

        if (donationLimits.goldStart < cityInfo.prosperity) {
            status.locked = true;
            status.active = false;
        }

        // A foodRate of -1 skips this check; otherwise, for example, a profile status of 3 against
        // a foodRate of 5 sets dirty.
        if (cityInfo.foodRate != -1 && profileReply.status < cityInfo.foodRate) {
            status.dirty = true;
            status.active = false;
        }

        // Each stock check below pairs one stored amount with one city field and sets its own need
        // flag, so a shortfall in two stocks sets two flags.
        if (donationLimits.foodStored < cityInfo.wallLevel) {
            status.needFood = true;
            status.active = false;
        }

        if (donationLimits.steelStored < cityInfo.population) {
            status.needWood = true;
            status.active = false;
        }

        if (donationLimits.oilStored < cityInfo.moneyRate) {
            status.needStone = true;
            status.active = false;
        }

        if (donationLimits.oreStored < cityInfo.stamina) {
            status.needGold = true;
            status.active = false;
        }

        // One flag per building requirement, in list order. buildingLevelCount is the count, so
        // cityInfo.buildings must hold at least that many entries.
        status.buildingFlags = new ArrayList(cityInfo.buildingLevelCount);
        for (int i = 0; i < cityInfo.buildingLevelCount; i++) {
            BuildingLevel building = cityInfo.buildings.get(i);
            // A required type with no matching tile gets -1 from maxLevelOf, which fails any
            // minCount of 0 or more.
            int buildLevel = maxLevelOf(building.unitId);
            boolean lockFlag = false;
            if (buildLevel < building.minCount) {
                status.active = false;
                lockFlag = true;
            }
            status.buildingFlags.add(lockFlag);
        }

        // One flag per item, in list order. resourceCount is the count, so cityInfo.items must
        // hold at least that many entries.
        status.resourceFlags = new ArrayList(cityInfo.resourceCount);
        for (int i = 0; i < cityInfo.resourceCount; i++) {
            MapResource item = cityInfo.items.get(i);
            boolean lockFlag = false;
            if (item.amount < item.total) {
                status.active = false;
                lockFlag = true;
            }
            status.resourceFlags.add(lockFlag);
        }

        // This local count shrinks along with the list, so the loop bound follows removals made
        // inside the loop.
        int generalCount = cityInfo.generalCount;
        status.generalFlags = new ArrayList(generalCount);
        for (int i = 0; i < generalCount; i++) {
            MapCell propsItem = cityInfo.generals.get(i);
            // entries of kind 1 are handed to the status and dropped from the list
            if (propsItem.kind == 1) {
                status.setPayload(propsItem);
                // Removing shifts later entries down, so i is stepped back to revisit the slot.
                // With kinds [0, 1, 0], the entry at index 1 is removed, the third entry moves to
                // index 1 and is checked next, and two flags result. The shared CityInfo is
                // changed too, so a later call no longer sees kind-1 entries, and generalFlags
                // lines up with the shortened list.
                cityInfo.generals.remove(i);
                cityInfo.generalCount--;
                i--;
                generalCount--;
                continue;
            }

            boolean lockFlag = false;
            if (propsItem.count < propsItem.capacity) {
                status.active = false;
                lockFlag = true;
            }
            status.generalFlags.add(lockFlag);
        }
        return status;
    }

    /**
     * Returns null for a null building; otherwise one ToggleOptions per id in speedUpConfig.ids,
     * up to getCount(). A failed building, research or general requirement sets highlighted.
     * enabled is cleared by those and also by people, stock or player level shortfalls.
     */
    public static ArrayList<ToggleOptions> collectRoutes(BuildingSprite building) {
        if (building == null) {
            return null;
        }

        SpeedUpInfo speedUpConfig = (SpeedUpInfo) GameData.getInstance().getData(3006);
        ArrayList<Integer> buildingIdList = speedUpConfig.ids;
        int size = speedUpConfig.getCount();
        ArrayList<ToggleOptions> stateList = new ArrayList<>(size);
        ToggleOptions state = null;
        for (int i = 0; i < size; i++) {
            int buildingId = buildingIdList.get(i);
            ArmyData buildingConfig = speedUpConfig.getEntry(buildingId);

            ArrayList<BuildingLevel> levelLimits = buildingConfig.buildingReqs;
            ArrayList<MapResource> resourceLimits = buildingConfig.resourceReqs;
            ArrayList<MapCell> generalLimits = buildingConfig.generalReqs;

            state = new ToggleOptions();
            state.buildingFlags = new ArrayList(levelLimits.size());
            for (int j = 0; j < levelLimits.size(); j++) {
                BuildingLevel limit = levelLimits.get(j);
                boolean lockFlag = false;
                // For unit 14 the given building's own level is tested first. If it meets
                // minCount, the else branch still checks the highest level of that type, so unit
                // 14 must pass both tests.
                if (limit.unitId == 14 && building.buildingData.x < limit.minCount) {
                    state.highlighted = true;
                    state.enabled = false;
                    lockFlag = true;
                } else if (maxLevelOf(limit.unitId) < limit.minCount) {
                    state.highlighted = true;
                    state.enabled = false;
                    lockFlag = true;
                }

                state.buildingFlags.add(lockFlag);
            }

            state.resourceFlags = new ArrayList(resourceLimits.size());
            for (int j = 0; j < resourceLimits.size(); j++) {
                MapResource limit = resourceLimits.get(j);
                // Resource requirements are compared with a research level; an id missing from the
                // research list counts as 0.
                int ownNumber = configValue(limit.id);
                boolean lockFlag = false;
                if (ownNumber < limit.total) {
                    state.highlighted = true;
                    state.enabled = false;
                    lockFlag = true;
                }

                state.resourceFlags.add(lockFlag);
            }

            state.generalFlags = new ArrayList(generalLimits.size());
            for (int j = 0; j < generalLimits.size(); j++) {
                MapCell limit = generalLimits.get(j);
                boolean lockFlag = false;
                if (limit.count < limit.capacity) {
                    state.highlighted = true;
                    state.enabled = false;
                    lockFlag = true;
                }
                state.generalFlags.add(lockFlag);
            }
            ResourceProducer production = ResourceProducer.getInstance();
            // reload is called once per configured entry, before the stored amounts are read.
            production.reload();
            // A shortfall in slot 5 clears enabled without setting a need flag.
            if (production.getStored(5) < buildingConfig.occupiedPeople) {
                state.enabled = false;
            }
            if (production.foodStored < buildingConfig.foodCost) {
                state.enabled = false;
                state.needFood = true;
            }
            if (production.woodStored < buildingConfig.woodCost) {
                state.enabled = false;
                state.needWood = true;
            }
            if (production.stoneStored < buildingConfig.stoneCost) {
                state.enabled = false;
                state.needStone = true;
            }
            if (production.goldStored < buildingConfig.goldCost) {
                state.enabled = false;
                state.needGold = true;
            }

            PlayerInfo player = (PlayerInfo) GameData.getInstance().getData(1005);
            // For example, a player level of 9 against a required level of 10 sets needLevel.
            if (player.level < buildingConfig.level) {
                state.enabled = false;
                state.needLevel = true;
            }

            stateList.add(state);
        }
        return stateList;
    }

    // Highest level of the building type; a finished upgrade or downgrade already counts.
    public static int maxLevelOf(int buildingId) {
        int ownLevel = -1;
        BuildingSprite[] buildingList = GameActivity.instance.getSceneHolder().getBattleMap().tiles;
        // The first pass reads exactly 35 battle map tiles, so that tiles array must hold at least
        // 35 entries with buildingData set.
        for (int i = 0; i < 35; i++) {
            if (buildingList[i].buildingData.type != buildingId) {
                continue;
            }

            int currentLevel = buildingList[i].buildingData.x;
            if (buildingList[i].buildingData.status == 1 && buildingList[i].buildingData.duration <= 0) {
                // For example, level 4 with status 1 and duration 0 counts as 5, and with
                // status 2 it counts as 3. A running timer leaves the level unchanged.
                currentLevel += 1;
            } else if (buildingList[i].buildingData.status == 2 && buildingList[i].buildingData.duration <= 0) {
                currentLevel -= 1;
            }
            if (ownLevel < currentLevel) {
                ownLevel = currentLevel;
            }
        }

        // ownLevel is still -1 when no tile of the type is on the battle map, and the city scene
        // is then searched. A found tile whose adjusted level is -1 (level 0 with a finished
        // downgrade) also falls through.
        if (ownLevel != -1) {
            return ownLevel;
        }

        CityScene scene = GameActivity.instance.getSceneHolder().getCityScene();
        // This pass uses the scene's own tile count and can still return -1 when nothing matches.
        int count = scene.getTileCount();
        buildingList = scene.tiles;
        for (int i = 0; i < count; i++) {
            if (buildingList[i].buildingData.type != buildingId) {
                continue;
            }

            int aimLevel = buildingList[i].buildingData.x;

            if (buildingList[i].buildingData.status == 1 && buildingList[i].buildingData.duration <= 0) {
                aimLevel += 1;
            } else if (buildingList[i].buildingData.status == 2 && buildingList[i].buildingData.duration <= 0) {
                aimLevel -= 1;
            }
            if (ownLevel < aimLevel) {
                ownLevel = aimLevel;
            }
        }
        return ownLevel;
    }

    /**
     * Returns the raw level x without the status adjustment that maxLevelOf applies. A missing
     * target and a target at level 0 both give 0.
     */
    public static int currentLevel() {
        if (currentTarget != null) {
            BuildingSprite tile = currentTarget;
            int level = tile.buildingData.x;
            return level;
        } else {
            return 0;
        }
    }

    /**
     * Returns the first entry with a matching id, or null. The scan uses config.researchCount
     * rather than the list length.
     */
    public static ResearchInfo findConfig(int id) {
        BuildQueue config = (BuildQueue) GameData.getInstance().getData(4001);
        ResearchInfo info = null;
        for (int i = 0, size = config.researchCount; i < size; i++) {
            ResearchInfo entry = config.researches.get(i);
            if (entry.id == id) {
                info = entry;
                break;
            }
        }
        return info;
    }

    /**
     * A missing research entry and an entry at level 0 both give 0.
     */
    public static int configValue(int id) {
        ResearchInfo info = findConfig(id);
        int value = 0;
        if (info != null) {
            value = info.level;
        }
        return value;
    }

    public static void setCurrentTarget(BuildingSprite tile) {
        currentTarget = tile;
    }

    /**
     * amount must hold at least four values, applied in order to the food, steel, oil and ore
     * stocks. Nothing clamps the result, so an amount above the stock leaves a negative value.
     * reload runs only after all four subtractions.
     */
    public static void deductResources(int[] amount) {
        DonationLimits donationLimits = (DonationLimits) GameData.getInstance().getData(2026);
        donationLimits.foodStored -= amount[0];
        donationLimits.steelStored -= amount[1];
        donationLimits.oilStored -= amount[2];
        donationLimits.oreStored -= amount[3];

        ResourceProducer production = ResourceProducer.getInstance();
        production.reload();
    }
}
