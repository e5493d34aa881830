/*
 * Shows a radial pop-up menu around the selected building. The constructor picks one of six
 * layouts by menuType, pairs localized labels with action keys, and places one to three buttons at
 * fixed angles on a circle whose radius depends on the screen scale level. On each draw the
 * building's position is converted to screen space, each button slides outward or back by 40
 * pixels and fades with the slide, and the title takes the first button's alpha. onTouch turns a
 * hit button's key into a building action unless the building status is 3 or 5. selectedBuilding
 * is static, so each new menu replaces it for all menus and their buttons' hit tests.
 */
package app.battle.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.TextPaint;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import app.game.action.GameUtils;
import app.game.action.ScreenScale;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.packet.map.BuildingItem;
import app.state.GameStateHandler;
import app.ui.mainscene.MainSceneUi;

public class BuildMenu{
    
	/**
	 * Each row holds the action keys for one menuType. The row length (3, 2, 2, 1, 3, 2) decides
	 * how many buttons the constructor builds. The keys are also the icon names MenuButton loads,
	 * and the row order must match menuArrayIds.
	 */
	public static final String[][] menuKeys = new String[][]{
		{"menuenter", "menuadd", "menudelete"},
		{"menuenter", "menuadd"},
		{"menudelete", "menuadd"},
		{"menuadd"},
		{"menuenter", "menuspeedup", "menucancel"},
		{"menucancel", "menuspeedup"}
	};
	
	/**
	 * String-array resources with the visible labels, in the same row order as menuKeys. Each
	 * array needs at least as many entries as its key row, because labels[i] is read for every key
	 * index.
	 */
	public static final int[] menuArrayIds = new int[]{
		R.array.build_operator_name0, 
		R.array.build_operator_name1,
		R.array.build_operator_name2, 
		R.array.build_operator_name3, 
		R.array.build_operator_name4,
		R.array.build_operator_name5
	};
	
	/**
	 * Every constructor reloads all six rows from resources, not only the row it uses.
	 */
	public static String[][] menuTexts = new String[menuArrayIds.length][];
	
	public final String[] labels;
	
	public final String[] keys;
	
	public static BuildingSprite selectedBuilding;
	
	public MenuButton firstButton;
	
	public MenuButton secondButton;
	
	public MenuButton thirdButton;
	
	public MenuTitle titleBar;
	
	/**
	 * Distance in pixels from the menu centre to each button's resting place; the constructor
	 * always overwrites this default.
	 */
	public int radius = 130;
	
	
	public BuildMenu(BattleMapView parent, BuildingSprite entity, int menuType)
	{
	    // Scale level 1 gives 150, level 2 gives 130, and any other level gives 80.
	    switch (ScreenScale.scaleLevel) {
            case 1: radius = 150; break;
            case 2: radius = 130; break;
            default: radius = 80; break;
        }
	    
		selectedBuilding = entity;
		
		Resources resource = GameActivity.instance.getResources() ;
		for (int i = 0; i < menuTexts.length; i++) {
            menuTexts[i] = resource.getStringArray(menuArrayIds[i]);
        }
		
		labels = menuTexts[menuType];
		keys = menuKeys[menuType];
		
		
		// Layout takes y as growing downward, so 90 degrees is straight up, 210 is below-left, 330
		// is below-right, and 180/0 are left/right. With two buttons the title is lifted by two
		// thirds of the radius, e.g. 130 * 2 / 3 = 86 pixels.
		if(keys.length == 3){
		    firstButton = new MenuButton(parent, labels[0], keys[0], radius, 210);
			secondButton = new MenuButton(parent, labels[1], keys[1], radius, 330);
			thirdButton = new MenuButton(parent, labels[2], keys[2], radius, 90);
			titleBar = new MenuTitle(entity.buildingData.name,0);
		}else if(keys.length == 2){
		    firstButton = new MenuButton(parent, labels[0], keys[0], radius, 180);
			secondButton = new MenuButton(parent, labels[1], keys[1], radius, 0);
			thirdButton = null;
			titleBar = new MenuTitle(entity.buildingData.name,(int)(radius * 2 / 3));
		}else{
		    firstButton = new MenuButton(parent, labels[0], keys[0], radius, 90);
			secondButton = null;
			thirdButton = null;
			titleBar = new MenuTitle(entity.buildingData.name,0);
		}
	}
	
	
	/**
	 * One icon in the ring. Its resting offset (baseX, baseY) is fixed by radius and angle. draw
	 * moves slide between 0 and maxSlide, and layout or fixPosition recompute the scaled square
	 * that contains() tests.
	 */
	public class MenuButton{
		
