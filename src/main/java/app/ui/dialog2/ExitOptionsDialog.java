/*
 * Builds an exit alert whose buttons depend on the withLogout flag: leave exits the game, logout
 * logs the account out and exits unless in debug mode, and stay does nothing. The constructor
 * inflates the message content, creates all three buttons with their callbacks, then calls
 * setupButtons to add the chosen ones to the inherited button list in display order.
 */
package app.ui.dialog2;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import app.net.ServerConfig;
import app.ui.alert.AlertButton;
import app.ui.alert.AlertCallback;
import app.ui.alert.AlertContent;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public class ExitOptionsDialog extends AlertContent{
	
	public final Context context;
	public final TextView messageView;
	public final AlertButton leaveButton;
	public final AlertButton logoutButton;
	public final AlertButton stayButton;
	/**
	 * Set by the constructor before setupButtons reads it; true puts the logout button between
	 * leave and stay.
	 */
	public boolean withLogout=false;
	
	public void setupButtons(){
		if(withLogout){
			buttons.add(leaveButton);
			buttons.add(logoutButton);
			buttons.add(stayButton);
			// Three buttons need the middle alert size; the two-button case keeps whatever size
			// the base class sets.
			setSize(AlertSize.Middle);
		}else{
			buttons.add(leaveButton);
			buttons.add(stayButton);
		}		
	}
	
	public void onStay(){
		
	}
	
	public void onLogout(){
		GameActivity.instance.gameInfo.logoutAccount();
		// In debug mode the app stays open after the logout.
		if(ServerConfig.debugMode==false){
			GameActivity.instance.exitGame();
		}
	}
	
	public void onLeave(){
		GameActivity.instance.exitGame();
	}
	
	public ExitOptionsDialog(boolean withLogout) {
		this.withLogout=withLogout;
		buttons = new ArrayList<AlertButton>();
		context = GameActivity.instance;
		contentView = View.inflate(context,
				R.layout.alert_infoalert_content, null);
		messageView = (TextView) contentView
				.findViewById(R.id.infoalert_text);
		messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
		messageView.setText(R.string.exit_game);
		
		leaveButton = new AlertButton(GameActivity.instance,
				R.layout.alert_button_red);
		leaveButton.setTextResource(R.string.exit_game_leave);
		leaveButton.setSoundAndCallback(0,
				new AlertCallback() {
					@Override
					public void onClick() {
						onLeave();
					}
				});
		
		logoutButton = new AlertButton(GameActivity.instance,
				R.layout.alert_button_red);
		logoutButton.setTextResource(R.string.exit_game_logout_leave);
		logoutButton.setSoundAndCallback(0,
				new AlertCallback() {
					@Override
					public void onClick() {
						onLogout();
					}
				});

		stayButton = new AlertButton(GameActivity.instance,
				R.layout.alert_button_green);
		stayButton.setTextResource(R.string.exit_game_stay);
		stayButton.setSoundAndCallback(1,
				new AlertCallback() {
					@Override
					public void onClick() {
						onStay();
					}
				});
		// Must come after all three buttons are built, since setupButtons adds the final button
		// fields to the list.
		this.setupButtons();
	}
}
