/*
 * Freehand drawing surface. Touch events build one continuous Path, onDraw strokes it with a
 * single Paint, and a listener hears after every draw whether the path has content. Color, width
 * and erase mode all change that one Paint, so they apply to the whole path on the next redraw.
 */
package com.selnolix.tool.screen.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selnolix.tool.R;

public class NoteDrawView extends View {

    public interface OnDrawListener {
        void onContentChanged(boolean hasContent);
    }

    public final Paint paint;
    public final Path path;
    public int strokeColor = Color.RED; // 默认粉笔颜色
    public float strokeWidth = 10f; // 默认线条宽度
    public float lastX = 0;
    public float lastY = 0;
    public OnDrawListener drawListener = null;

    public NoteDrawView(Context context) {
        this(context, null);
    }

    public NoteDrawView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoteDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A hardware layer gives the view its own buffer, so CLEAR in erase mode clears pixels of
        // this layer rather than whatever lies beneath it.
        this.setLayerType(LAYER_TYPE_HARDWARE, null);
        // Resource values replace the field defaults before the paint is set up.
        strokeColor = context.getColor(R.color.note_pencil);
        strokeWidth = context.getResources().getDimension(com.selnolix.common.R.dimen.dp_6);
        paint = new Paint();
        path = new Path();
        initPaint();
    }

    /**
     * Leaves the xfermode alone, so setColor and setStrokeWidth keep the current erase setting.
     */
    public final void initPaint() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
        if (drawListener != null) {
            // A lone moveTo leaves the path empty, so a tap without movement reports no content.
            drawListener.onContentChanged(!path.isEmpty());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = x;
            lastY = y;
            path.moveTo(x, y);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Smooths the stroke by using the previous touch point as the control point and the
            // midpoint as the end. Example: last point (10,10) and new point (20,30) give control
            // (10,10) and end (15,20).
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }
        invalidate();
        // Returning true keeps the rest of the gesture coming to this view. Any other action only
        // triggers a redraw.
        return true;
    }

    public void setColor(int color) {
        this.strokeColor = color;
        initPaint();
    }

    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
        initPaint();
    }

    public void setEraseMode(boolean isErase) {
        // Erase mode uses a fixed 40 px width with CLEAR. Leaving it restores the dp_6 width and
        // normal SRC_OVER drawing.
        if (isErase) {
            setStrokeWidth(40);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            setStrokeWidth(getResources().getDimension(com.selnolix.common.R.dimen.dp_6));
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        }
    }

    public void setOnDrawListener(OnDrawListener listener) {
        this.drawListener = listener;
    }
}