		public int left;
		
		public int top;
		
		public int width;
		
		public int height;
		
		public Bitmap icon;
		
		/**
		 * Runs 0 to 255 and is derived from slide on every draw.
		 */
		public int alpha = 0;
		
		/**
		 * Current distance along the button's angle, kept within 0..maxSlide.
		 */
		public int slide = 0;
		
		public int offsetX = 0;
		
		public int offsetY = 0;
		
		public int maxSlide;
		
		public double angle;
		
		public int baseX = 0;
		
		public int baseY = 0;
		
		public Paint paint;
		
		public String action;
		
		/**
		 * True slides outward; false slides back and disables the button once slide reaches 0.
		 */
		public boolean opening = true;
		
		public boolean enabled = true;
		
		public MenuLabel labelView;
		
		public BattleMapView scene;
		
		/**
		 * The field scene here is the parent BattleMapView, not the outer static
		 * BuildingSprite selectedBuilding.
		 */
		public MenuButton(BattleMapView parent, String label, String key, int radius, double angle){
			action = key;
			scene = parent;
			icon = ImageLoader.loadImageFile(key, SpriteType.building);
			maxSlide = radius; 
			this.angle = angle;
			
			paint = new Paint();
			paint.setAntiAlias(true);
			labelView = new MenuLabel(label, radius, angle);

			// Resting offset in screen axes, truncated toward zero; e.g. radius 130 at 210 degrees
			// gives baseX -112 and baseY -65.
			baseX = (int)(radius * Math.cos(Math.toRadians(angle)));
	        baseY = (int)(radius * Math.sin(Math.toRadians(angle)));
		}
		
		/**
		 * Restarts the opening animation from the centre, fully transparent. Enabling does not
		 * restore scene.popupMenu.
		 */
		public final void reopen(){
		    setEnabled(true);
			alpha = 0;
			slide = 0;
		}
		
		public void resetState(){
			reopen();
			labelView.reset();
			opening = true;
		}
		
		/**
		 * Disabling clears scene.popupMenu, so hiding any one button detaches the whole menu from
		 * its scene.
		 */
		public void hide(){
			setEnabled(false);
		}
		
		/**
		 * layout runs first so the hit square follows the current centre. The icon itself is drawn
		 * at the animated offset, not the resting one, and the animation step for the next frame
		 * comes after drawing.
		 */
		public void draw(Canvas canvas, int x, int y){
			if(!isEnabled()){
				return;
			}
			
			paint.setAlpha(alpha);
			
			layout(x, y);
			
			canvas.drawBitmap(icon, x - icon.getWidth() / 2 + offsetX, y - icon.getHeight() / 2 - offsetY, paint);
			labelView.drawLabel(canvas, x, y + icon.getHeight() / 2 + 2);
			
			if(opening){
				// With maxSlide 130, slide goes 40, 80, 120, 130 over four frames and alpha goes
				// 78, 156, 235, 255.
				slide += 40;
				slide = slide > maxSlide ? maxSlide : slide; 
				offsetX = (int)(slide * Math.cos(Math.toRadians(angle)));//左右滑动
				offsetY = (int)(slide * Math.sin(Math.toRadians(angle)));
				alpha = slide * 255 / maxSlide;
			}else{
				// Closing reverses in 40-pixel steps. At 0 the button disables itself, which also
				// clears scene.popupMenu.
				slide -= 40;
				slide = slide <= 0 ? 0: slide;
				offsetX = (int)(slide * Math.cos(Math.toRadians(angle)));
				offsetY = (int)(slide * Math.sin(Math.toRadians(angle)));
				alpha = slide * 255 / maxSlide;
				//关闭按钮
				if(slide == 0){
					this.setEnabled(false);
				}
			}
		}
		
