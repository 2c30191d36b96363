// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves. Own code.
// Something the placeholder map draws over its plain background.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class Overlay {
	abstract void draw(Canvas canvas, MapView map, Paint paint);
}
