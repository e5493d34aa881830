/*
 * Builds a relocation dialog from the left, right and bottom views of a TwoPaneWindow. The left
 * view shows the player's city icon, the right view holds X and Y inputs with a notice, and the
 * bottom view shows the diamond count and an apply button. The item name and the notice wording
 * both depend on CityInfoView.selectedCity.lastCityId. A tap on apply checks both coordinates,
 * fills the moveRequest field and passes it to the callback that ActionFactory creates for action
 * 59.
 */
package app.battle.victory;

import app.city.population.CityInfoView;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.core.request.ActionFactory;
import app.net.action.MoveRequest;
import app.core.request.RequestCallback;
import app.net.protocol.reply.PlayerInfo;
import app.ui.dialog.TwoPaneWindow;
import app.ui.mainscene.MainSceneUi;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class SeniorMoveCostDialog extends TwoPaneWindow {
    /**
     * Recreated on every tap of apply, before the inputs are checked. sendMoveRequest sends
     * whatever this field holds when it is called.
     */
    public MoveRequest moveRequest;
    /**
     * Assigned only in createRightView, so the apply listener relies on the right view having been
     * built first.
     */
    public EditText posXInput;
    public EditText posYInput;

    public SeniorMoveCostDialog() {
        super(GameActivity.instance, null);

        this.setTitleRes(R.string.S09898);
    }

    @Override
    public View createBottomView() {
        // Looks up the player record by id 1005 in the shared GameData store; only its diamond
        // count is used here.
        PlayerInfo playerData = (PlayerInfo) GameData.getInstance().getDataById(1005);
        View view = View.inflate(this.activity, R.layout.speedup_bottom_layout, null);
        TextView diamondCountView = (TextView) view.findViewById(R.id.diamond_count);
        Button applyButton = (Button) view.findViewById(R.id.apply_button_a);
        diamondCountView.setText(GameUtils.formatNumber(playerData.diamondCount));
        applyButton.setOnClickListener(new MoveConfirmListener());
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

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public View createLeftView() {
        PlayerInfo playerData = (PlayerInfo) GameData.getInstance().getDataById(1005);
        View leftView = View.inflate(this.activity, R.layout.guildhall_senior_move_left, null);

        final ImageView cityIconView = (ImageView) leftView.findViewById(R.id.img_city_icon);
        SpriteType sprites = null;
        // TextUtils.isEmpty is true for both null and "", so either case falls back to the bundled
        // default image.
        if (TextUtils.isEmpty(playerData.cityIconUrl)) {
            Bitmap bitmap = ImageLoader.loadResource(R.drawable.net_img_default);
            cityIconView.setImageBitmap(bitmap);
        } else {
            // A non-null return value is shown at once. The callback sets the image again when the
            // loader delivers it, so both paths write the same view.
            Bitmap bitmap = ImageLoader.loadImageAsync(playerData.cityIconUrl, sprites.cityicon, new ImageLoader.LoadCallback() {

                @Override
                public void onImageLoaded(Bitmap bm, String url) {
                    cityIconView.setImageBitmap(bm);
                }
            });
            if (bitmap != null) {
                cityIconView.setImageBitmap(bitmap);
            }
        }
        return leftView;
    }

    @Override
    public View createRightView() {
        View rightView = View.inflate(this.activity, R.layout.guildhall_senior_move_right, null);
        posXInput = (EditText) rightView.findViewById(R.id.edt_posx);
        posYInput = (EditText) rightView.findViewById(R.id.edt_posy);

        //标题
        TextView titleView = (TextView) rightView.findViewById(R.id.text_title);
        titleView.setText(R.string.S09898);

        //需要道具名称
        TextView needItemNameView = (TextView) rightView.findViewById(R.id.need_item);
        int resId;
        // Value 1 selects one item name and any other value selects the other. The same test
        // further down picks the target wording, so the two parts of the notice always match.
        if(CityInfoView.selectedCity.lastCityId == 1) {
            resId = R.string.S09875;
        } else {
            resId = R.string.S50310;
        }
        String needItemName = this.activity.getString(resId);
        needItemNameView.setText(needItemName);

        //提示
        TextView noticeView = (TextView) rightView.findViewById(R.id.notice);

        String notice = this.activity.getString(R.string.nv01s296);

        String superCity;
        if(CityInfoView.selectedCity.lastCityId == 1) {
            resId = R.string.nv01s312;
        } else {
            resId = R.string.nv01s313;
        }
        superCity = this.activity.getString(resId);

        // Fills the notice's two arguments in this order: item name first, then target wording.
        notice = String.format(notice, needItemName, superCity);
        noticeView.setText(notice);


        return rightView;
    }

    public class MoveConfirmListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            SoundPlayer.playButtonSound((byte) 0);
            moveRequest = new MoveRequest();
            // An empty X field shows a toast and returns before anything is sent.
            if(posXInput.getText().toString().equals("")){
                MainSceneUi.getInstance().animToast.show(R.string.feesback_content_empty);
                return ;
            }

            // X is parsed before Y is checked. For example, "12" with an empty Y stops at the Y
            // check, while text such as "1a" in either field throws NumberFormatException and ends
            // in the same toast.
            try {
                moveRequest.posX = Integer.parseInt(posXInput.getText().toString());
                if(posYInput.getText().toString().equals("")){
                    MainSceneUi.getInstance().animToast.show(R.string.feesback_content_empty);
                    return ;
                }
                moveRequest.posY = Integer.parseInt(posYInput.getText().toString());
            } catch (NumberFormatException e) {
                MainSceneUi.getInstance().animToast.show(R.string.feesback_content_empty);
                return ;
            }

            // Move type starts at 0 and becomes 2 only when lastCityId is 0. For lastCityId 1, or
            // any other value, it stays 0.
            moveRequest.moveType = 0;
            if(CityInfoView.selectedCity.lastCityId == 0) {
                moveRequest.moveType = 2;
            }
            sendMoveRequest(ActionFactory.getInstance().createAction(59));
        }

    }

    /**
     * Hands the current moveRequest field to the callback, so it depends on onClick having filled
     * that field just before.
     */
    public void sendMoveRequest(RequestCallback callback){
        callback.call(moveRequest);
    }

}