		public int getAlpha(){
			return alpha;
		}
		
		public String getAction(){
			return action;
		}
		
		/**
		 * Each bounds getter recomputes from the building's current screen position first, so it
		 * works before any draw.
		 */
		public int getHeight(){
			fixPosition();
			return height;
		}
		
		public int getWidth(){
			fixPosition();
			return width;
		}
		
		public int getLeft(){
			fixPosition();
			return left;
		}
		
		public int getTop(){
			fixPosition();
			return top;
		}
		
		public boolean isEnabled() {
            return enabled;
        }
		
		/**
		 * Tests the square stored by the last layout or fixPosition without recomputing it.
		 */
		public boolean contains(int x, int y){
			return GameUtils.isPointInRect(x, y, left, top, width, height);
		}
		
		/**
		 * Same centre formula as BuildMenu.draw, using the scene translation reached through the
		 * static selectedBuilding.
		 */
		public final void fixPosition(){
		    int x = BuildMenu.selectedBuilding.getScene().getTranslateX();
		    int y = BuildMenu.selectedBuilding.getScene().getTranslateY();
		    
		    x = BuildMenu.selectedBuilding.toScreenX(x) - GameUtils.getWidthFirst(BuildMenu.selectedBuilding.getBuildingType()) + GameUtils.getFrameWidthFirst(BuildMenu.selectedBuilding.getBuildingType());
		    y = BuildMenu.selectedBuilding.toScreenY(y) - GameUtils.getWidthSecond(BuildMenu.selectedBuilding.getBuildingType())+ GameUtils.getFrameWidthSecond(BuildMenu.selectedBuilding.getBuildingType());
			layout(x, y);
		}
		
		/**
		 * Both width and height use the icon width, so the hit area is square. The corner is then
		 * pulled toward the scene centre by (1 - scale) and the size is scaled; e.g. scale 0.5,
		 * centre 400, left 200 gives left 300, and width 64 gives 32.
		 */
		public void layout(int x, int y) {
		    left = x + baseX - icon.getWidth() / 2;
		    top = y - baseY - icon.getWidth() / 2;
		    
		    width = icon.getWidth();
            height = icon.getWidth();
            
            // apply the scene scale around its center
            left = (int) (left + (scene.getCenterX() - left) * (1 - scene.getScale()));
            top = (int) (top + (scene.getCenterY() - top) * (1 - scene.getScale()));
            
            width = (int)(width * scene.getScale());
            height = (int)(height * scene.getScale());
		}
		
		public void setEnabled(boolean enabled){
			this.enabled = enabled;			
			if(!this.enabled){
			    scene.popupMenu = null;
			}
		}
	}
	
	/**
	 * Caption under a button: white text on a background bitmap that slides in horizontally from
	 * 80 pixels left of its final place while fading in.
	 */
	public class MenuLabel{
		
		public String text;
		
		public Bitmap background;
		
		public Paint paint;
		
		public int slideX = 0 ;
		
		public int slideY = 0 ;
		
		public int alpha = 0;
		
		public int offsetX = 0 ;
		
		public int offsetY = 0 ;
		
		public int textWidth = 0 ;
		
		public boolean visible = true ;
		

