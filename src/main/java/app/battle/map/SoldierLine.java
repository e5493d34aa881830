/*
 * Builds and animates the marching line for one route on the battle map. The constructor finds the
 * two ends; an ambush route takes its end from a linked route in config 15015. It then sets a
 * compass direction and rotation angle, clips the segment to the screen grown by one cell, and
 * loads a coloured strip bitmap for it. update and draw then run each frame. The stored start and
 * end points have the screen offset removed, and drawLine adds the current offset back.
 * computeDirection must run before setupSegments, because clipLine picks screen edges by
 * direction.
 */
package app.battle.map;

import app.game.action.BitmapUtil;
import app.game.action.ScreenScale;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.message.config.ExpeditionInfo;
import app.game.client.data.net.map.ExpeditionList;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.belleria.war2victory.activity.GameActivity;

import java.io.IOException;

/**
 * 士兵线
 */
public class SoldierLine {
	/**
	 * Built only when route mode is 0 or 3; for any other mode it stays null and update returns
	 * early.
	 */
	public MarchingUnit headPart;
	/**
	 * Created for every route, even when headPart is null; once it reports expired, both update
	 * and draw do nothing.
	 */
	public UnitLabel tailPart;
    public float length;   //总长度
	public float startX, startY, endX, endY;    //构成步兵线的整体的头尾的X和Y坐标
	public float angle;    //步兵线旋转角度
	public Bitmap lineBitmap;
	public ExpeditionList mapData;
	/**
	 * Clipped length divided by 90 and rounded; with segmentScale it sets the clip width and tile
	 * spacing in drawLine.
	 */
	public int segmentCount;
	public float segmentLength;
	/**
	 * segmentLength / segmentCount, so segmentCount * segmentScale gives back the unrounded length
	 * / 90.
	 */
	public float segmentScale;
	/**
	 * Pixel shift of the strip tiles; drawLine adds 2 per call and wraps it to one scaled tile
	 * width.
	 */
	public int   scrollOffset;
	/**
	 * Compass code from computeDirection (1 east round to 8 south-east, 0 when both points
	 * coincide).
	 */
	public int   direction;
	/**
	 * Loaded only for unit type 5; centred on the unclipped end point, stored with the screen
	 * offset removed like startX.
	 */
	public Bitmap ambushBitmap;
	public float ambushLeft;
	public float ambushTop;

	public ExpeditionInfo routeInfo;
	/**
	 * Route base plus one; interpolate combines these with the linked route's base plus one.
	 */
	public long baseX, baseY;
	public AssetManager assets;
    public long routeId;

    /**
     * 在排除了超出屏幕的线段后，获取两点间直线与屏幕相交的坐标点，edges参数代表屏幕的边缘
     *
     * @return 交集点
     */
    public final Point findClipPoint(float x1, float y1, float x2, float y2, int edges) {
        // Writes the segment as y = k*x + b. A horizontal segment keeps k = 0 and b = y2, so it
        // can meet only the left or right edge. A vertical segment can meet only the top or bottom
        // edge.
        float k = 0;
        float b = y2;
        if (y2 == y1) {
            if (edges < 2) {
                return null;
            }
        } else {
            if (x2 == x1) {
                if (edges > 1) {
                    return null;
                }
                // For a vertical segment, b is zeroed, so -b/k below becomes 0/0 = NaN; the top
                // and bottom cases then replace it with x2.
                b = y2 = 0;
            } else {
                k = (y2 - y1) / (x2 - x1);
                b = y1 - (k * x1);
            }
        }
        float x;
        float y;
        // Edge 0 is y = 0, 1 is y = H, 2 is x = 0 and 3 is x = W, where W = screenLongSide +
        // cellWidth and H = screenShortSide + cellHeight. A hit outside 0..W or 0..H gives null,
        // and hits are truncated to int.
        switch (edges) {
            //上
            case 0:
                x = -b / k;
                if (x2 == x1) {
                    x = x2;
                }
                if ((x >= 0) && (x <= ScreenScale.screenLongSide + ScreenScale.cellWidth)) {
                    return new Point((int) x, 0);
                } else {
                    return null;
                }
//下
            case 1:
                // Solves H = k*x + b for x; for example, with k = 0.5, b = 0 and H = 600 the hit
                // is at x = 1200, which is null if W is smaller.
                x = (ScreenScale.screenShortSide + ScreenScale.cellHeight - b) / k;
                if (x2 == x1) {
                    x = x2;
                }
                if ((x >= 0) && (x <= ScreenScale.screenLongSide + ScreenScale.cellWidth)) {
                    return new Point((int) x, ScreenScale.screenShortSide + ScreenScale.cellHeight);
                } else {
                    return null;
                }
//左
            case 2:
                y = b;
                if ((y >= 0) && (y <= ScreenScale.screenShortSide + ScreenScale.cellHeight)) {
                    return new Point(0, (int) y);
                } else {
                    return null;
                }
//右
            case 3:
                // Evaluates the line at x = W; for example, with k = 0.5, b = 0 and W = 1000 this
                // gives Point(1000, 500) when H is at least 500.
                y = (k * (ScreenScale.screenLongSide + ScreenScale.cellWidth) + b);
                if ((y >= 0) && (y <= ScreenScale.screenShortSide + ScreenScale.cellHeight)) {
                    return new Point(ScreenScale.screenLongSide + ScreenScale.cellWidth, (int) y);
                } else {
                    return null;
                }
            default:
                return null;
        }
    }


