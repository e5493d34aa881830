/*
 * Shows the details of one officer, taken by index from the officer list in data object 11001, and
 * lets the player recruit it. The constructor picks the officer and works out two flags once:
 * canRecruit from the stock of resource 4 against the recruit cost, and hasEmail from the data's
 * email count. The create methods inflate the left, right and bottom layouts and keep their
 * widgets in fields. onRefresh, called on every selection, fills those widgets from officerInfo
 * and the two flags. Pressing recruit builds a RecruitRequest and passes it to the callback that
 * ActionFactory creates for action 36.
 */
package app.ui.city.officer;

import app.battle.model2.ResourceProducer;
import app.city.stats.CityStats;
import app.protocol.packet.MilitarySchoolData;
import app.protocol.packet.OfficerData;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;
import app.core.request.ActionFactory;
import app.ui.screen.action.RecruitRequest;
import app.core.request.RequestCallback;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.List;

public class OfficerInfoPanel extends TwoPaneWindow implements ImageLoader.ImageLoadCallback {
    public ImageView headImage;
    public TextView nameText, levelText;
    public TextView logisticsText, militaryText, knowledgeText, loyaltyText, salaryText;
    public TextView conditionsText;
    public ImageView starsImage;
    public LinearLayout rightLayout;
    /**
     * Stays null when the officer list is null or empty.
     */
    public OfficerData officerInfo = null;
    /**
     * Computed once in the constructor; onRefresh does not recompute it.
     */
    public boolean canRecruit = false;
    public boolean hasEmail = false;
    public Button recruitButton;
    /**
     * Index into the officer list, also copied into the recruit request.
     */
    public final int recruitIndex;

    public RecruitRequest pendingRequest;

    public OfficerInfoPanel(TabWindow controller, int index) {
        super(GameActivity.instance, controller);

        // Index 9 is also the value passed to CityStats.maxLevelOf for the title.
        setIndex(9);
        setTitle(activity.getString(R.string.S10205)
                + String.format(activity.getString(R.string.S09988), CityStats.maxLevelOf(9)));

        recruitIndex = index;

        MilitarySchoolData data = (MilitarySchoolData) GameData.getInstance().getData(
                11001);
        List<OfficerData> list = data.officers;
        if (list != null && list.size() > 0) {
            officerInfo = data.officers.get(index);

            // The comparison is strict: with 500 of resource 4 stored and a recruit cost of 500,
            // canRecruit is false.
            canRecruit = ResourceProducer.getInstance().getStored(4) > officerInfo.recruitCost;
            hasEmail = data.emailCount > 0;
        }
    }

