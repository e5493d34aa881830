/*
 * Holds one shared snapshot of a tile's march and harvest state, built by refresh from the 15016
 * and 15002 message objects and read through getters. refresh does nothing more when the 15016
 * timestamp matches lastUpdateId. If a member of kind 2 is found, state becomes 2 and the object
 * registers for MARCH_TICK, after which each update call advances elapsed and recomputes
 * harvested; otherwise it unregisters and zeroes harvested and startTime.
 */
package march.state;

import app.timer.EventCodes;
import app.timer.ThrottledTicker;
import app.net.GameData;
import app.net.message.config.ArmyEntry;
import app.net.message.config.CityDetailResponse;
import app.net.message.config.FieldDetail;
import app.net.message.config.MemberInfo;
import app.net.message.config.ObjectDetailResponse;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class MarchState
  implements Observer
{
  public long lastUpdateId;
  public CityDetailResponse cityData;
  public ObjectDetailResponse heroData;
  public ArrayList<MemberInfo> unitList;
  public ArrayList<ArmyEntry> itemList;
  public byte state;
  public int level;
  public double rate;
  public boolean finished;
  public int total;
  public int posX;
  public int posY;
  public String descText;
  public String nameText;
  public int speed;
  public long elapsed;
  public int reserved;
  public int capacity;
  public long startTime;
  public long nowTime;
  public int harvested;
  public int extraId;
  public String extraOwner;
  public int cityId;
  public int extraCount;
  public String extraName;
  public int cityCount;
  public static MarchState instance;
  public byte hasExtra;

  /**
   * The second null check inside the class lock stops two threads from both constructing an
   * instance.
   */
  public static MarchState getInstance()
  {
    if (instance == null) {
      synchronized (MarchState.class) {
        if (instance == null)
          instance = new MarchState();
      }
    }
    return instance;
  }

  public int getSpeed()
  {
    return this.speed;
  }

  /**
   * Truncates toward zero, e.g. a rate of 12.9 gives 12.
   */
  public int getRate()
  {
    return (int)this.rate;
  }

  public long getElapsed()
  {
    return this.elapsed;
  }

  public String getName()
  {
    return this.nameText;
  }

  /**
   * Example: total 1000, reserved 200, harvested 300 gives 500.
   */
  public int getRemaining()
  {
    return this.total - this.reserved - this.harvested;
  }

  public int getCityId()
  {
    return this.cityId;
  }

  public int getTotal()
  {
    return this.total;
  }

  public String getDesc()
  {
    return this.descText;
  }

  public int getState()
  {
    return this.state;
  }

  public int getPosX()
  {
    return this.posX;
  }

  public int getPosY()
  {
    return this.posY;
  }

  public int getHarvested()
  {
    return this.harvested;
  }

  public int getReserved()
  {
    return this.reserved;
  }

  public ArrayList<ArmyEntry> getItemList()
  {
    return this.itemList;
  }

  public int getCapacity()
  {
    return this.capacity;
  }

  /**
   * Scales rate by level/125 and truncates, e.g. rate 1000 and level 25 give 200.
   */
  public int getProduction()
  {
    return (int)(this.rate * this.level / 125.0D);
  }

  /**
   * Below 900000 it returns startTime + 900000 - nowTime, e.g. startTime 100000 and nowTime 300000
   * give 700000; otherwise it returns startTime unchanged.
   */
  public long getEta()
  {
    if (this.nowTime < 900000L) {
      return this.startTime + 900000L - this.nowTime;
    }

    return this.startTime;
  }

  public int getExtraCount()
  {
    return this.extraCount;
  }

  public String getExtraName()
  {
    return this.extraName;
  }

  public int getExtraId()
  {
    return this.extraId;
  }

  public String getExtraOwner()
  {
    return this.extraOwner;
  }

  @Override
  public void update(Observable observable, Object data)
  {
    // Only ticks while state is 2; harvested is rate/3600/1000 per ms times elapsed times (1 +
    // level/125), capped at capacity, e.g. rate 3600, level 0 and elapsed 1000 give 1.
    if (this.state == 2) {
      // each tick advances the elapsed time by 100 ms
      this.elapsed += 100L;

      this.harvested = (int)Math.min(this.rate / 3600.0D / 1000.0D * this.elapsed * (this.level / 125.0F + 1.0F), this.capacity);

      this.startTime = (this.nowTime - this.elapsed);
    }
  }

  /**
   * Reports hasExtra == 1, not the finished field that refresh derives from type.
   */
  public boolean isFinished() {
    return this.hasExtra == 1;
  }

  public void refresh()
  {
    this.heroData = ((ObjectDetailResponse)GameData.getInstance().createMessage(15002));
    CityDetailResponse localData = (CityDetailResponse)GameData.getInstance().createMessage(15016);
    this.cityData = localData;

    long timestamp = localData.timestamp;

    // On a matching timestamp nothing else is recomputed, although heroData and cityData were
    // already replaced above.
    if (timestamp == this.lastUpdateId)
    {
      return;
    }
    this.lastUpdateId = timestamp;
    this.cityCount = localData.memberCount;
    this.unitList = ((ArrayList)localData.members.clone());

    this.posX = this.cityData.posX;
    this.posY = this.cityData.posY;
    this.cityId = this.cityData.cityId;
    this.finished = (this.cityData.type == 1);

    this.descText = this.cityData.title;
    this.nameText = this.cityData.name;
    this.hasExtra = this.cityData.hasExtra;

    // The extra fields are only overwritten when hasExtra is 1. Otherwise they keep their earlier
    // values.
    if (isFinished()) {
      this.extraId = this.cityData.extraId;
      this.extraOwner = this.cityData.extraOwner;
      this.extraCount = this.cityData.extraCount;
      this.extraName = this.cityData.extraName;
    }

    // Reset before the scan, so a snapshot without a kind-2 member leaves these at 0.
    this.state = 0;
    this.speed = 0;
    this.level = 0;
    this.elapsed = 0L;

    // The loop reads cityCount entries, so memberCount must not exceed the cloned list's size;
    // only the first kind-2 member is used, and heroData.detail must then be a FieldDetail.
    int count = this.cityCount;
    for (int i = 0; i < count; i++) {
      MemberInfo info = this.unitList.get(i);

      if (info.kind != 2) {
        continue;
      }
      this.speed = info.y;
      this.level = info.x;
      this.elapsed = info.lastActive;
      this.elapsed = ((FieldDetail)this.heroData.detail).expiry;

      this.state = 2;
      break;
    }

    this.total = this.cityData.iconId;
    this.reserved = this.cityData.storage;
    this.rate = this.cityData.ratio;
    this.itemList = ((ArrayList)this.cityData.items.clone());

    // Example: total 1000, reserved 200, speed 500 give 800 when finished, otherwise 500.
    this.capacity = (this.finished ? 
      this.total - this.reserved : 
      Math.min(this.speed, this.total - this.reserved));

    if (this.state == 2) {
      double charge = this.rate / 3600.0D / 1000.0D;
      // nowTime holds the time needed to fill capacity, e.g. capacity 500, rate 3600, level 0 give
      // 500 / 0.001 = 500000.
      this.nowTime = ((long)(this.capacity / (charge * (this.level / 125.0F + 1.0F))));
      this.harvested = ((int)Math.min(charge * this.elapsed * (this.level / 125.0F + 1.0F), this.capacity));
      this.startTime = (this.nowTime - this.elapsed);

      ThrottledTicker.getInstance().registerObserver(EventCodes.MARCH_TICK, this);
    } else {
      ThrottledTicker.getInstance().unregisterObserver(EventCodes.MARCH_TICK);
      this.harvested = 0;
      this.startTime = 0L;
    }
  }
}
