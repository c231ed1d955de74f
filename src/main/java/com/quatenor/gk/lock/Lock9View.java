package com.quatenor.gk.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quatenor.gk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A square 3x3 grid of dots numbered 1 to 9, row by row. Dragging a finger over the dots joins
 * them with a line; on lifting the finger the listener gets the numbers of the dots crossed, in
 * order (e.g. "1235"). The listener then calls {@link #resetDelayed} to clear the grid.
 */
public class Lock9View extends ViewGroup {

    public interface GestureListener {
        void onGestureComplete(String gesture);
    }

    /**
     * Dots of the current gesture, in the order crossed.
     */
    final List<DotCell> nodeList = new ArrayList<DotCell>();
    /**
     * Draws the path; it takes the error colour while a wrong gesture is shown.
     */
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final int lineColor;
    private final int errorColor;
    private final int dotColor;
    private final ResetViewTask resetTask = new ResetViewTask(this);
    private GestureListener callBack;
    private boolean touching;
    private float touchX, touchY;

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineColor = ContextCompat.getColor(context, R.color.lock_line);
        errorColor = ContextCompat.getColor(context, R.color.lock_error);
        dotColor = ContextCompat.getColor(context, R.color.lock_dot);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The line is 4 dp wide.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        // Children are added in order, so child i is dot i + 1. onLayout relies on this for the
        // row-by-row placing.
        for (int i = 1; i <= 9; i++) {
            addView(new DotCell(context, i));
        }
        // A ViewGroup skips onDraw by default. Without this call the path would never show.
        setWillNotDraw(false);
    }

    public void setCallBack(GestureListener callBack) {
        this.callBack = callBack;
    }

    /**
     * Clears the gesture after ms milliseconds. With a delay the gesture stays shown in the error
     * colour until then; touching the grid again clears it at once.
     */
    public void resetDelayed(long ms) {
        // Only one reset is ever pending.
        removeCallbacks(resetTask);
        // With ms of 0 the grid clears at the next message, and the error colour is not shown.
        if (ms > 0) {
            paint.setColor(errorColor);
            for (DotCell d : nodeList) {
                d.setNodeState(true, true);
            }
            invalidate();
        }
        postDelayed(resetTask, ms);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // The view is square. Its side is the smaller of width and height, or the width alone when
        // the height is unbounded.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            size = Math.min(size, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(size, size);
        // Each dot gets a third of the side, so 900 px gives 300 px cells.
        int cellSpec = MeasureSpec.makeMeasureSpec(size / 3, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // i % 3 is the column and i / 3 the row. For example, child 4 (dot 5) sits at column 1,
        // row 1, the centre.
        int cell = (r - l) / 3;
        for (int i = 0; i < getChildCount(); i++) {
            int left = (i % 3) * cell;
            int top = (i / 3) * cell;
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each crossed dot is joined to the next. A single dot draws no line.
        for (int i = 1; i < nodeList.size(); i++) {
            DotCell from = nodeList.get(i - 1);
            DotCell to = nodeList.get(i);
            canvas.drawLine(from.centerX(), from.centerY(), to.centerX(), to.centerY(), paint);
        }
        // While the finger is down, a line follows it from the last dot.
        if (touching && !nodeList.isEmpty()) {
            DotCell last = nodeList.get(nodeList.size() - 1);
            canvas.drawLine(last.centerX(), last.centerY(), touchX, touchY, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A gesture still shown from the last try is cleared before a new one starts.
                removeCallbacks(resetTask);
                resetTask.run();
                touching = true;
                addNodeAt(touchX, touchY);
                return true;
            case MotionEvent.ACTION_MOVE:
                addNodeAt(touchX, touchY);
                return true;
            case MotionEvent.ACTION_UP:
                touching = false;
                invalidate();
                // A touch that crossed no dot reports nothing.
                if (!nodeList.isEmpty() && callBack != null) {
                    StringBuilder gesture = new StringBuilder();
                    for (DotCell d : nodeList) {
                        // Numbers run from 1 to 9, so each dot is one digit. Each dot appears at
                        // most once.
                        gesture.append(d.number);
                    }
                    callBack.onGestureComplete(gesture.toString());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // A cancelled touch clears the grid and reports nothing.
                resetTask.run();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Adds the dot whose circle (a third of the cell around its centre) holds the point, if it is
     * not in the gesture yet.
     */
    private void addNodeAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            DotCell d = (DotCell) getChildAt(i);
            float dx = x - d.centerX();
            float dy = y - d.centerY();
            // A dot is hit within a third of the cell width of its centre: 100 px for a 300 px
            // cell. A dot already in the gesture is not added again. A dot between two hit dots is
            // added only if the finger itself passes over it.
            if (dx * dx + dy * dy <= (d.getWidth() / 3f) * (d.getWidth() / 3f) && !nodeList.contains(d)) {
                nodeList.add(d);
                d.setNodeState(true, false);
            }
        }
        invalidate();
    }

    /**
     * One dot of the grid: a ring, filled while it is part of the gesture.
     */
    public class DotCell extends View {
        final int number;
        private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean selected;
        private boolean error;

        DotCell(Context context, int number) {
            super(context);
            this.number = number;
            // The ring is 2 dp wide.
            dotPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        }

        /**
         * selected: part of the current gesture; error: shown as a wrong gesture.
         */
        public void setNodeState(boolean selected, boolean error) {
            this.selected = selected;
            this.error = error;
            invalidate();
        }

        /**
         * Given in the parent's coordinates, as the touch points are.
         */
        float centerX() {
            return getLeft() + getWidth() / 2f;
        }

        float centerY() {
            return getTop() + getHeight() / 2f;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The ring's radius is a quarter of the cell and the filled centre a third of that. A
            // 300 px cell gives 75 and 25.
            float radius = getWidth() / 4f;
            // The error colour wins over the selected colour.
            int color = error ? errorColor : selected ? lineColor : dotColor;
            dotPaint.setColor(color);
            dotPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, dotPaint);
            if (selected) {
                dotPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius / 3f, dotPaint);
            }
        }
    }
}