    /**
     * mapData, routeInfo, assets and baseX/baseY must be set in this order before the linked-route
     * lookups, interpolate and setupSegments run, because all of them read these fields.
     */
    public SoldierLine(ExpeditionInfo route, float x1, float y1, float x2, float y2, int screenOffsetX, int screenOffsetY) {
		mapData = (ExpeditionList) GameData.getInstance().getConfig(15015);
		visible = true;
        routeInfo = route;
        routeId = route.routeId;
		assets = GameActivity.instance.getAssets();
		baseX = route.baseX + 1L;
		baseY = route.baseY + 1L;
		// Mode 0 draws from the first point to the second; mode 3 swaps them, and any other mode
		// builds no line or head.
		if (route.mode == 0) {
			ExpeditionInfo routeInfo;
			// 伏兵：终点改为由关联路线换算出的位置
			if (route.unitType == 5 && hasLinkedRoute()) {
                    routeInfo = findLinkedRoute();
				// The local routeInfo here is the linked route. interpolate maps its start and end
				// pairs to single values; when both routes share the same base, it simply returns
				// the y argument.
				float startX2 = interpolate(routeInfo.startX, routeInfo.startY,
                        routeInfo.baseX + 1L, routeInfo.baseY + 1L);
				float endX2 = interpolate(routeInfo.endX, routeInfo.endY,
                        routeInfo.baseX + 1L, routeInfo.baseY + 1L);
                // offsetX(endX2, startX2) is (startX2 - endX2) * 107 and offsetY is (endX2 +
                // startX2) * 54. Adding half of 214 and 108 centres the point in its tile; for
                // example, startX2 = 3 and endX2 = 1 give offsets 214 and 216 before the screen
                // offset.
                x2 = offsetX(endX2, startX2, 214, 108) + screenOffsetX + 107.0F;
                y2 = offsetY(endX2, startX2, 214, 108) + screenOffsetY + 54.0F;
				computeDirection(x1, y1, x2, y2);
				setupSegments(x1, y1, x2, y2, screenOffsetX, screenOffsetY);
				headPart = new MarchingUnit(this, route, x1, y1, x2, y2, screenOffsetX, screenOffsetY);
			} else {
				computeDirection(x1, y1, x2, y2);
				setupSegments(x1, y1, x2, y2, screenOffsetX, screenOffsetY);
				headPart = new MarchingUnit(this, route, x1, y1, x2, y2, screenOffsetX, screenOffsetY);
			}
		} else if (route.mode == 3) {
			// Swapping the arguments makes direction, clipping and the marching unit all run from
			// (x2, y2) back to (x1, y1).
			computeDirection(x2, y2, x1, y1);
			setupSegments(x2, y2, x1, y1, screenOffsetX, screenOffsetY);
			headPart = new MarchingUnit(this, route, x2, y2, x1, y1, screenOffsetX, screenOffsetY);
		}
		// The label gets the possibly null head, so it is made after every branch.
		tailPart = new UnitLabel(route, this, headPart);
	}

