/*
 * Builds a relocation dialog from the left, right and bottom views of a TwoPaneWindow: city icon
 * on the left, X and Y inputs with a fixed notice on the right, and diamond count plus an apply
 * button at the bottom. A tap on apply checks both coordinate fields and fills the moveRequest
 * field with move type 1. It then passes the request to the callback that ActionFactory creates
 * for action 59. The input fields are set only in createRightView, so that view must exist before
 * the button can send anything.
 */
package app.battle.victory;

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

public class SeniorMoveFreeDialog extends TwoPaneWindow {
	public EditText posXInput;
	public EditText posYInput;
	/**
	 * Replaced with a new instance on every tap, before validation; sendMoveRequest sends whatever
	 * it holds at that moment.
	 */
	public MoveRequest moveRequest;

	public SeniorMoveFreeDialog(){
		super(GameActivity.instance, null);
		
		this.setTitleRes(R.string.S10941);
	}

	@Override
	public View createBottomView() {
		// Looks up the player record by id 1005 in GameData; only diamondCount is displayed.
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
		// A null or empty icon URL shows the bundled default image instead of starting a load.
		if (TextUtils.isEmpty(playerData.cityIconUrl)) {
			Bitmap bitmap = ImageLoader.loadResource(R.drawable.net_img_default);
			cityIconView.setImageBitmap(bitmap);
		} else {
			// A non-null immediate result is shown right away, and the callback sets the image
			// again when loading completes.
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

		TextView title = (TextView) rightView.findViewById(R.id.text_title);
		title.setText(R.string.S10941);

		TextView notice = (TextView)rightView.findViewById(R.id.notice);
		// Unlike the cost dialog, the notice does not depend on the selected city: it is two
		// strings joined by two spaces.
		notice.setText(this.activity.getString(R.string.S60004) + "  " + this.activity.getString(R.string.nv01s311));
		return rightView;
	}
	
	public class MoveConfirmListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			SoundPlayer.playButtonSound((byte) 0);
			moveRequest = new MoveRequest();
			// An empty X shows a toast and stops; no request is sent.
			if(posXInput.getText().toString().equals("")){
				MainSceneUi.getInstance().animToast.show(R.string.feesback_content_empty);
				return ;
			}
			
			// Y is checked for emptiness only after X parses. Non-numeric text in either field
			// throws NumberFormatException, which leads to the same toast.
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
			
			// Move type is always 1 here, whatever city is selected.
			moveRequest.moveType = 1;
			sendMoveRequest(ActionFactory.getInstance().createAction(59));
		}
		
	}

	/**
	 * Sends the moveRequest field as it stands, so it must follow onClick filling it.
	 */
	public void sendMoveRequest(RequestCallback callback){
		callback.call(moveRequest);
	}
}