		public MenuLabel(String label, int radius, double angle){
			background = BitmapFactory.decodeResource(GameActivity.instance.getResources()
					, R.drawable.build_pop_menu_text_bg);
			text = label;
			
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setTextSize(getTextSize());
			paint.setColor(Color.WHITE);
			
			textWidth = (int)paint.measureText(label);
			
			// Same offset as the owning button's baseX/baseY, so the label tracks that button's
			// resting place.
			offsetX = (int)(radius * Math.cos(Math.toRadians(angle)));
			offsetY = (int)(radius * Math.sin(Math.toRadians(angle)));
		}
		
		public void reset(){
			alpha = 0;
			slideX = 0 ;
			visible = true;
		}
		
		/**
		 * Each frame in the visible branch adds 20 to slideX, up to 80. The -80 is fully cancelled
		 * after four frames, and alpha runs 63, 127, 191, 255. The text baseline sits roughly
		 * mid-background.
		 */
		public void drawLabel(Canvas canvas, int x, int y){			
			paint.setAlpha(alpha);
			
			if(visible) {
			    canvas.drawBitmap(background, 
		                x - background.getWidth() / 2 + offsetX - 80 + slideX, y - offsetY,
		                paint);
	            canvas.drawText(text,
	                    x + offsetX - textWidth / 2 - 80 + slideX ,
	                    y - offsetY + background.getHeight() / 2 + paint.getTextSize() / 2 - 4, paint);
		        slideX += 20;
		        slideX =  slideX > 80 ? 80: slideX;
		        alpha = slideX * 255 / 80;
			}else {
			    canvas.drawBitmap(background, 
	                    x - background.getWidth() / 2 + offsetX - 80 + slideX,  y - slideY,
	                    paint);
                canvas.drawText(text, 
                        x + offsetX - textWidth / 2 - 80 + slideX,
                        y - slideY + background.getHeight() / 2 + paint.getTextSize() / 2 - 4, paint);
		        // slideY moves toward 0 in steps of 40, and alpha follows slideY / offsetY.
		        // offsetY is 0 for buttons at 0 or 180 degrees, so alpha is left unchanged there.
		        slideY -= 40;
		        slideY = slideY <= 0?0:slideY;
		        alpha = offsetY == 0? alpha : slideY * 255 / offsetY; //特殊处理避免除0
			}
		}
		
		/**
		 * Scale level 1 gives 32, level 2 gives 28, and any other level gives 24.
		 */
		public float getTextSize(){
		    switch (ScreenScale.scaleLevel) {
                case 1: return 32;
                case 2: return 28;
                default: return 24;
            }
		}
	}
	
	/**
	 * Banner with the building name. It is scaled and faded by the first button's alpha, and the
	 * text is drawn as a black shadow pass under a vertical gradient pass.
	 */
	public class MenuTitle{
		
		public String text;
		
		public int offsetY = 0 ;
		
		public int height = 0;
		
		public Bitmap background;
		
		public Paint paint;
		
		public boolean visible = true ;
		
		public TextPaint textPaint;
		
		public LinearGradient gradient;
		
		/**
		 * radius here is a vertical lift above the menu centre. A null name becomes empty text so
		 * drawText never gets null.
		 */
		public MenuTitle(String text, int radius){
			offsetY = radius;
			background = BitmapFactory.decodeResource(GameActivity.instance.getResources()
					, R.drawable.build_pop_menu_title_bg);
			this.text = text;
			if (this.text == null) {
			    this.text = "";
            }
				
			paint = new Paint();
			paint.setAntiAlias(true);
			
		    textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
	        textPaint.setTextSize(getTextSize());
	        textPaint.setTextAlign(Paint.Align.CENTER);
	        Resources resource = GameActivity.instance.getResources();
	        textPaint.density = resource.getDisplayMetrics().density;
	        height = (int) textPaint.getTextSize();
	        
		    // The vertical gradient spans one text-size height, from the first colour to the
		    // second, and is clamped beyond it.
		    gradient = new LinearGradient(
		            0, 0, 0, height, 0xFFFFCC00, 0xFFFF9C00, Shader.TileMode.CLAMP);
		}
		