	/**
	 * 计算角度和方向：1东 2东北 3北 4西北 5西 6西南 7南 8东南
	 */
	public void computeDirection(float x1, float y1, float x2, float y2) {
        // acos of dx over the length gives 0 to 180 degrees whatever the vertical sign. For
        // example, (0,0) to (10,-10) gives 45 degrees and direction 2, which becomes -45 below.
        // Coinciding points divide by zero, so the angle is NaN and the direction is 0.
        angle = (float) (Math.acos((x2 - x1) / Math.hypot(x2 - x1, y2 - y1)) * 180 / Math.PI);
        int dir = 0;
        if (x1 == x2) {
			if (y1 < y2) {
                dir = 7;
			} else if (y2 < y1) {
                dir = 3;
			}
			direction = dir;
        } else if (y1 == y2) {
			if (x1 < x2) {
                dir = 1;
			} else if (x2 < x1) {
                dir = 5;
			}
			direction = dir;
        } else if (y1 < y2) {
			if (x1 < x2) {
                dir = 8;
			} else if (x2 < x1) {
                dir = 6;
			}
			direction = dir;
        } else if (y1 > y2) {
			if (x1 < x2) {
                dir = 2;
			} else if (x2 < x1) {
                dir = 4;
			}
			direction = dir;
        }
		// Screen y grows downward, so codes 1 to 4 point up; the negative angle turns the strip
		// counter-clockwise in Canvas.rotate, which turns clockwise for positive angles.
		if (direction < 5) {
			angle = -angle;
		}
	}

	/**
	 * Moves the head first, so the label is placed against the head's new position for this frame.
	 */
	public void update(int screenOffsetX, int screenOffsetY) {
		if (headPart == null || tailPart == null || tailPart.isExpired()) {
			return;
		}
		headPart.advance();
		tailPart.reposition(screenOffsetX, screenOffsetY);
	}

	public boolean visible;

	/**
	 * The line is drawn first, so the marching unit and then the label paint on top of it.
	 */
	public void draw(Canvas canvas, Paint paint, int screenOffsetX, int screenOffsetY) {
        if (tailPart.isExpired() || !visible) {
			return;
		}
        drawLine(canvas, paint, screenOffsetX, screenOffsetY);
		if (headPart != null) {
			headPart.draw(canvas, paint, screenOffsetX, screenOffsetY);
		}
		if (tailPart != null) {
			tailPart.drawLabel(canvas, screenOffsetX, screenOffsetY);
		}
	}

	public int getDirection() {
		return direction;
	}

