/*
 * Drives the city header panel, made of an icon button, a title and a location line. It listens to
 * GameData slots 1005, 2004 and 2021 and applies their updates only in mode 1, where it loads the
 * player's avatar and, when ServerConfig.cityId changes, takes the city name and location from the
 * 2001 city list. Modes 2 and 3 show the title, level and rank from slot 14010 with a fixed
 * drawable. The three setMode methods switch modes and redraw through refreshView. Tapping the
 * icon runs ResetTask in mode 1, or in modes 2 and 3 a LevelUpStep with slot 14008's value when
 * canTransport allows it.
 */
package app.city.population;

import app.battle.step.LevelUpStep;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.ServerConfig;
import app.net.data.ArmyIntelList;
import app.net.data.CityEntry;
import app.net.data.CityNameInfo;
import app.net.data.CityOwnerInfo;
import app.net.packet.event.KindListResponse;
import app.net.packet.event.OptionalIntResponse;
import app.net.protocol.reply.PlayerInfo;
import app.task.handlers.ResetTask;
import app.ui.mainscene.MainSceneUi;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victorylib.R;

public class CityInfoView implements View.OnClickListener, ImageLoader.LoadCallback,
        ProtocolListener {

    /**
     * Set to true by modes 1 and 2 and taken from the argument in mode 3; it is only checked by
     * icon taps in modes 2 and 3.
     */
    public boolean canTransport;
    public long lastCityId;
    public final ImageButton iconButton;

    public final ViewGroup container;
    public final ImageView cityIcon;
    public final TextView titleText;
    public final TextView locationText;

    /**
     * 1, 2 or 3, changed only by the setMode methods; because it starts at 1, a first
     * setModeNormal returns without redrawing.
     */
    public int mode = 1;

    /**
     * Last URL requested, used to skip repeat loads. Modes 2 and 3 set it to "" so that returning
     * to mode 1 loads the avatar again.
     */
    public String iconUrl;

    /**
     * Static, so it is shared by every instance. It is set by mode-1 refreshes and by 1005
     * updates, and renamed by 2021 updates.
     */
    public static CityEntry selectedCity;

    public CityInfoView(ViewGroup container) {
        this.container = container;
        cityIcon = (ImageView) container.findViewById(R.id.city_icon);
        titleText = (TextView) container.findViewById(R.id.city_title);
        locationText = (TextView) container.findViewById(R.id.city_location);
        // Starting equal to ServerConfig.cityId means the first 1005 update does not reload the
        // city title.
        lastCityId = ServerConfig.cityId;

        iconButton = (ImageButton) container.findViewById(R.id.city_icon_bg_button);
        iconButton.setOnClickListener(this);

        PlayerInfo info = (PlayerInfo) GameData.getInstance().get(1005);
        CityOwnerInfo ownerInfo = (CityOwnerInfo) GameData.getInstance().get(
                2004);
        CityNameInfo nameInfo = (CityNameInfo) GameData.getInstance().get(
                2021);

        // Registering on the three data objects is how onProtocolFinished receives their updates.
        info.setListener(this);
        ownerInfo.setListener(this);
        nameInfo.setListener(this);
    }

    public final void loadCityIcon(String url) {
        if (iconUrl != null && iconUrl.equals(url)) {
            return;
        }
        // A null or empty URL is ignored and leaves the current icon and iconUrl as they are.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        iconUrl = url;
        Bitmap bitmap = ImageLoader.loadImageAsync(url, SpriteType.cityicon, this);
        // A bitmap returned at once is shown here; otherwise the icon changes only when
        // onImageLoaded runs.
        if (bitmap != null) {
            cityIcon.setImageBitmap(bitmap);
        }
    }

    public void setModeNormal() {
        // Calling a setMode method for the mode already active does nothing, so it does not force
        // a redraw.
        if (mode == 1) {
            return;
        }
        canTransport = true;
        mode = 1;
        iconButton.setEnabled(true);
        refreshView();
    }

    public final void setIcon(int resId) {
        Bitmap bitmap = ImageLoader.loadResource(resId);
        cityIcon.setImageBitmap(bitmap);
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        // Updates whose stateCode is not 1 are ignored.
        if (protocol.stateCode != 1) {
            return;
        }

        int code = protocol.protocolId;
        switch (code) {
            case 1005: {
                if (mode != 1) {
                    return;
                }

                PlayerInfo info = (PlayerInfo) GameData.getInstance().get(1005);
                loadCityIcon(info.avatarUrl);

                // The city title is only reloaded when ServerConfig.cityId differs from the
                // last id seen.
                if (lastCityId == ServerConfig.cityId) {
                    break;
                }
                if (mode != 1) {
                    return;
                }
                // lastCityId is updated before the lookup, so if the city is missing from slot
                // 2001, later updates for the same id will not try again.
                lastCityId = ServerConfig.cityId;
                ArmyIntelList allCities = (ArmyIntelList) GameData.getInstance().get(
                        2001);
                selectedCity = allCities.getCityById(lastCityId);
                if (selectedCity == null)
                    return;
                titleText.setText(selectedCity.name);
                locationText.setText(selectedCity.getLocation());
                break;
            }
            case 2004: {
                if (mode != 1) {
                    return;
                }

                CityOwnerInfo info = (CityOwnerInfo) protocol;
                // The location shows as the region name and region id joined by a comma.
                locationText.setText(info.regionName + "," + info.regionId);

                break;
            }
            case 2021: {
                if (mode != 1) {
                    return;
                }

                CityNameInfo info = (CityNameInfo) protocol;
                titleText.setText(info.name);
                // selectedCity is only updated if an earlier mode-1 refresh or 1005 update set it.
                if (selectedCity != null) {
                    selectedCity.name = info.name;
                }

                break;
            }
        }
    }

    public void setModeOccupied() {
        if (mode == 2) {
            return;
        }
        canTransport = true;
        iconButton.setEnabled(true);
        mode = 2;
        refreshView();
    }

    public void setModeEnabled(boolean canJump) {
        if (mode == 3) {
            return;
        }
        // In mode 3 the argument sets both the button's enabled state and canTransport.
        canTransport = canJump;
        iconButton.setEnabled(canJump);
        mode = 3;
        refreshView();
    }

    public void setVisible(boolean show) {
        container.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void refreshView() {

        switch (mode) {
            default:
                break;
            case 1: {
                PlayerInfo info = (PlayerInfo) GameData.getInstance().get(1005);
                loadCityIcon(info.avatarUrl);
                ArmyIntelList allCities = (ArmyIntelList) GameData.getInstance().get(
                        2001);
                // Mode 1 looks up ServerConfig.cityId directly and does not touch lastCityId.
                selectedCity = allCities.getCityById(ServerConfig.cityId);
                if (selectedCity == null)
                    return;
                titleText.setText(selectedCity.name);
                locationText.setText(selectedCity.getLocation());
                break;
            }
            case 2:
            case 3: {
                KindListResponse response = (KindListResponse) GameData.getInstance().get(
                        14010);
                titleText.setText(response.title);
                locationText.setText(response.level + "," + response.rank);
                // Mode 2 shows drawable rb20 and mode 3 shows rb21.
                setIcon(mode == 2 ? R.drawable.rb20 : R.drawable.rb21);
                iconUrl = "";
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.playButtonSound((byte) 0);

        switch (mode) {
            default:
                break;
            case 1: {
                new ResetTask().execute();
                break;
            }
            case 2:
            case 3: {
                // When transport is not allowed, an animated toast with V24S09873 is shown
                // instead.
                if (!canTransport) {
                    MainSceneUi.getInstance().animToast.show(R.string.V24S09873);
                    return;
                }
                OptionalIntResponse response = (OptionalIntResponse) GameData.getInstance().get(
                        14008);
                // The LevelUpStep is built from the value currently held in slot 14008.
                LevelUpStep step = new LevelUpStep(response.getValue());
                step.execute();
                break;
            }
        }
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, String url) {
        cityIcon.setImageBitmap(bitmap);
        // The view is invalidated so the new bitmap is drawn.
        cityIcon.invalidate();
    }
}
