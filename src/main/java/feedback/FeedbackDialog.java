/*
 * Builds a feedback form from a server-supplied info packet, then sends the user's entry with some
 * device details as a request packet and reports the outcome. The constructor reads the info
 * packet. createScrollContent turns its title and option list into a title line and one radio row
 * per option, and createBottomView wires the send button that reads every field and selectedIndex.
 * onProtocolFinished handles the reply: it hides the loading indicator shown on send and either
 * closes the window or shows the server's error text. onHide drops focus and the soft keyboard
 * whenever the window hides.
 */
package feedback;

import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.ServerConfig;
import app.game.client.data.net.feedback.FeedbackInfo;
import app.game.client.data.net.feedback.FeedbackRequest;
import app.game.hud.CountdownView;
import app.battle.dialog.RadioListAdapter;
import app.ui.dialog.SingleScrollWindow;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackDialog extends SingleScrollWindow implements ProtocolListener {

	public TextView 	titleView;
	public EditText 	contactEdit;
	public EditText 	levelEdit;
	public EditText 	serverEdit;
	public EditText 	contentEdit;
	public final FeedbackInfo info;

	/**
	 * Copied from info in createScrollContent and null until then; RadioAdapter.getCount and the
	 * send handler both read it.
	 */
	public String[] options;
	
	/**
	 * Index into options of the chosen reason. It starts at 0, so sending without tapping any row
	 * uses the first option when one exists.
	 */
	public int selectedIndex = 0;
	/**
	 * Holds one button per radio row, in option order, so a row index from the selection listener
	 * is also an index into this list.
	 */
	public List<RadioButton> radioButtons;
	
	public FeedbackDialog(TabWindow owner) {
		super(GameActivity.instance, owner);
		
		setTitleRes(R.string.nv01s629);
		
		// The info is read once here. createScrollContent builds the options and the title from it.
		info = (FeedbackInfo)GameData.getInstance().getPacket(9006);
	}
	
	@Override
	public View createScrollContent() {
		
		ViewGroup current = (ViewGroup)View.inflate(activity, R.layout.feedback_dialog, null);
		titleView 	= (TextView)current.findViewById(R.id.feedback_dialog_textview3);
		contactEdit	= (EditText)current.findViewById(R.id.feedback_dialog_edittext1);
		levelEdit 	= (EditText)current.findViewById(R.id.feedback_dialog_edittext2);
		serverEdit 	= (EditText)current.findViewById(R.id.feedback_dialog_edittext3);
		contentEdit = (EditText)current.findViewById(R.id.feedback_dialog_edittext4);
		
		// Only the three single-line fields get a Done action; the content field is left as
		// inflated.
		contactEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		levelEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		serverEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		contactEdit.clearFocus();
		levelEdit.clearFocus();
		serverEdit.clearFocus();
		contentEdit.clearFocus();
		
		titleView.setText(info.title);
		
		//选项都装进去
		options = new String[info.optionCount];
		for(int i=0; i<info.optionCount; i++){
			options[i] = info.options.get(i);
		}
		
		radioButtons = new ArrayList<RadioButton>(options.length);
		ViewGroup layout = (ViewGroup)current.findViewById(R.id.feedback_radio_layout);
		// The adapter is never attached to a list view. Its rows are built once by calling getView
		// directly and appended to the layout, so they are not recycled or rebuilt later.
		RadioListAdapter adapter = new RadioAdapter(activity, new RadioListAdapter.SelectionListener() {
			
			@Override
			public void onSelected(int viewIndex) {
				// Keeps exactly one button checked: the tapped row is checked and every other row
				// is unchecked. For example, tapping row 2 of 4 leaves only radioButtons[2]
				// checked.
				selectedIndex = viewIndex;
				for(int i=0; i<radioButtons.size(); i++){
					RadioButton rb = radioButtons.get(i);
					if(viewIndex == i){
						rb.setChecked(true);
					}else{
						rb.setChecked(false);
					}
				}
				
			}
		});
		// getCount returns options.length, so options must be filled above before this loop runs.
		for(int i=0; i<adapter.getCount(); i++){
			View subView = adapter.getView(i, null, null);
			RadioButton radioButton = (RadioButton)subView.findViewById(R.id.radio_btn);
			radioButtons.add(radioButton);
			layout.addView(subView);
		}
		
		// The contact field starts filled with the formatted server time. The user can overwrite
		// it, and whatever it holds is sent as the contact.
		contactEdit.setText(GameUtils.formatDateTime(CountdownView.getServerTime()));
		
		//设置只能输入数字
		levelEdit.setKeyListener(new NumberKeyListener() {
			@Override
			public char[] getAcceptedChars() {
				char[] numberChars = { '0', '1', '2', '3', '4', '5', '6', '7',
						'8', '9' };
				return numberChars;
			}

			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_NUMBER;
			}
		});

		// The server field gets the same digits-only rule, and the send handler parses it the same
		// way.
		serverEdit.setKeyListener(new NumberKeyListener() {
			@Override
			public char[] getAcceptedChars() {
				char[] numberChars = { '0', '1', '2', '3', '4', '5', '6', '7',
						'8', '9' };
				return numberChars;
			}

			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_NUMBER;
			}
		});
		
		return current;
	}
	
	@Override
	public View createBottomView() {
		ViewGroup current = (ViewGroup)View.inflate(activity, R.layout.feedback_dialog_bottom, null);
		Button sendBtn = (Button)current.findViewById(R.id.feedback_dialog_bottom_send);
		sendBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View currentView) {
				SoundPlayer.playButtonSound((byte)0);
				
				// Indexing options[0] on an empty list would throw, so an empty name is sent
				// instead.
				String optionName = FeedbackDialog.this.options.length == 0 ? "" : FeedbackDialog.this.options[selectedIndex];
				
				// Both stay -1 unless both fields are non-empty. For example, level "35" with an
				// empty server field sends level -1 and server -1.
				int level = -1;
				int server = -1;

				if(!("".equals(levelEdit.getText().toString())) && !("".equals(serverEdit.getText().toString()))){
					level = Integer.parseInt(levelEdit.getText().toString());
					server= Integer.parseInt(serverEdit.getText().toString());
				}
				
				// If the content is empty after trimming, only a toast is shown: no loading
				// indicator appears and nothing is sent.
				if("".equals(contentEdit.getText().toString().trim())){
					MainSceneUi.getInstance().animToast.showResource(R.string.feesback_content_empty);					
				}else{
					GameActivity.instance.showLoading();
					// The request is the shared packet held by GameData, so each send overwrites
					// all its fields before issuing the request with this dialog as listener.
					FeedbackRequest request = (FeedbackRequest)GameData.getInstance().getPacket(9007);
					request.title = titleView.getText().toString();
					request.option = optionName;
					request.content = contentEdit.getText().toString();
					request.contact = contactEdit.getText().toString();
					request.level = level;
					request.server = server;
					request.language = ServerConfig.language;
					// Device model and device id go out as empty strings; the device is described
					// only by SDK level, screen size, language and network state.
					request.deviceModel = "";
					request.sdkVersion = ""+Build.VERSION.SDK_INT;
					request.deviceId = "";
					
					DisplayMetrics dm = GameActivity.instance.getResources().getDisplayMetrics();
					// Width times height in pixels, for example "1080*1920".
					request.resolution = dm.widthPixels+"*"+dm.heightPixels;
					// No active network yields null
					NetworkInfo activeNetwork = ((ConnectivityManager)GameActivity.instance.
							getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
					request.networkInfo = activeNetwork == null ? "" : activeNetwork.toString();
					GameData.getInstance().request(FeedbackDialog.this, 9007);
					
				}
			}});
		return current;
	}
	
	@Override
	public void onHide(){
		contactEdit.clearFocus();
		levelEdit.clearFocus();
		serverEdit.clearFocus();
		contentEdit.clearFocus();
		
		// Focus is cleared first, then the keyboard is hidden for each field's window, so it does
		// not stay open over the next screen.
		InputMethodManager input = (InputMethodManager)activity.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if(input!=null&&input.isActive()){
			input.hideSoftInputFromWindow(contentEdit.getApplicationWindowToken(), 0);
			input.hideSoftInputFromWindow(serverEdit.getApplicationWindowToken(), 0);
			input.hideSoftInputFromWindow(levelEdit.getApplicationWindowToken(), 0);
			input.hideSoftInputFromWindow(contactEdit.getApplicationWindowToken(), 0);
		}
	}
	
	
	@Override
	public void onRefresh() {
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void onSelected() {
	}

	@Override
	public void onProtocolFinished(Protocol packet) {
		// Only the feedback reply is handled. Both branches hide the loading indicator shown by
		// the send button, so it is not left spinning on failure.
		if(packet.protocolId == 9007){
			// A state code of 1 means success: the window closes before the success toast. Any
			// other code keeps the form and its text so the user can retry after reading the
			// server's message.
			if(packet.stateCode == 1){
				baseWindow.closeWindow();
				GameActivity.instance.hideLoading();
				MainSceneUi.getInstance().animToast.showResource(R.string.S09700);
			}else{
				GameActivity.instance.hideLoading();
				MainSceneUi.getInstance().animToast.showMessage(packet.errorMessage);
			}
		}
	}

	@Override
	public void onDeselected() {
	}
	
	public class RadioAdapter extends RadioListAdapter{

		public RadioAdapter(Context context, RadioListAdapter.SelectionListener listener) {
			super(context, listener);
		}

		@Override
		public int getCount() {
			// options is only set in createScrollContent, so this must not be called earlier.
			return FeedbackDialog.this.options.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View createSubView(int position, View contentView, ViewGroup parent) {
			TextView textView = new TextView(FeedbackDialog.this.activity);
			textView.setTextColor(FeedbackDialog.this.activity.getResources().getColor(R.color.text_content));
			textView.setText(FeedbackDialog.this.options[position]);
			return textView;
		}
	}
}