    /**
     * 根据线段的start，end对线段进行截取，更新startX, startY, endX, endY的值
     *
     * @param sx 线段起点X
     * @param sy 线段起点Y
     * @param ex 线段终点X
     * @param ey 线段终点Y
     */
    public final void clipLine(float sx, float sy, float ex, float ey, int x, int y) {
        // The last two parameters are not read. Every bound uses W = screenLongSide + cellWidth
        // and H = screenShortSide + cellHeight. Any early return leaves the fields not yet set in
        // that branch holding their earlier values.
        Point px1 = findClipPoint(sx, sy, ex, ey, 0);  //上
        Point px2 = findClipPoint(sx, sy, ex, ey, 1);  //下
        Point px3 = findClipPoint(sx, sy, ex, ey, 2);  //左
        Point px4 = findClipPoint(sx, sy, ex, ey, 3);  //右
        // The bounds are inclusive here but strict in the next two tests, so a point lying exactly
        // on an edge falls through to the later cases.
        if ((sx >= 0) && (sx <= ScreenScale.screenLongSide + ScreenScale.cellWidth) && (sy >= 0) && (sy <= ScreenScale.screenShortSide + ScreenScale.cellHeight) && (ex >= 0) && (ex <= ScreenScale.screenLongSide + ScreenScale.cellWidth) && (ey >= 0) && (ey <= ScreenScale.screenShortSide + ScreenScale.cellHeight)) {   //在两端点都在屏幕内则无需码线
            // 无需截取
            startX = sx;
            startY = sy;
            endX = ex;
            endY = ey;
        } else {
            // 起点在屏幕内
            if ((sx > 0) && (sx < ScreenScale.screenLongSide + ScreenScale.cellWidth) && (sy > 0) && (sy < ScreenScale.screenShortSide + ScreenScale.cellHeight) && ((ex < 0) || (ex > ScreenScale.screenLongSide + ScreenScale.cellWidth) || (ey < 0) || (ey > ScreenScale.screenShortSide + ScreenScale.cellHeight))) {
                // 截取，起点在屏幕内，终点在屏幕外
                this.startX = sx;
                this.startY = sy;
				// The end is put on the edge the line leaves through. East uses the right edge and
				// north the top; a diagonal such as south-east tries the bottom, then the right.
				switch (direction) {
                    case 1:
						if (px4 == null) {
							return;
						}
						this.endX = px4.x;
						this.endY = px4.y;
                        break;
                    case 8:
						if (px2 != null) {
							this.endX = px2.x;
							this.endY = px2.y;
						} else if (px4 != null) {
							this.endX = px4.x;
							this.endY = px4.y;
						} else {
							return;
						}
                        break;
                    case 7:
						if (px2 == null) {
							return;
						}
						this.endX = px2.x;
						this.endY = px2.y;
                        break;
                    case 6:
						if (px3 != null) {
							this.endX = px3.x;
							this.endY = px3.y;
						} else if (px2 != null) {
							this.endX = px2.x;
							this.endY = px2.y;
						} else {
							return;
						}
                        break;
                    case 5:
						if (px3 == null) {
							return;
						}
						this.endX = px3.x;
						this.endY = px3.y;
                        break;
                    case 4:
						if (px1 != null) {
							this.endX = px1.x;
							this.endY = px1.y;
						} else if (px3 != null) {
							this.endX = px3.x;
							this.endY = px3.y;
						} else {
							return;
						}
                        break;
                    case 3:
						if (px1 == null) {
							return;
						}
						this.endX = px1.x;
						this.endY = px1.y;
                        break;
                    case 2:
						if (px1 != null) {
							this.endX = px1.x;
							this.endY = px1.y;
						} else if (px4 != null) {
							this.endX = px4.x;
							this.endY = px4.y;
						} else {
							return;
						}
                        break;
                }
            } else if ((ex > 0) && (ex < ScreenScale.screenLongSide + ScreenScale.cellWidth) && (ey > 0) && (ey < ScreenScale.screenShortSide + ScreenScale.cellHeight) && ((sx < 0) || (sx > ScreenScale.screenLongSide + ScreenScale.cellWidth) || (sy < 0) || (sy > ScreenScale.screenShortSide + ScreenScale.cellHeight))) {
                // 截取，终点在屏幕内，起点在屏幕外
                this.endX = ex;
                this.endY = ey;
				// The start is put on the edge the line enters through, which is the opposite side
				// from the edge used above. For example, east enters from the left and north-west
				// from the bottom, then the right.
				switch (direction) {
                    case 1:
						if (px3 == null) {
							return;
						}
						this.startX = px3.x;
						this.startY = px3.y;
                        break;
                    case 8:
						if (px3 != null) {
							this.startX = px3.x;
							this.startY = px3.y;
						} else if (px1 != null) {
							this.startX = px1.x;
							this.startY = px1.y;
						} else {
							return;
						}
                        break;
                    case 7:
						if (px1 == null) {
							return;
						}
						this.startX = px1.x;
						this.startY = px1.y;
                        break;
                    case 6:
						if (px4 != null) {
							this.startX = px4.x;
							this.startY = px4.y;
						} else if (px1 != null) {
							this.startX = px1.x;
							this.startY = px1.y;
						} else {
							return;
						}
                        break;
                    case 5:
						if (px4 == null) {
							return;
						}
						this.startX = px4.x;
						this.startY = px4.y;
                        break;
                    case 4:
						if (px2 != null) {
							this.startX = px2.x;
							this.startY = px2.y;
						} else if (px4 != null) {
							this.startX = px4.x;
							this.startY = px4.y;
						} else {
							return;
						}
                        break;
                    case 3:
						if (px2 == null) {
							return;
						}
						this.startX = px2.x;
						this.startY = px2.y;
                        break;
                    case 2:
						if (px3 != null) {
							this.startX = px3.x;
							this.startY = px3.y;
						} else if (px2 != null) {
							this.startX = px2.x;
							this.startY = px2.y;
						} else {
							return;
						}
						break;
                }
            } else if (((sx <= 0) && (ex <= 0))
                    || ((sx >= ScreenScale.screenLongSide + ScreenScale.cellWidth) && (ex >= ScreenScale.screenLongSide + ScreenScale.cellWidth))
                    || ((sy <= 0) && (ey <= 0))
                    || ((sy >= ScreenScale.screenShortSide + ScreenScale.cellHeight) && (ey >= ScreenScale.screenShortSide + ScreenScale.cellHeight))) {
                // 两端点在屏幕同一侧之外，无需截取
                this.startX = sx;
                this.startY = sy;
                this.endX = ex;
                this.endY = ey;
			} else if (px1 != null && px2 != null && px3 == null && px4 == null) {
				// Codes below 5 move upward, so the line enters at the bottom and leaves at the
				// top; code 5 is horizontal and cannot meet both of these edges.
				if (direction < 5) {  //检查方向防止码线码错边
                    // 接触上下两边
                    this.startX = px2.x;
                    this.startY = px2.y;
                    this.endX = px1.x;
                    this.endY = px1.y;
                } else if (direction > 5) {
                    this.startX = px1.x;
                    this.startY = px1.y;
                    this.endX = px2.x;
                    this.endY = px2.y;
                } else {
                    return;
                }
			} else if (px1 != null && px2 == null && px3 != null && px4 == null) {
				if (direction == 2) {
					//接触上左两边
                    this.startX = px3.x;
                    this.startY = px3.y;
                    this.endX = px1.x;
                    this.endY = px1.y;
                } else if (direction == 6) {
                    this.startX = px1.x;
                    this.startY = px1.y;
                    this.endX = px3.x;
                    this.endY = px3.y;
                } else {
                    return;
                }
			} else if (px1 != null && px2 == null && px3 == null && px4 != null) {
				if (direction == 4) {
					//接触上右两边
                    this.startX = px4.x;
                    this.startY = px4.y;
                    this.endX = px1.x;
                    this.endY = px1.y;
                } else if (direction == 8) {
                    this.startX = px1.x;
                    this.startY = px1.y;
                    this.endX = px4.x;
                    this.endY = px4.y;
                } else {
                    return;
                }
            } else if (px1 == null && px2 != null && px3 != null && px4 == null) {
                if (direction == 4) {
                    // 接触下左两边
                    this.startX = px2.x;
                    this.startY = px2.y;
                    this.endX = px3.x;
                    this.endY = px3.y;
                } else if (direction == 8) {
                    this.startX = px3.x;
                    this.startY = px3.y;
                    this.endX = px2.x;
                    this.endY = px2.y;
                } else {
                    return;
                }
			} else if (px1 == null && px2 != null && px3 == null && px4 != null) {
				if (direction == 6) {
                    // 接触下右两边
                    this.startX = px4.x;
                    this.startY = px4.y;
                    this.endX = px2.x;
                    this.endY = px2.y;
                } else if (direction == 2) {
                    this.startX = px2.x;
                    this.startY = px2.y;
                    this.endX = px4.x;
                    this.endY = px4.y;
                } else {
                    return;
                }
			} else if (px1 == null && px2 == null && px3 != null && px4 != null) {
				// Eastward codes run left to right and westward codes run right to left; 3 and 7
				// are vertical and cannot hit only the side edges.
				if (direction == 1 || direction == 8 || direction == 2) {
                    // 接触左右两边
                    this.startX = px3.x;
                    this.startY = px3.y;
                    this.endX = px4.x;
                    this.endY = px4.y;
                } else if (direction >= 4 && direction <= 6) {
                    this.startX = px4.x;
                    this.startY = px4.y;
                    this.endX = px3.x;
                    this.endY = px3.y;
                } else {
                    return;
                }
			}
        }
    }

