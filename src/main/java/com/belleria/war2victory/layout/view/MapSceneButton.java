/*
 * Draws a green and a red dot over the button's normal content, mapping each from a source grid
 * into the button's map area. setDotPositions computes both dot positions and asks a Handler to
 * invalidate, and onDraw paints the dots after the button draws. onSizeChanged sets the map area
 * from the button size, so positions computed before a size change keep the old mapping.
 */
package com.belleria.war2victory.layout.view;

import app.game.action.Logger;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * 小地图按钮，绘制两个位置点
 */
public class MapSceneButton extends ImageButton{
    public int greenX = 0;
    public int greenY = 0;
    public int redX = 0;
    public int redY = 0;

    public int mapWidth = 186;
    public int mapHeight = 106;
    public final Paint dotPaint = new Paint();

    public final Handler redrawHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MapSceneButton.this.invalidate();
        }
    };

    public MapSceneButton(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    public MapSceneButton(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public final void drawDots(Canvas canvas) {
        dotPaint.setStyle(Paint.Style.FILL);

        dotPaint.setColor(Color.GREEN);
        canvas.drawCircle(greenX, greenY, 4, dotPaint);
        dotPaint.setColor(Color.RED);
        canvas.drawCircle(redX, redY, 4, dotPaint);
    }

    /**
     * 传入小地图绘制位置坐标
     * 
     * @param srcGreenX
     * @param srcGreenY
     * @param srcRedX
     * @param srcRedY
     * @param srcWidth
     * @param srcHeight
     */
    public void setDotPositions(int srcGreenX, int srcGreenY, int srcRedX,
        int srcRedY, int srcWidth, int srcHeight){
        // A zero or negative source size returns early, keeping the previous dots and avoiding
        // division by zero.
        if(srcWidth<=0||srcHeight<=0) return;
        // The mapping turns the grid diagonally: x grows with source x and falls with source y, y
        // grows with both, plus offsets 16 and 13, e.g. map 186x106, source 100x100 and point
        // (50,0) give x = 1.5*93 + 16 = 155 and y = 13 + 0.5*53 = 39.
        greenX = (int)((srcGreenX / (float)srcWidth + 1) * mapWidth / 2 + 16 - mapWidth * (srcGreenY / (float)srcHeight) / 2);
        greenY = (int)(srcGreenY / (float)srcHeight * mapHeight / 2 + 13 + srcGreenX / (float)srcWidth * mapHeight / 2);

        redX = (int)((srcRedX / (float)srcWidth + 1) * mapWidth / 2 + 16 - mapWidth * (srcRedY / (float)srcHeight) / 2);
        redY = (int)(srcRedY / (float)srcHeight * mapHeight / 2 + 13 + srcRedX / (float)srcWidth * mapHeight / 2);
        // The Handler is created with the view, so invalidate runs on that thread's looper, not on
        // the caller's thread.
        redrawHandler.sendEmptyMessage(0);
    }

    /** The name the map view calls setDotPositions by. */
    public void updatePosition(int greenX, int greenY, int redX, int redY, int width, int height) {
        setDotPositions(greenX, greenY, redX, redY, width, height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDots(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The map area is the button size less 10 px in width and 40 px in height; the 186x106
        // defaults apply only until the first size change.
        mapWidth = w - 10;
        mapHeight = h - 40;
        Logger.logDebug("MapSceneButton", "w = " + w + "; h = " + h
            + "; mapWidth = " + mapWidth + "; mapHeight = " + mapHeight);
    }
}
