/*
 * Builds a map dialog tab where the player picks one of six big marks and one of six mark names
 * for the map coordinate the panel was opened with, then sends that choice to the server.
 * createScrollContent must run before createBottomView, because the bottom view wires up check
 * boxes that live in the scroll content. The six-entry name lists come from the network message
 * with id 6. The chosen strings are kept in selectedBigMarkName and selectedMarkName and read when
 * a button sends message 5060, while in the non-zero mode a second button sends message 5061 with
 * only the coordinate. On success the window frame closes; on failure the server's error text
 * appears as a toast.
 */
package app.map.dialog;

import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.data.IntPair;
import app.net.message.data.SettingPair;
import app.net.reward.CheckRewardData;
import app.ui.dialog.SingleScrollWindow;
import app.ui.dialog.TabWindow;
import app.ui.dialog.WindowFrame;
import app.ui.mainscene.MainSceneUi;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class AddLieutenantPanel extends SingleScrollWindow{

	public View markTargetView;
	/**
	 * Assigned only when mode is 0; in the other mode it stays null.
	 */
	public Button saveButton; 
	/**
	 * Assigned only when mode is not 0, from the layout's delete button.
	 */
	public Button removeButton;
	/**
	 * Assigned only when mode is not 0, from the same btn_save view that mode 0 uses as
	 * saveButton.
	 */
	public Button applyButton;
	/**
	 * Mark name sent with message 5060. An empty string means no name is selected, and the check
	 * box listeners test its length before enabling the send button.
	 */
	public String selectedMarkName = "";
	/**
	 * Big mark name sent with message 5060. Empty means none is selected, and the mark listeners
	 * test its length before enabling the send button.
	 */
	public String selectedBigMarkName = "";
	/**
	 * Map coordinate sent with both messages, and passed to loadSceneAlt after a successful send
	 * in the non-zero mode.
	 */
	public int coordX;
	public int coordY;
	/**
	 * 0 gives the single save button. Any other value gives apply plus remove, and the selection
	 * listeners then toggle removeButton instead of saveButton.
	 */
	public int mode;
	public TabWindow parentDialog;
	
	/**
	 * A mode of 0 selects both the first title and the save-only bottom bar.
	 */
	public AddLieutenantPanel(GameActivity activity_, TabWindow parentWindowFrame,int x,int y,int mode) {
		super(activity_, parentWindowFrame);
		
		coordX = x;
		coordY = y;
		this.mode = mode;
		if(mode==0)
			setTitleRes(R.string.nv01s806);
		else
			setTitleRes(R.string.nv01s807);
		
		parentDialog = parentWindowFrame;
	}
	
	@Override
	public View createScrollContent() {
		// Kept in a field because createBottomView looks up the mark rows, check boxes and icons
		// inside it.
		markTargetView = View.inflate(activity, R.layout.mark_target_layout, null);  
		return markTargetView;
	}

	@Override
	public View createBottomView() {
		
        // Needs markTargetView from createScrollContent, or the lookups below throw. Either path
        // here sets only the buttons its own mode uses.
        View bottomView = View.inflate(activity, R.layout.add_lieutanent_bottom, null);
        if (mode==0){
        	saveButton = (Button)bottomView.findViewById(R.id.btn_save);
        	saveButton.setBackgroundResource(R.drawable.button_selector_alert_yellow);
        	saveButton.setText(R.string.nv01s809);
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	
                    //向服务器发送设置标记消息
                    final SettingPair settingPair=(SettingPair)GameData.getNetwork().getMessage(5060);
                    settingPair.setValues(coordX,coordY,selectedMarkName,selectedBigMarkName);
                    // The loading indicator shown here is hidden again in onProtocolFinished on
                    // both the success path and the failure path.
                    getActivityForUse(AddLieutenantPanel.this).showLoading();
                    GameData.getNetwork().send(new ProtocolListener(){
    					@Override
    					public void onProtocolFinished(Protocol protocol) {
    						getActivityForTick(AddLieutenantPanel.this).hideLoading();
    			        	
    						// A stateCode of 1 counts as success and closes the whole window
    						// frame. Any other code leaves the dialog open and shows errorMessage.
    						if(protocol.stateCode==1){
    							getCallbackForApply(AddLieutenantPanel.this).closeWindow();
    						}else {
    							 MainSceneUi.getInstance().animToast.show(protocol.errorMessage);
    						}
    					}
    				},5060);
                    
                }
            });
        	((Button)bottomView.findViewById(R.id.btn_delete)).setVisibility(View.GONE);//隐藏删除按钮
        }else{
        	// In this mode btn_save becomes the apply button, so saveButton stays null for the
        	// life of the panel.
        	applyButton = (Button)bottomView.findViewById(R.id.btn_save);
        	applyButton.setBackgroundResource(R.drawable.button_selector_alert_red);
        	applyButton.setText(R.string.S10619);
        	applyButton.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                	
	                    //向服务器发送坐标消息
	                    final IntPair intPair=(IntPair)GameData.getNetwork().getMessage(5061);
	                    intPair.setValues(coordX, coordY);
	                	getActivityForApply(AddLieutenantPanel.this).showLoading();
	                	GameData.getNetwork().send(new ProtocolListener(){
	    					@Override
	    					public void onProtocolFinished(Protocol protocol) {
	    						getActivityForClose(AddLieutenantPanel.this).hideLoading();
	    			        	
	    						// On success the scene is reloaded at coordX, coordY unless the
	    						// current scene's type is 2, and then the window closes. For
	    						// example, with type 1 the reload and the close both run; with
	    						// type 2 only the close runs.
	    						if(protocol.stateCode==1){
	    							//刷新当前页面
	    							if(getActivityForType(AddLieutenantPanel.this).getCurrentScene().getType()!=2)
	    								getActivityForAdd(AddLieutenantPanel.this).loadSceneAlt(coordX,coordY);
	    							
	    							getCallbackForConfirm(AddLieutenantPanel.this).closeWindow();
	    							
	    						}else {
	    							 MainSceneUi.getInstance().animToast.show(protocol.errorMessage);
	    						}
	    					}
	    				},5061);
	                	
	                }
        	 });
        	
        	// Here the delete button stays visible and sends the same 5060 SettingPair that mode
        	// 0's save button sends, built from the current selections.
        	removeButton = (Button)bottomView.findViewById(R.id.btn_delete);
        	removeButton.setBackgroundResource(R.drawable.button_selector_normal);
        	removeButton.setText(R.string.S09660);
        	removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	
                    //向服务器发送设置标记消息
                    final SettingPair settingPair=(SettingPair)GameData.getNetwork().getMessage(5060);
                    settingPair.setValues(coordX,coordY,selectedMarkName,selectedBigMarkName);
                    getActivityForRemove(AddLieutenantPanel.this).showLoading();
                    GameData.getNetwork().send(new ProtocolListener(){
    					@Override
    					public void onProtocolFinished(Protocol protocol) {
    						getActivityForMark(AddLieutenantPanel.this).hideLoading();
    			        	
    						// Same success handling as the apply button: reload the scene unless
    						// its type is 2, then close the window.
    						if(protocol.stateCode==1){
    							//刷新当前页面
    							if(getActivityForPlace(AddLieutenantPanel.this).getCurrentScene().getType()!=2)
    								getActivityForSave(AddLieutenantPanel.this).loadSceneAlt(coordX,coordY);
    							getCallbackForRemove(AddLieutenantPanel.this).closeWindow();
    						}else {
    							 MainSceneUi.getInstance().animToast.show(protocol.errorMessage);
    						}
    					}
    				},5060);
                }
            });
        }
        
        // Each of the six mark rows holds its own flag_btn and flag_text, so those ids are looked
        // up inside each row view rather than in markTargetView.
        final View markView1 = markTargetView.findViewById(R.id.mark_text_1);
		final View markView2 = markTargetView.findViewById(R.id.mark_text_2);
		final View markView3 = markTargetView.findViewById(R.id.mark_text_3);
		final View markView4 = markTargetView.findViewById(R.id.mark_text_4);
		final View markView5 = markTargetView.findViewById(R.id.mark_text_5);
		final View markView6 = markTargetView.findViewById(R.id.mark_text_6);
		
		final CheckBox flagBtn1 = (CheckBox)markView1.findViewById(R.id.flag_btn);
		final CheckBox flagBtn2 = (CheckBox)markView2.findViewById(R.id.flag_btn);
		final CheckBox flagBtn3 = (CheckBox)markView3.findViewById(R.id.flag_btn);
		final CheckBox flagBtn4 = (CheckBox)markView4.findViewById(R.id.flag_btn);
		final CheckBox flagBtn5 = (CheckBox)markView5.findViewById(R.id.flag_btn);
		final CheckBox flagBtn6 = (CheckBox)markView6.findViewById(R.id.flag_btn);
		
		final TextView flagTextView1 = (TextView)markView1.findViewById(R.id.flag_text);
		final TextView flagTextView2 = (TextView)markView2.findViewById(R.id.flag_text);
		final TextView flagTextView3 = (TextView)markView3.findViewById(R.id.flag_text);
		final TextView flagTextView4 = (TextView)markView4.findViewById(R.id.flag_text);
		final TextView flagTextView5 = (TextView)markView5.findViewById(R.id.flag_text);
		final TextView flagTextView6 = (TextView)markView6.findViewById(R.id.flag_text);
		
		// The six big-mark check boxes and their icons are found directly in markTargetView by
		// numbered ids.
		final CheckBox markbtn1 = (CheckBox)markTargetView.findViewById(R.id.mark1);
		final CheckBox markbtn2 = (CheckBox)markTargetView.findViewById(R.id.mark2);
		final CheckBox markbtn3 = (CheckBox)markTargetView.findViewById(R.id.mark3);
		final CheckBox markbtn4 = (CheckBox)markTargetView.findViewById(R.id.mark4);
		final CheckBox markbtn5 = (CheckBox)markTargetView.findViewById(R.id.mark5);
		final CheckBox markbtn6 = (CheckBox)markTargetView.findViewById(R.id.mark6);
		
		final ImageView markbtnImage1 = (ImageView)markTargetView.findViewById(R.id.mark_icon_1);
		final ImageView markbtnImage2 = (ImageView)markTargetView.findViewById(R.id.mark_icon_2);
		final ImageView markbtnImage3 = (ImageView)markTargetView.findViewById(R.id.mark_icon_3);
		final ImageView markbtnImage4 = (ImageView)markTargetView.findViewById(R.id.mark_icon_4);
		final ImageView markbtnImage5 = (ImageView)markTargetView.findViewById(R.id.mark_icon_5);
		final ImageView markbtnImage6 = (ImageView)markTargetView.findViewById(R.id.mark_icon_6);
		
		
		// The reward message with id 6 supplies the big-mark and mark name lists. A group is wired
		// up only when its count is exactly 6, and the get(0) to get(5) calls below need each list
		// to hold at least six entries.
		final CheckRewardData rewardData = (CheckRewardData)GameData.getNetwork().getMessage(6);
		if (rewardData.bigMarkCount==6){
			
			// The first big mark is preselected, so a fresh dialog can send at once when mark
			// names are also available.
			selectedBigMarkName = rewardData.bigMarkNames.get(0);
			ImageLoader.showImage(
					rewardData.bigMarkNames.get(0), SpriteType.bigmark, markbtnImage1);
			ImageLoader.showImage(
					rewardData.bigMarkNames.get(1), SpriteType.bigmark, markbtnImage2);
			ImageLoader.showImage(
					rewardData.bigMarkNames.get(2), SpriteType.bigmark, markbtnImage3);
			ImageLoader.showImage(
					rewardData.bigMarkNames.get(3), SpriteType.bigmark, markbtnImage4);
			ImageLoader.showImage(
					rewardData.bigMarkNames.get(4), SpriteType.bigmark, markbtnImage5);
			ImageLoader.showImage(
					rewardData.bigMarkNames.get(5), SpriteType.bigmark, markbtnImage6);
			
			// Checked before any listener is attached, so this initial check fires no callback and
			// leaves the buttons untouched.
			markbtn1.setChecked(true);
			// The six listeners make the boxes act as a radio group that can also be emptied.
			// Checking box N first unchecks the others, and the box that was checked fires its own
			// listener with false, which clears the name and disables the button. Only then does
			// box N store its name, so the last write wins. For example, with box 1 checked and
			// box 3 tapped: box 1's listener sets "" and disables, then box 3 stores
			// bigMarkNames.get(2) and re-enables if a mark name is set.
			markbtn1.setOnCheckedChangeListener(new OnCheckedChangeListener(){  
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { 
                    if(isChecked){
                    	markbtn2.setChecked(false);
                    	markbtn3.setChecked(false);
                    	markbtn4.setChecked(false);
                    	markbtn5.setChecked(false);
                    	markbtn6.setChecked(false);
                    	selectedBigMarkName = rewardData.bigMarkNames.get(0);
                    	// Only the mode's send button is toggled here; applyButton is never
                    	// touched by selection changes.
                    	if(selectedMarkName.length()>0)
                    		(mode==0?saveButton:removeButton).setEnabled(true);
                    }else{
                    	// Tapping the checked box again leaves no big mark selected, so sending
                    	// stays blocked until another box is checked.
                    	selectedBigMarkName = "";
                    	(mode==0?saveButton:removeButton).setEnabled(false);
                    }
                }  
            });
			
			markbtn2.setOnCheckedChangeListener(new OnCheckedChangeListener(){  
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { 
                    if(isChecked){
                    	markbtn1.setChecked(false);
                    	markbtn3.setChecked(false);
                    	markbtn4.setChecked(false);
                    	markbtn5.setChecked(false);
                    	markbtn6.setChecked(false);
                    	selectedBigMarkName = rewardData.bigMarkNames.get(1);
                    	if(selectedMarkName.length()>0)
                    		(mode==0?saveButton:removeButton).setEnabled(true);
                    }else{
                    	selectedBigMarkName = "";
                    	(mode==0?saveButton:removeButton).setEnabled(false);
                    }
                }  
            });
			markbtn3.setOnCheckedChangeListener(new OnCheckedChangeListener(){  
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { 
                    if(isChecked){
                    	markbtn2.setChecked(false);
                    	markbtn1.setChecked(false);
                    	markbtn4.setChecked(false);
                    	markbtn5.setChecked(false);
                    	markbtn6.setChecked(false);
                    	selectedBigMarkName = rewardData.bigMarkNames.get(2);
                    	if(selectedMarkName.length()>0)
                    		(mode==0?saveButton:removeButton).setEnabled(true);
                    }else{
                    	selectedBigMarkName = "";
                    	(mode==0?saveButton:removeButton).setEnabled(false);
                    }
                }  
            });
			markbtn4.setOnCheckedChangeListener(new OnCheckedChangeListener(){  
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { 
                    if(isChecked){
                    	markbtn2.setChecked(false);
                    	markbtn3.setChecked(false);
                    	markbtn1.setChecked(false);
                    	markbtn5.setChecked(false);
                    	markbtn6.setChecked(false);
                    	selectedBigMarkName = rewardData.bigMarkNames.get(3);
                    	if(selectedMarkName.length()>0)
                    		(mode==0?saveButton:removeButton).setEnabled(true);
                    }else{
                    	selectedBigMarkName = "";
                    	(mode==0?saveButton:removeButton).setEnabled(false);
                    }
                }  
            });
			markbtn5.setOnCheckedChangeListener(new OnCheckedChangeListener(){  
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { 
                    if(isChecked){
                    	markbtn2.setChecked(false);
                    	markbtn3.setChecked(false);
                    	markbtn4.setChecked(false);
                    	markbtn1.setChecked(false);
                    	markbtn6.setChecked(false);
                    	selectedBigMarkName = rewardData.bigMarkNames.get(4);
                    	if(selectedMarkName.length()>0)
                    		(mode==0?saveButton:removeButton).setEnabled(true);
                    }else{
                    	selectedBigMarkName = "";
                    	(mode==0?saveButton:removeButton).setEnabled(false);
                    }
                }  
            });
			markbtn6.setOnCheckedChangeListener(new OnCheckedChangeListener(){  
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { 
                    if(isChecked){
                    	markbtn2.setChecked(false);
                    	markbtn3.setChecked(false);
                    	markbtn4.setChecked(false);
                    	markbtn5.setChecked(false);
                    	markbtn1.setChecked(false);
                    	selectedBigMarkName = rewardData.bigMarkNames.get(5);
                    	if(selectedMarkName.length()>0)
                    		(mode==0?saveButton:removeButton).setEnabled(true);
                    }else{
                    	selectedBigMarkName = "";
                    	(mode==0?saveButton:removeButton).setEnabled(false);
                    }
                }  
            });
		}else{
			// Without six big marks no listeners exist and selectedBigMarkName stays empty, so the
			// mark listeners below can never re-enable the button. In the non-zero mode
			// applyButton is disabled as well.
			if(mode==0){
				saveButton.setEnabled(false);
			}else{
				removeButton.setEnabled(false);
				applyButton.setEnabled(false);
			}
		}
		
		// Same pattern as the big marks: fill the six labels, preselect the first name, and check
		// the first box before any listener is attached.
		if(rewardData.markCount==6){
			flagTextView1.setText(rewardData.markNames.get(0));
			flagTextView2.setText(rewardData.markNames.get(1));
			flagTextView3.setText(rewardData.markNames.get(2));
			flagTextView4.setText(rewardData.markNames.get(3));
			flagTextView5.setText(rewardData.markNames.get(4));
			flagTextView6.setText(rewardData.markNames.get(5));
			
			selectedMarkName = rewardData.markNames.get(0);
			
			flagBtn1.setChecked(true);
			// Mirror of the big-mark listeners, except that the button is re-enabled only when
			// selectedBigMarkName is non-empty.
			flagBtn1.setOnCheckedChangeListener(new OnCheckedChangeListener(){  
	            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { 
	                if(isChecked){
	                	flagBtn2.setChecked(false);
	                	flagBtn3.setChecked(false);
	                	flagBtn4.setChecked(false);
	                	flagBtn5.setChecked(false);
	                	flagBtn6.setChecked(false);
	                	selectedMarkName = rewardData.markNames.get(0);
	                	if(selectedBigMarkName.length()>0)
	                		(mode==0?saveButton:removeButton).setEnabled(true);
	                }else{
	                	// Unchecking the selected flag leaves no mark name, which blocks sending
	                	// even though a big mark is still chosen.
	                	selectedMarkName = "";
	                	(mode==0?saveButton:removeButton).setEnabled(false);
	                }
	            }  
	        });
			
			flagBtn2.setOnCheckedChangeListener(new OnCheckedChangeListener(){  
	            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { 
	                if(isChecked){
	                	flagBtn1.setChecked(false);
	                	flagBtn3.setChecked(false);
	                	flagBtn4.setChecked(false);
	                	flagBtn5.setChecked(false);
	                	flagBtn6.setChecked(false);
	                	selectedMarkName = rewardData.markNames.get(1);
	                	if(selectedBigMarkName.length()>0)
	                		(mode==0?saveButton:removeButton).setEnabled(true);
	                }else{
	                	selectedMarkName = "";
	                	(mode==0?saveButton:removeButton).setEnabled(false);
	                }
	            }  
	        });
			flagBtn3.setOnCheckedChangeListener(new OnCheckedChangeListener(){  
	            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { 
	                if(isChecked){
	                	flagBtn2.setChecked(false);
	                	flagBtn1.setChecked(false);
	                	flagBtn4.setChecked(false);
	                	flagBtn5.setChecked(false);
	                	flagBtn6.setChecked(false);
	                	selectedMarkName = rewardData.markNames.get(2);
	                	if(selectedBigMarkName.length()>0)
	                		(mode==0?saveButton:removeButton).setEnabled(true);
	                }else{
	                	selectedMarkName = "";
	                	(mode==0?saveButton:removeButton).setEnabled(false);
	                }
	            }  
	        });
			flagBtn4.setOnCheckedChangeListener(new OnCheckedChangeListener(){  
	            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { 
	                if(isChecked){
	                	flagBtn2.setChecked(false);
	                	flagBtn3.setChecked(false);
	                	flagBtn1.setChecked(false);
	                	flagBtn5.setChecked(false);
	                	flagBtn6.setChecked(false);
	                	selectedMarkName = rewardData.markNames.get(3);
	                	if(selectedBigMarkName.length()>0)
	                		(mode==0?saveButton:removeButton).setEnabled(true);
	                }else{
	                	selectedMarkName = "";
	                	(mode==0?saveButton:removeButton).setEnabled(false);
	                }
	            }  
	        });
			flagBtn5.setOnCheckedChangeListener(new OnCheckedChangeListener(){  
	            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { 
	                if(isChecked){
	                	flagBtn2.setChecked(false);
	                	flagBtn3.setChecked(false);
	                	flagBtn4.setChecked(false);
	                	flagBtn1.setChecked(false);
	                	flagBtn6.setChecked(false);
	                	selectedMarkName = rewardData.markNames.get(4);
	                	if(selectedBigMarkName.length()>0)
	                		(mode==0?saveButton:removeButton).setEnabled(true);
	                }else{
	                	selectedMarkName = "";
	                	(mode==0?saveButton:removeButton).setEnabled(false);
	                }
	            }  
	        });
			flagBtn6.setOnCheckedChangeListener(new OnCheckedChangeListener(){  
	            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { 
	                if(isChecked){
	                	flagBtn2.setChecked(false);
	                	flagBtn3.setChecked(false);
	                	flagBtn4.setChecked(false);
	                	flagBtn5.setChecked(false);
	                	flagBtn1.setChecked(false);
	                	selectedMarkName = rewardData.markNames.get(5);
	                	if(selectedBigMarkName.length()>0)
	                		(mode==0?saveButton:removeButton).setEnabled(true);
	                }else{
	                	selectedMarkName = "";
	                	(mode==0?saveButton:removeButton).setEnabled(false);
	                }
	            }  
	        });
		}else{
			// Disables the buttons even if the big-mark group left them usable. For example, six
			// big marks but five mark names leaves nothing sendable.
			if(mode==0){
				saveButton.setEnabled(false);
			}else{
				removeButton.setEnabled(false);
				applyButton.setEnabled(false);
			}
		}
       
        return bottomView;
	}

	/**
	 * The tab lifecycle hooks do nothing, because all selection state lives in the fields and
	 * check boxes set up in createBottomView.
	 */
	@Override
	public void onHide() {}

	@Override
	public void onRemove() {}

	@Override
	public void onDeselected() {}

	@Override
	public void onSelected() {}

	@Override
	public void onRefresh() {}

	/**
	 * Static accessors that the anonymous listeners use to reach the enclosing panel's activity
	 * for showing and hiding loading, reading the current scene and reloading it.
	 */
	public static GameActivity getActivityForType(AddLieutenantPanel panel) {
		return panel.activity;
	}

	public static GameActivity getActivityForAdd(AddLieutenantPanel panel) {
		return panel.activity;
	}

	/**
	 * Returns baseWindow, the frame whose closeWindow is called after a successful apply.
	 */
	public static WindowFrame getCallbackForConfirm(AddLieutenantPanel panel) {
		return panel.baseWindow;
	}

	public static GameActivity getActivityForSave(AddLieutenantPanel panel) {
		return panel.activity;
	}

	public static GameActivity getActivityForRemove(AddLieutenantPanel panel) {
		return panel.activity;
	}

	public static GameActivity getActivityForUse(AddLieutenantPanel panel) {
		return panel.activity;
	}

	public static GameActivity getActivityForTick(AddLieutenantPanel panel) {
		return panel.activity;
	}

	public static GameActivity getActivityForPlace(AddLieutenantPanel panel) {
		return panel.activity;
	}

	public static GameActivity getActivityForMark(AddLieutenantPanel panel) {
		return panel.activity;
	}

	/**
	 * Same frame as getCallbackForConfirm, closed after a successful remove.
	 */
	public static WindowFrame getCallbackForRemove(AddLieutenantPanel panel) {
		return panel.baseWindow;
	}

	/**
	 * Same frame, closed after a successful save in mode 0.
	 */
	public static WindowFrame getCallbackForApply(AddLieutenantPanel panel) {
		return panel.baseWindow;
	}

	public static GameActivity getActivityForApply(AddLieutenantPanel panel) {
		return panel.activity;
	}

	public static GameActivity getActivityForClose(AddLieutenantPanel panel) {
		return panel.activity;
	}
}