	public float getStartX() {
		return startX;
	}

	public float getStartY() {
		return startY;
	}

	public float getEndX() {
		return endX;
	}

	public float getEndY() {
		return endY;
	}

	public final float interpolate(float startX, float startY, long baseX, long baseY) {
		// With D = baseY + this.baseX - this.baseY, this returns ((startX*D + (baseX - D)*startY)
		// / baseX * (baseY - this.baseY) + startY*this.baseX) / D. The longs become floats, so D =
		// 0 or baseX = 0 gives a non-finite result rather than an exception.
		float val = (startX * (baseY + this.baseX - this.baseY) + (baseX - (baseY + this.baseX - this.baseY)) * startY) / baseX * (baseY + this.baseX - this.baseY - this.baseX) + startY * this.baseX;
		return val / (baseY + this.baseX - this.baseY);
    }

	/**
	 * Only x1, x2 and tileWidth are read; the result is the difference x2 - x1 scaled by half a
	 * tile width.
	 */
	public final float offsetX(float x1, float x2, int tileWidth, int tileHeight) {
		// tileWidth / 2 is integer division, so 214 gives 107.
		return (x2 - x1) * (tileWidth / 2);
	}

	/**
	 * The sum of the first two arguments is scaled by half a tile height; tileWidth is not read.
	 */
	public final float offsetY(float x1, float y1, int tileWidth, int tileHeight) {
		// tileHeight / 2 is integer division, so 108 gives 54.
		return (x1 + y1) * (tileHeight / 2);
	}

