/*
 * Runs a collapsible menu: a button toggles a horizontal and a vertical row of MenuItemView
 * entries, which slide and fade while the button's icon turns by 50 degrees. addItem sorts items
 * into the rows by orientation and numbers them in the order added. open and close start the three
 * animations and notify four MainSceneUi buttons, and the icon rotation's end callback finishes
 * the change. Items report selections through onSelected, which flashes the closed menu button.
 * onFinishInflate must run before addItem or any toggle, since it creates the rows and the item
 * list.
 */
package com.belleria.war2victory.layout.view;

import app.game.action.SoundManager;
import app.ui.mainscene.MainSceneUi;
import app.ui.menu.MenuItemView;
import app.ui.menu.SelectionListener;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public class SimpleAnimMenu
  extends RelativeLayout
  implements Animation.AnimationListener, SelectionListener
{
  public ImageButton menuButton;
  public ImageView menuIcon;
  /**
   * Item counts per row; they set the animation distances and durations and the figure passed to
   * the MainSceneUi buttons.
   */
  public int horizontalCount = 0;
  public int verticalCount = 0;
  public ArrayList<MenuItemView> items;
  public boolean opened = false;
  /**
   * True from open or close until the icon rotation ends.
   */
  public boolean animating = false;
  public LinearLayout verticalMenu;
  public LinearLayout horizontalMenu;
  /**
   * Size of the menu button, copied into every item in onSizeChanged.
   */
  public int itemWidth;
  public int itemHeight;
  public Context context;
  /**
   * Highest level already flashed: 0 at start, -1 after any button click, so only a higher level
   * restarts the flash.
   */
  public int flashLevel;
  
  public SimpleAnimMenu(Context c, AttributeSet attrs)
  {
    super(c, attrs);
    this.context = c;
  }
  
  public boolean isOpened()
  {
    return this.opened;
  }
  
  public boolean isAnimating()
  {
    return this.animating;
  }
  
  public void open()
  {
    // Only the opened flag guards this, so a toggle during an animation replaces the running
    // animations.
    if (this.opened) {
      return;
    }
    this.animating = true;
    this.opened = true;
    animateMenu(true);
    
    // The rotation runs 80 ms longer than the longer row animation, so both rows are done when its
    // end callback fires. Example: 3 vertical and 2 horizontal items give 320 ms against 240 and
    // 160 ms.
    int animDur = 80 + 80 * Math.max(this.verticalCount, this.horizontalCount);
    
    RotateAnimation rotateAnim = new RotateAnimation(0.0F, 50.0F, 1, 0.5F, 1, 0.5F);
    rotateAnim.setAnimationListener(this);
    rotateAnim.setFillAfter(true);
    rotateAnim.setDuration(animDur);
    this.menuIcon.startAnimation(rotateAnim);
    
    // Each button gets verticalCount * 80, the same figure as the vertical row's duration in ms.
    MainSceneUi.getInstance().activitiesButton.onMenuOpened(this.verticalCount * 80);
    MainSceneUi.getInstance().allianceHelpButton.onMenuOpened(this.verticalCount * 80);
    MainSceneUi.getInstance().fightShowButton.onMenuOpened(this.verticalCount * 80);
    MainSceneUi.getInstance().playerBuffButton.onMenuOpened(this.verticalCount * 80);
  }
  
  public void close()
  {
    if (!this.opened) {
      return;
    }
    this.animating = true;
    this.opened = false;
    animateMenu(false);
    int animDur = 80 + 80 * Math.max(this.verticalCount, this.horizontalCount);
    
    RotateAnimation rotateAnim = new RotateAnimation(50.0F, 0.0F, 1, 0.5F, 1, 0.5F);
    rotateAnim.setAnimationListener(this);
    rotateAnim.setDuration(animDur);
    rotateAnim.setFillAfter(true);
    this.menuIcon.startAnimation(rotateAnim);
    
    MainSceneUi.getInstance().activitiesButton.onMenuClosed(this.verticalCount * 80);
    MainSceneUi.getInstance().allianceHelpButton.onMenuClosed(this.verticalCount * 80);
    MainSceneUi.getInstance().fightShowButton.onMenuClosed(this.verticalCount * 80);
    MainSceneUi.getInstance().playerBuffButton.onMenuClosed(this.verticalCount * 80);
  }
  
  public final void animateMenu(boolean open)
  {
    // The vertical row travels its own item height plus one per entry. Example: itemHeight 80 and
    // 3 items give 320 px, up from below on open and back down on close, while fading. The
    // horizontal row moves sideways from the right by itemWidth*(horizontalCount+1). At 80 ms per
    // item, an empty row animates in 0 ms.
    int translateOffset = this.itemHeight + this.verticalCount * this.itemHeight;
    AnimationSet set1 = new AnimationSet(true);
    Animation alphaAnim;
    TranslateAnimation translateAnim;
    if (open)
    {
      alphaAnim = new AlphaAnimation(0.0F, 1.0F);
      translateAnim = new TranslateAnimation(0.0F, 0.0F, translateOffset, 0.0F);
    }
    else
    {
      alphaAnim = new AlphaAnimation(1.0F, 0.0F);
      translateAnim = new TranslateAnimation(0.0F, 0.0F, 0.0F, translateOffset);
    }
    set1.addAnimation(alphaAnim);
    set1.addAnimation(translateAnim);
    set1.setDuration(80 * this.verticalCount);
    // Keeps each row at its end state until onAnimationEnd hides it and clears the animation.
    set1.setFillAfter(true);
    
    translateOffset = this.itemWidth + this.horizontalCount * this.itemWidth;
    AnimationSet set2 = new AnimationSet(true);
    if (open)
    {
      alphaAnim = new AlphaAnimation(0.0F, 1.0F);
      translateAnim = new TranslateAnimation(translateOffset, 0.0F, 0.0F, 0.0F);
    }
    else
    {
      alphaAnim = new AlphaAnimation(1.0F, 0.0F);
      translateAnim = new TranslateAnimation(0.0F, translateOffset, 0.0F, 0.0F);
    }
    set2.addAnimation(translateAnim);
    set2.addAnimation(alphaAnim);
    set2.setDuration(80 * this.horizontalCount);
    set2.setFillAfter(true);
    
    this.verticalMenu.startAnimation(set1);
    this.horizontalMenu.startAnimation(set2);
  }
  
  public void addItem(MenuItemView item)
  {
    LinearLayout layout;
    // Orientation 0 goes to the horizontal row and any other value to the vertical one; the index
    // counts across both rows and is what getItem takes.
    if (item.getOrientation() == 0)
    {
      this.horizontalCount += 1;
      layout = this.horizontalMenu;
    }
    else
    {
      this.verticalCount += 1;
      layout = this.verticalMenu;
    }
    layout.addView(item);
    item.setIndex(this.items.size());
    item.setMenuFlashListener(this);
    this.items.add(item);
  }
  
  @Override
  public void onAnimationEnd(Animation animation)
  {
    // Only the icon rotation calls this: after a close the rows are hidden, then both row
    // animations are cleared and animating drops.
    if (!isOpened())
    {
      this.horizontalMenu.setVisibility(View.INVISIBLE);
      this.verticalMenu.setVisibility(View.INVISIBLE);
    }
    this.horizontalMenu.clearAnimation();
    this.verticalMenu.clearAnimation();
    this.animating = false;
  }
  
  @Override
  public void onAnimationRepeat(Animation animation) {}
  
  @Override
  public void onAnimationStart(Animation animation)
  {
    // Rows show as the rotation starts, so the opening slide is visible; on close they stay
    // visible until the end callback.
    this.horizontalMenu.setVisibility(View.VISIBLE);
    this.verticalMenu.setVisibility(View.VISIBLE);
  }
  
  @Override
  public void onFinishInflate()
  {
    super.onFinishInflate();
    if (isInEditMode()) {
      return;
    }
    View v = LayoutInflater.from(this.context).inflate(R.layout.simple_anim_menu, this);
    initViews(v);
  }
  
  public final void initViews(View item)
  {
    this.items = new ArrayList(this.horizontalCount + this.verticalCount);
    this.menuButton = ((ImageButton)item.findViewById(R.id.btn_menu));
    this.verticalMenu = ((LinearLayout)item.findViewById(R.id.anim_menu_item_vertical));
    this.verticalMenu.setVisibility(View.INVISIBLE);
    this.horizontalMenu = ((LinearLayout)item.findViewById(R.id.anim_menu_item_horizontal));
    this.horizontalMenu.setVisibility(View.INVISIBLE);
    
    this.menuIcon = ((ImageView)item.findViewById(R.id.btn_menu_icon));
    
    this.menuButton.bringToFront();
    this.menuIcon.bringToFront();
    this.menuButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // Any click stops the flash before the open or close sound and the toggle.
        SimpleAnimMenu.this.flashLevel = -1;
        SimpleAnimMenu.this.menuButton.setBackgroundResource(R.drawable.button_menu_item_selector);
        if (!SimpleAnimMenu.this.opened)
        {
          SoundManager.getInstance().playSound(R.raw.button_sound_menu_open);
          open();
        }
        else
        {
          SoundManager.getInstance().playSound(R.raw.button_sound_menu_close);
          close();
        }
      }
    });
  }
  
  @Override
  public void onSelected(MenuItemView item, int level)
  {
    // while closed, the menu button flashes in the colour of the highest level seen
    if ((!this.opened) && (level > this.flashLevel))
    {
      this.flashLevel = level;
      // Levels 1, 2 and 3 pick blue, yellow and red; any other level above flashLevel flashes
      // blue. The background is cast to AnimationDrawable, so each of these drawables must be an
      // animation.
      switch (level)
      {
      case 1: 
        this.menuButton.setBackgroundResource(R.drawable.scene_button_flash_blue_anim);
        break;
      case 2: 
        this.menuButton.setBackgroundResource(R.drawable.scene_button_flash_yellow_anim);
        break;
      case 3: 
        this.menuButton.setBackgroundResource(R.drawable.scene_button_flash_red_anim);
        break;
      default: 
        this.menuButton.setBackgroundResource(R.drawable.scene_button_flash_blue_anim);
      }
      AnimationDrawable flashAnim = (AnimationDrawable)this.menuButton.getBackground();
      flashAnim.start();
    }
  }
  
  public void resetItems()
  {
    // Clears every item's selection to level 0; flashLevel is kept, so a later selection still has
    // to exceed the last level flashed.
    this.menuButton.setBackgroundResource(R.drawable.button_menu_item_selector);
    int itemSize = this.items.size();
    for (int i = 0; i < itemSize; i++) {
      ((MenuItemView)this.items.get(i)).setSelectedWithLevel(false, 0);
    }
  }
  
  public ImageButton getMenuButton()
  {
    return this.menuButton;
  }
  
  public MenuItemView getItem(int index)
  {
    if ((index < 0) || (index >= this.items.size())) {
      return null;
    }
    return (MenuItemView)this.items.get(index);
  }
  
  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    if (isInEditMode()) {
      return;
    }
    // The menu button's measured size becomes the item size; items are only resized when it
    // differs from the stored size, so items added later keep their size until the next change.
    int newWidth = this.menuButton.getMeasuredWidth();
    int newHeight = this.menuButton.getMeasuredHeight();
    if ((newWidth == this.itemWidth) && (newHeight == this.itemHeight)) {
      return;
    }
    int size = this.items.size();
    for (int i = 0; i < size; i++)
    {
      MenuItemView item = (MenuItemView)this.items.get(i);
      item.setItemWidth(newWidth);
      item.setItemHeight(newHeight);
    }
    this.itemWidth = newWidth;
    this.itemHeight = newHeight;
  }
}