		public void show(){
			visible = true;
		}
		
		/**
		 * The canvas is scaled by alpha/255 about the title point, so the banner grows as the
		 * buttons open; e.g. alpha 128 gives a scale of about 0.5. restore undoes the scale.
		 */
		public void draw(Canvas canvas, int x, int y, int alpha){		
		    y -= offsetY;
			//混合标题颜色
		    canvas.save();
		    
			float scale = alpha / 255F;
	        canvas.scale(scale, scale, x, y);
			paint.setAlpha(alpha);
			textPaint.setAlpha(alpha);
			if(visible) {
				canvas.drawBitmap(background, x - background.getWidth() / 2,
						y - background.getHeight() / 2, paint);
				
				int top = y - background.getHeight() / 2;
	            int bottom = y + background.getHeight() / 2;
			    Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
			    // Centres the glyph box between the background's top and bottom using the font
			    // metrics, where fontMetrics.top is negative, and converts the result to a
			    // baseline.
			    y = top + ((bottom - top - fontMetrics.bottom) + fontMetrics.top) / 2 - fontMetrics.top;
			    drawText(canvas, x, y);
			}
		    
		    canvas.restore();
		}
		
		/**
		 * Shadow pass first with no shader, then gradient pass with no shadow. The second draw
		 * paints over the first, leaving only the offset shadow visible.
		 */
		public final void drawText(Canvas canvas, int x, int y) {
		    textPaint.setShadowLayer(2, 2, 2, Color.BLACK);
		    textPaint.setShader(null);
		    canvas.drawText(text, x, y, textPaint);
		    textPaint.clearShadowLayer();
		    textPaint.setShader(gradient);
		    canvas.drawText(text, x, y, textPaint);
		}
		
		/**
		 * Levels 1 to 3 give 40, 38 and 30; any other level gives 28.
		 */
		public float getTextSize(){
            switch (ScreenScale.scaleLevel) {
            case 1: return 40;
            case 2: return 38;
            case 3: return 30;
            }
            return 28;
        }
	}
	
	/**
	 * Panel 0 is opened for 'menuadd'; 'menudelete' opens panel 1.
	 */
	public void onAdd(){
		selectedBuilding.openPanel(0);
	}
	
	public void onEnter(){
	    new GameStateHandler().runStateHandler();
	}
	
	public void onSpeedUp(){
		selectedBuilding.onTechClick();
	}
	
	/**
	 * x and y arrive as the scene translation and become the building's screen centre. The title
	 * is drawn last so it lies over the buttons.
	 */
	public void draw(Canvas canvas, int x, int y){
		x = selectedBuilding.toScreenX(x) - GameUtils.getWidthFirst(selectedBuilding.getBuildingType()) + GameUtils.getFrameWidthFirst(selectedBuilding.getBuildingType());
		y = selectedBuilding.toScreenY(y) - GameUtils.getWidthSecond(selectedBuilding.getBuildingType())+ GameUtils.getFrameWidthSecond(selectedBuilding.getBuildingType());
		if(firstButton != null)
			firstButton.draw(canvas, x, y);
		if(secondButton != null)
			secondButton.draw(canvas, x, y);
		if(thirdButton != null)
			thirdButton.draw(canvas, x, y);
		
		titleBar.draw(canvas, x, y, firstButton.getAlpha());//使用首个菜单按钮的透明度统一浮标标题
	}