	/**
	 * Does a linear scan and returns the first route whose id equals linkedRouteId, or null. The
	 * constructor calls hasLinkedRoute first, so null is not reached there.
	 */
	public final ExpeditionInfo findLinkedRoute() {
		ExpeditionInfo route = null;
		for (int i = 0; i < mapData.items.size(); i++) {
			route = mapData.items.get(i);
			if (route.routeId != routeInfo.linkedRouteId)
				continue;
			return route;
		}
		return null;
	}

	public final boolean hasLinkedRoute() {
		ExpeditionInfo route = null;
		for (int i = 0; i < mapData.items.size(); i++) {
			route = mapData.items.get(i);
			if (route.routeId != routeInfo.linkedRouteId)
				continue;
			return true;
		}
		return false;
	}

	/**
	 * Clips in screen coordinates and measures the length from the clipped ends. It then removes
	 * the screen offset, so later frames can redraw at any offset.
	 */
	public final void setupSegments(float x1, float y1, float x2, float y2, int screenOffsetX, int screenOffsetY) {
		clipLine(x1, y1, x2, y2, screenOffsetX, screenOffsetY);
		length = (float) Math.hypot(endX - startX, endY - startY);
		startX -= screenOffsetX;
		startY -= screenOffsetY;
		endX -= screenOffsetX;
		endY -= screenOffsetY;

		// For example, a clipped length of 400 gives segmentLength 4.444, count 4 and scale 1.111.
		// A length under 45 rounds to 0 segments, which makes the scale infinite, or NaN when the
		// length is 0.
		float segmentLength = this.segmentLength = length / 90.0F;
		segmentCount = Math.round(segmentLength);
		segmentScale = segmentLength / segmentCount;
		// Unit type 5 keeps this red default. colorId -1 makes every unit type white, including 5,
		// and the ambush image is still loaded and placed for unit type 5.
		String lineFile = "soldier_line_red";
		if (routeInfo.colorId == -1) {
			lineFile = "soldier_line_white";
			if (routeInfo.unitType == 5) {
				ambushBitmap = ImageLoader.loadImageFile("ambush", SpriteType.map);
				ambushLeft = (x2 - screenOffsetX) - (ambushBitmap.getWidth() / 2);
				ambushTop = (y2 - screenOffsetY) - (ambushBitmap.getHeight() / 2);
			}
		} else {
			// Types 0 and 1 are red, 2 and 4 yellow, 3 blue, and any other non-ambush type white.
			switch (routeInfo.unitType) {
				case 0:
					lineFile = "soldier_line_red";
					break;
				case 1:
					lineFile = "soldier_line_red";
					break;
				case 2:
					lineFile = "soldier_line_yellow";
					break;
				case 3:
					lineFile = "soldier_line_blue";
					break;
				case 4:
					lineFile = "soldier_line_yellow";
					break;
				case 5:
					ambushBitmap = ImageLoader.loadImageFile("ambush", SpriteType.map);
					ambushLeft = (x2 - screenOffsetX) - (ambushBitmap.getWidth() / 2);
					ambushTop = (y2 - screenOffsetY) - (ambushBitmap.getHeight() / 2);
					break;
				default:
					lineFile = "soldier_line_white";
					break;
			}
		}
		// A missing asset leaves lineBitmap null, and drawLine then skips the strip.
		lineBitmap = loadBitmap(lineFile);
	}