    @Override
    public View createBottomView() {
        ViewGroup view = (ViewGroup) View.inflate(activity, R.layout.conscribe_officer_buttom,
                null);

        recruitButton = (Button) view.findViewById(R.id.conscribe_officer_button);
        recruitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                onRecruitClicked();
            }
        });

        view.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onRemove() {

    }

    @Override
    public void onDeselected() {

    }

    @Override
    public void onSelected() {

        // Every selection repaints the panel from the values fixed in the constructor.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        setTitle(activity.getString(R.string.S10205)
                + String.format(activity.getString(R.string.S09988), CityStats.maxLevelOf(9)));
        nameText.setText(officerInfo.name);
        levelText.setText("lv." + officerInfo.level);
        logisticsText.setText("" + officerInfo.logistics);
        militaryText.setText("" + officerInfo.military);
        knowledgeText.setText("" + officerInfo.knowledge);
        loyaltyText.setText("" + officerInfo.loyalty);
        salaryText.setText("" + officerInfo.salary);

        // The cost text is white when the player can recruit and red otherwise; the same flag
        // enables the recruit button below.
        int finalColor = activity.getResources().getColor(R.color.white);
        if (!canRecruit) {
            finalColor = activity.getResources().getColor(R.color.red);
        }
        conditionsText.setTextColor(finalColor);
        conditionsText.setText(GameUtils.formatNumber((long) officerInfo.recruitCost));

        // These two views are shown only when emailCount was zero at construction.
        rightLayout.findViewById(R.id.officer_emainspace_none).setVisibility(
                hasEmail ? View.GONE : View.VISIBLE);
        rightLayout.findViewById(R.id.officer_emainspace_none_line).setVisibility(
                hasEmail ? View.GONE : View.VISIBLE);

        // loadByIdAsync returns a bitmap when one is available now. Otherwise the default image is
        // shown until onImageLoaded replaces it with the loaded one.
        Bitmap iconBitmap = ImageLoader.loadByIdAsync(officerInfo.imageId, SpriteType.officer, this);
        if (iconBitmap != null) {
            headImage.setImageBitmap(iconBitmap);
        } else {
            headImage.setImageBitmap(ImageLoader.loadResource(R.drawable.net_img_default));
        }
        // star must be 1 to 5 to index STAR_ICONS; a three-star officer shows star_3.
        starsImage.setImageResource(STAR_ICONS[officerInfo.star - 1]);

        recruitButton.setEnabled(canRecruit);
    }

    @Override
    public View createLeftView() {
        RelativeLayout layout = (RelativeLayout) View.inflate(activity,
                R.layout.officer_info_content_left, null);
        headImage = (ImageView) layout.findViewById(R.id.officer_head);
        nameText = (TextView) layout.findViewById(R.id.left_title_text);
        levelText = (TextView) layout.findViewById(R.id.officer_level);

        starsImage = (ImageView) layout.findViewById(R.id.officer_stars);
        return layout;
    }

    @Override
    public View createRightView() {
        rightLayout = (LinearLayout) View.inflate(activity, R.layout.officer_info_content_right,
                null);

        logisticsText = (TextView) rightLayout.findViewById(R.id.officer_logistics);
        militaryText = (TextView) rightLayout.findViewById(R.id.officer_military);
        knowledgeText = (TextView) rightLayout.findViewById(R.id.officer_knowledge);
        loyaltyText = (TextView) rightLayout.findViewById(R.id.officer_loyalty);
        salaryText = (TextView) rightLayout.findViewById(R.id.officer_salary);
        conditionsText = (TextView) rightLayout.findViewById(R.id.officer_conditions);

        // Opens a PropertyIntroPanel over this panel through the activity's window manager.
        ImageButton btn = (ImageButton) rightLayout.findViewById(R.id.prop_btn);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 1);
                PropertyIntroPanel introPanel = new PropertyIntroPanel(getIntroActivity(OfficerInfoPanel.this),OfficerInfoPanel.this);
                getPanelActivity(OfficerInfoPanel.this).windowManager.show(introPanel);
            }
        });

        return rightLayout;
    }

    @Override
    public void onImageLoaded(Bitmap image, String url) {
        headImage.setImageBitmap(image);
    }

    /**
     * The officer's id goes into the request's timestamp field and the list index into index. The
     * request is stored in pendingRequest so that sendRequest can hand it to the action-36
     * callback.
     */
    public void onRecruitClicked() {
        pendingRequest = new RecruitRequest();
        pendingRequest.timestamp = officerInfo.id;
        pendingRequest.index = recruitIndex;

        sendRequest(ActionFactory.getInstance().create(36));
    }

    public View getRecruitButton() {
        return recruitButton;
    }

    /**
     * Invokes the callback with whatever pendingRequest holds, so onRecruitClicked must set it
     * first.
     */
    public void sendRequest(RequestCallback callback) {
        callback.invoke(pendingRequest);
    }

    /**
     * Static accessors that return the panel's activity; the click listeners use them.
     */
    public static GameActivity getIntroActivity(OfficerInfoPanel panel) {
        return panel.activity;
    }

    public static GameActivity getPanelActivity(OfficerInfoPanel panel) {
        return panel.activity;
    }

    /**
     * Indexed by star - 1, so entry 0 is the one-star image.
     */
    public static final int[] STAR_ICONS = {
        R.drawable.star_1, R.drawable.star_2, R.drawable.star_3, R.drawable.star_4,
        R.drawable.star_5
    };

}
