/*
 * Shows one scene-switch button: a name and an icon picked by sceneType from two parallel tables,
 * plus an inner Button that takes the clicks. onFinishInflate loads the child layout and looks the
 * three views up, after which setSceneType, setChecked and clicks work. Clicks on the inner button
 * reach the listener given to setOnClickListener, with this item as the view.
 */
package com.belleria.war2victory.layout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleria.war2victorylib.R;

public class SceneButtonItem
  extends RelativeLayout
  implements View.OnClickListener
{
  public boolean checked = false;
  public Button clickView;
  public android.view.View.OnClickListener clickListener;
  public ImageView iconView;
  public TextView nameView;
  public int sceneType;
  /**
   * sceneType indexes both tables, so it must be 0..6; each icon row holds the idle icon at [0]
   * and the selected one at [1].
   */
  public static final int[] sceneNameIds = { R.string.S09997, R.string.S10015, R.string.S10016, 0, 0, R.string.S09473, R.string.S09474 };
  public static final int[][] sceneIconIds = { { R.drawable.scene_anim_military, R.drawable.scene_anim_select_military }, { R.drawable.scene_anim_reszone, R.drawable.scene_anim_select_reszone }, { R.drawable.scene_anim_map, R.drawable.scene_anim_select_map }, { 0, 0 }, { 0, 0 }, { R.drawable.scene_anim_capital, R.drawable.scene_anim_select_capital }, { R.drawable.scene_anim_wilderness, R.drawable.scene_anim_select_wilderness } };
  
  public SceneButtonItem(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public SceneButtonItem(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  public final void showIdleIcon()
  {
    this.iconView.setPadding(0, 0, 0, 0);
    this.iconView.setImageResource(sceneIconIds[this.sceneType][0]);
  }
  
  public final void showSelectedIcon()
  {
    // The selected icon gets 10 px of bottom padding, which showIdleIcon removes again.
    this.iconView.setPadding(0, 0, 0, 10);
    this.iconView.setImageResource(sceneIconIds[this.sceneType][1]);
  }
  
  public final void refreshScene()
  {
    if (this.nameView != null) {
      this.nameView.setText(sceneNameIds[this.sceneType]);
    }
    if (this.iconView != null) {
      // Shows the idle icon whatever checked is.
      this.iconView.setImageResource(sceneIconIds[this.sceneType][0]);
    }
  }
  
  @Override
  public void onClick(View v)
  {
    if (this.clickListener != null) {
      this.clickListener.onClick(this);
    }
  }
  
  @Override
  public void onFinishInflate()
  {
    super.onFinishInflate();
    
    inflate(getContext(), R.layout.scene_button_item_layout, this);
    // The child layout is inflated before the edit-mode check so previews still show it; views are
    // only looked up at run time.
    if (isInEditMode()) {
      return;
    }
    this.nameView = ((TextView)findViewById(R.id.scene_change_button_name));
    this.iconView = ((ImageView)findViewById(R.id.scene_change_button_icon));
    this.clickView = ((Button)findViewById(R.id.scene_change_button_click_view));
    this.clickView.setOnClickListener(this);
    
    refreshScene();
  }
  
  public void setChecked(boolean checked)
  {
    // The icon changes only when the state changes, while the inner button's selected state is set
    // every call; clickView must exist, so onFinishInflate must have run.
    if (this.checked != checked)
    {
      if (checked) {
        showSelectedIcon();
      } else {
        showIdleIcon();
      }
    }
    this.checked = checked;
    this.clickView.setSelected(checked);
  }
  
  @Override
  public void setOnClickListener(View.OnClickListener l)
  {
    // Stored rather than registered on this layout, so only clicks on the inner button reach it.
    this.clickListener = l;
  }
  
  public void setSceneType(int sceneType)
  {
    this.sceneType = sceneType;
    
    refreshScene();
  }
}
