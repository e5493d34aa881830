/*
 * Lists move records from a CapMoveData and opens a detail window when a row's arrow button is
 * tapped. For records of types 0, 1, 2, 6, 7 and 8, the tap shows a loading indicator and sends a
 * transfer request through CapTransferSender, with this adapter as the listener. On success,
 * onFinish hides the indicator and adds a CapMoveDetailPage, which loads its own detail. On
 * failure, onWarning hides the indicator and shows the message.
 */
package app.capital.ui;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import app.game.action.SoundPlayer;
import app.net.packet.RecordEntry;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.List;

public class CapMoveAdapter extends BaseAdapter 
		implements MoveEventListener{

	public Context context;
	public CapMoveData data;
	public List<RecordEntry> moves;
	public TabWindow page;
	
	public CapMoveAdapter(Context context, CapMoveData data, TabWindow page){
		this.context = context;
		this.data = data;
		this.page = page;
		// Keeps the list reference taken now; only reload fetches a new one.
		moves = data.getMoves();
	}
	
	@Override
	public void onWarning(String msg) {
		GameActivity.instance.hideLoading();
		MainSceneUi.getInstance().animToast.show(msg);
	}

	@Override
	public void onFinish() {
		GameActivity.instance.hideLoading();
		CapMoveDetailPage detailPage = new CapMoveDetailPage(page);
		GameActivity.instance.windowManager.addWindow(detailPage);
	}
	
	/**
	 * Shows the button for the same set of types that receives a click listener in getView; every
	 * other type gets an invisible button.
	 */
	public final void setButtonVisibility(Button btn, byte type){
		switch(type){
		case 0:
		case 1:
		case 2:
		case 6:
		case 7:
		case 8:
			btn.setVisibility(View.VISIBLE);
			break;
		default:
			btn.setVisibility(View.INVISIBLE);
		}
	}
	
	public void reload(){
		data.reload();
		moves = data.getMoves();
	}

	@Override
	public int getCount() {
		// The row count comes from capacity, while getView reads moves at each position below it,
		// so the list needs at least that many entries.
		return data.getCapacity();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder{
		TextView infoView;
		TextView timeView;
		Button arrowButton;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder = null;
		if(view == null){
			holder = new ViewHolder();
			view = View.inflate(context, R.layout.cap_move_item_layout, null);
			holder.infoView = (TextView)view.findViewById(R.id.cap_move_item_info);
			holder.timeView = (TextView)view.findViewById(R.id.cap_move_item_time);
			holder.arrowButton = (Button)view.findViewById(R.id.cap_move_arrow);
			view.setTag(holder);
		}else{
			holder = (ViewHolder)view.getTag();
		}
		final RecordEntry move = moves.get(position);
		holder.infoView.setText(MoveReportText.buildDescription(context, move));
		// Spaces in the time text become line breaks, so "a b" is shown on two lines.
		String time = move.getText().replace(" ", "\n");
		holder.timeView.setText(time);
		// Records of other types get no new listener here; their button is hidden below.
		if(move.getType() == 0
				|| move.getType() == 1
				|| move.getType() == 2
				|| move.getType() == 6
				|| move.getType() == 7
				|| move.getType() == 8)
		holder.arrowButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				GameActivity.instance.showLoading();
				CapTransferSender sender = new CapTransferSender(CapMoveAdapter.this);
				sender.sendTransfer(move.getType(), move.getId());
			}
		});	
		setButtonVisibility(holder.arrowButton, move.getType());
		return view;
	}

}
