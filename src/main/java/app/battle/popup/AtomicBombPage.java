package app.battle.popup;

import app.game.action.DialogHelper;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.reply.BombUseReply;
import app.net.message.reply.TreasureItem;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;

import android.os.Handler;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * 原子弹使用界面.
 *
 */
public class AtomicBombPage extends TabWindow implements ProtocolListener
{
  /**** Use for the delay click. ****/
  public Handler handler = new Handler();
  
  /**** The x value input. ****/
  public TextView xInput;
  
  /**** The y value input. ****/
  public TextView yInput;
  
  /**** The bomb information. ****/
  public TreasureItem bombInfo;
  
  /**** The bomb use range. ****/
  public int range;
  
  /**** The bottom panel button. ****/
  public Button recycleButton;
  public Button batchUseButton;
  public Button useButton;
  
  /**
   * Create the AtomicBombPage object.
   * 
   * @param context the Application context.
   * @param parentWindow the parent window object.
   * @param info the treasure information.
   */
  public AtomicBombPage(GameActivity context, TabWindow parentWindow, TreasureItem info)
  {
    super(context, parentWindow);
    
    // Initialize member variable.
    bombInfo = info;
    // The range is copied once, so the request uses the value the item had when the page was
    // built.
    range = info.range;
    
    // Set the title.
    setTitle(info.name);
  }

  /**
   * Create the main content view. The subclass should override this method to populate the
   * customized content view.
   * 
   * @return the inflated content view.
   */
  @Override
  public View createContentView()
  {
    //Get the details window view.
    View detailsView = View.inflate(activity, R.layout.atomic_bomb_use_layout_content, null);
    
    // Get the x&y EditText object.
    xInput = (TextView) detailsView.findViewById(R.id.x_edit);
    yInput = (TextView) detailsView.findViewById(R.id.y_edit);
    
    // Set done as the enter action.
    xInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
    yInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
    
    // Neither field holds focus when the page opens.
    xInput.clearFocus();
    yInput.clearFocus();
    
    // Set the description.
    TextView descTextView = (TextView) detailsView.findViewById(R.id.unknow_textview);
    descTextView.setText(bombInfo.description);
    
    return detailsView;
  }

  /**
   * Create the bottom view. The subclass should override this method to populate the customized
   * bottom view.
   * 
   * @return the inflated bottom view.
   */
  @Override
  public View createBottomView()
  {
    // Create the bottom layout.
    View bottomLayout = View.inflate(activity, R.layout.treasure_item_bottom, null);
    bottomLayout.setVisibility(View.VISIBLE);
    
    // Hide the unneeded button.
    recycleButton = (Button) bottomLayout.findViewById(R.id.recycle_button);
    // The shared bottom layout holds buttons this page does not use. GONE removes the space they
    // take.
    recycleButton.setVisibility(View.GONE);
    
    batchUseButton = (Button) bottomLayout.findViewById(R.id.batch_use_button);
    batchUseButton.setVisibility(View.GONE);
    
    // Initialize the use button.
    useButton = (Button) bottomLayout.findViewById(R.id.use_button);
    useButton.setOnClickListener(new View.OnClickListener() {
      
      public void onClick(View v) {
        // Play button click sound.
        SoundPlayer.playButtonSound((byte) 0);
        
        // Parse the x&y input.
        String xValue = xInput.getText().toString();
        String yValue = yInput.getText().toString();
        
        // Make sure the x&y input is not empty.
        if ((xValue == null) || (xValue.length() <= 0) || (yValue == null) || (yValue.length() <= 0))
        {
          // The x or y is empty.
          MainSceneUi.getInstance().tipBar.showTip(R.string.nv01s671);
          // Only empty text stops here. Non-numeric text still goes on to parseIntSafe.
          return;
        }
        
        // Parse the x&y value.
        final int x = GameUtils.parseIntSafe(xValue);
        // x and y are fixed when Use is tapped. Editing the fields while the confirm dialog is
        // open does not change the request.
        final int y = GameUtils.parseIntSafe(yValue);
        
        DialogHelper.showMessageDefault(String.format(activity.getString(R.string.nv01s672), x, y, bombInfo.name),
            new View.OnClickListener()
            {
              public void onClick(View v) {
                
                // Try to use the bomb.
                BombUseReply bombData = (BombUseReply) GameData.getInstance().getProtocol(8023);
                // The request is sent only after the confirm dialog is accepted.
                bombData.setTarget(range, x, y);
                GameData.getInstance().sendProtocol(AtomicBombPage.this, 8023);
                  
              }
            });
      }
    });
    
    return bottomLayout;
  }

  /**
   * Notify the dialog has been hidden.
   */
  @Override
  public void onHide()
  {
    
  }

  /**
   * Notify the dialog has been removed.
   */
  @Override
  public void onRemove()
  {

  }

  /**
   * Notify the panel has been deselected.
   */
  @Override
  public void onDeselected()
  {
    
  }

  /**
   * Notify the panel has been selected.
   */
  @Override
  public void onSelected()
  {
    
  }

  /**
   * The children window can overide this method to receive refresh notification.
   */
  @Override
  public void onRefresh()
  {
    
  }

  /**
   * Set the protocol data which is used to receive the message.
   * 
   * @param data the protocol data for the notification.
   */
  @Override
  public void onProtocolFinished(Protocol data)
  {
    // Only stateCode 1 counts as success. Any other code shows the reply's errorMessage and leaves
    // the page open.
    if (data.stateCode == 1)
    { // 使用成功.
      // Show the loading dialog.
      activity.showLoading();
      // Final so the delayed runnable can read the target from this reply.
      final BombUseReply bombData = (BombUseReply) data;
      // World data is reset only when the current scene type is 2.
      if (activity.getCurrentScene().getType() == 2)
      {
        activity.getSceneHolder().getWorldData().scheduleRefresh();
      }

      // 延迟显示.
      handler.postDelayed(new Runnable()
      {

        @Override
        public void run()
        {
          // Runs 2 * 1000 = 2000 ms after the success reply, on the looper of the thread that
          // created the handler. The loading shown above stays until this point.
          activity.hideLoading();
          GameActivity context = activity;
          
          // Loads at the reply's targetX and targetY, not the typed values.
          context.loadSceneAlt(bombData.targetX, bombData.targetY);

          // Close the panel.
          baseWindow.closeWindow();
            
          // The warning.
          MainSceneUi.getInstance().tipBar.showTip(R.string.nv01s673);
        }
      }, 2 * 1000);
    }
    else
    {
      // The warning.
      MainSceneUi.getInstance().tipBar.showTipText(data.errorMessage);
    }
  }
}