	/**
	 * An index past the layout's buttons falls to its last button; e.g. a two-key layout with
	 * index 5 returns the second button. Each getter recomputes the position.
	 */
	public Rect getButtonBounds(int index){
	    int left = 0;
	    int top = 0;
	    int width = 0;
	    int height = 0;
	    
		if(keys.length == 1){
			left = firstButton.getLeft();
			top = firstButton.getTop();
			width = firstButton.getWidth();
			height = firstButton.getHeight();
		}else if(keys.length == 2){
			if(index == 0){
				left = firstButton.getLeft();
				top = firstButton.getTop();
				width = firstButton.getWidth();
				height = firstButton.getHeight();
			}else{
				left = secondButton.getLeft();
				top = secondButton.getTop();
				width = secondButton.getWidth();
				height = secondButton.getHeight();
			}
		}else if(keys.length == 3){
			if(index == 0){
				left = firstButton.getLeft();
				top = firstButton.getTop();
				width = firstButton.getWidth();
				height = firstButton.getHeight();
			}else if(index == 1){
				left = secondButton.getLeft();
				top = secondButton.getTop();
				width = secondButton.getWidth();
				height = secondButton.getHeight();
			}else{
				left = thirdButton.getLeft();
				top = thirdButton.getTop();
				width = thirdButton.getWidth();
				height = thirdButton.getHeight();
			}
		}
		return new Rect(left, top, left + width, top + height);
	}
	
	/**
	 * Buttons are checked in order and a later hit overwrites an earlier one, so where squares
	 * overlap the third button wins. With no hit the action stays empty and false is returned.
	 */
	public boolean onTouch(int x, int y){
		String action = "";
		if(firstButton != null && firstButton.contains(x, y)){
			action = firstButton.getAction();
		}
		if(secondButton != null && secondButton.contains(x, y)){
			action = secondButton.getAction();
		}
		if(thirdButton != null && thirdButton.contains(x, y)){
			action = thirdButton.getAction();
		}
		
		// While status is 3 or 5, any button hit only shows the tip, and the touch is still
		// reported as handled.
		if (!action.equals("")) {
		    BuildingItem buildingData = selectedBuilding.buildingData;
            if (buildingData.status == 3
                    || buildingData.status == 5) {
                showBusyTip();
                return true;
            }
		}
		
		if(action == "menuenter"){
			onEnter();
			return true;
		}
		else if(action == "menuspeedup"){
			onSpeedUp();
			return true;
		}
		else if(action == "menucancel"){
			selectedBuilding.onInfoClick();
			return true;
		}
		else if(action == "menuadd"){
			onAdd();
			return true;
		}
		else if(action == "menudelete"){
			selectedBuilding.openPanel(1);
			return true;
		}
		return false;
	}
	
	/**
	 * Replays the opening animation on every button and shows the title again.
	 */
	public void refresh(){
		if(firstButton != null)
			firstButton.resetState();
		if(secondButton != null)
			secondButton.resetState();
		if(thirdButton != null)
			thirdButton.resetState();
		titleBar.show();
	}
	
	/**
	 * Buttons vanish at once, since a disabled button's draw returns before sliding. A status of 4
	 * is reset to 0, and the building is shown only if the scene scale is at least 1.
	 */
	public void update(){
	    if(firstButton != null)
            firstButton.hide();
        if(secondButton != null)
            secondButton.hide();
        if(thirdButton != null)
            thirdButton.hide();
        
        if (selectedBuilding.buildingData.status == 4) {
            selectedBuilding.buildingData.status = 0;
            selectedBuilding.setVisible(selectedBuilding.getScene().getScale() >= 1);
        }
	}
	
	/**
	 * Same as update but leaves the building's visibility untouched.
	 */
	public void stop(){
	    if(firstButton != null)
	        firstButton.hide();
	    if(secondButton != null)
	        secondButton.hide();
	    if(thirdButton != null)
	        thirdButton.hide();
	    
	    if (selectedBuilding.buildingData.status == 4) {
	        selectedBuilding.buildingData.status = 0;
	    }
	}
	
	/**
	 * Repeats the status test, so calls for any other status show nothing.
	 */
	public void showBusyTip() {
	    BuildingItem buildingData = selectedBuilding.buildingData;
        if (buildingData.status == 3
                || buildingData.status == 5) {
            MainSceneUi.getInstance().animToast.show(R.string.nv01s117);
        }
	}
}
