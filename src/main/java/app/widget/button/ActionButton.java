package app.widget.button;

import app.game.action.SoundPlayer;

import android.content.Context;
import android.view.View;

public abstract class ActionButton {
	public final Context context;
	public View view;

	public ActionButton(Context context) {
		this.context = context;
	}
	
	public void bindView(View view) {
		this.view = view;
		if(view != null) {
			// A null view only clears the reference and attaches no listener.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Order on click: button sound, then the primary action, then the follow-up
					// action.
					SoundPlayer.playButtonSound((byte)0);
					onPrimaryAction();
					onFollowUpAction();
				}
			});
		}
	}
	
	public abstract void onPrimaryAction();
	public abstract void onFollowUpAction();

}
