/*
 * Runnable that returns a Lock9View to its idle state: it clears the traced node list, restores
 * the line colour, clears each dot, then redraws.
 */
package com.quatenor.gk.lock;

class ResetViewTask implements Runnable {
    private final Lock9View view;

    ResetViewTask(Lock9View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.nodeList.clear();
        view.paint.setColor(view.lineColor);
        // Each child is cast to DotCell, so any other child type throws ClassCastException.
        for (int i = 0; i < view.getChildCount(); i++) {
            Lock9View.DotCell d = (Lock9View.DotCell) view.getChildAt(i);
            d.setNodeState(false, false);
        }
        view.invalidate();
    }
}