	/**
	 * Reads image/map/<name>.png from the app assets. On an IOException it prints the stack trace
	 * and returns null.
	 */
	public final Bitmap loadBitmap(String name) {
		Bitmap image = null;
		try {
			image = BitmapFactory.decodeStream(assets.open("image/map/" + name + ".png"));
		} catch (IOException e) {
		e.printStackTrace();
		}
		return image;
	}

	public void drawLine(Canvas canvas, Paint paint, int screenOffsetX, int screenOffsetY) {
		if (lineBitmap == null) {
			return;
        }
        // Rotates around the start point by the line angle, so the strip can be laid out
        // horizontally from the start and then turned along the route.
        canvas.save();
        canvas.rotate(angle, startX + screenOffsetX, startY + screenOffsetY);
		int bitmapWidth = lineBitmap.getWidth();
		int bitmapHeight = lineBitmap.getHeight();
		float lineLeft = startX + screenOffsetX;
		// Subtracts half the bitmap height so the strip is centred on the line.
		float lineTop = startY + screenOffsetY - (bitmapHeight >> 1);
		int scrollLength = scrollOffset;
		scrollLength += 2;
		// This advances 2 pixels per frame, wrapped to one scaled tile width. For example, with
		// width 90 and scale 1.111 the period is 100, so an offset of 98 becomes 0.
		scrollOffset = (int) ((float) scrollLength % (bitmapWidth * segmentScale));
		canvas.clipRect(lineLeft, lineTop, lineLeft + bitmapWidth * segmentCount * segmentScale, lineTop + bitmapHeight);
		// Draws one extra tile before the first, so the gap opened at the start by a positive
		// scroll offset stays filled; the clipRect above cuts off whatever overruns the end.
		for (int i = -1; i < segmentCount + 1; ++i)
			canvas.drawBitmap(lineBitmap, i * (bitmapWidth * segmentScale) + lineLeft + scrollOffset, lineTop, paint);
		canvas.restore();
		// Drawn after restore, so the ambush marker is not rotated. It is reloaded whenever
		// BitmapUtil.isAlive rejects the current bitmap.
		if (routeInfo.unitType == 5 && routeInfo.mode == 0) {
			if (!BitmapUtil.isAlive(ambushBitmap)) {
				ambushBitmap = ImageLoader.loadImageFile("ambush", SpriteType.map);
			}
			// The screen offset is added back, and the marker sits 9 pixels above its stored top.
			canvas.drawBitmap(ambushBitmap, ambushLeft + screenOffsetX, ambushTop - 9.0F + screenOffsetY, paint);
		}
	}
}
