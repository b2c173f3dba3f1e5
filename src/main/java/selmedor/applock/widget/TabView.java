/*
 * A TextView whose text colour follows its selected state through a ColorStateList. When selected,
 * it also paints a bar along its bottom edge in the selected text colour.
 */
package selmedor.applock.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import selmedor.applock.R;

/**
 * One tab of the main screen: its label, white with a bar under it while selected, grey
 * otherwise. The selected state is the view's own (setSelected/isSelected).
 */
public class TabView extends TextView {
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int selectedColor = getResources().getColor(R.color.aj);
        int normalColor = getResources().getColor(R.color.ba);
        // ColorStateList takes the first state set that matches, so state_selected must come
        // before the empty set. The empty set matches every state and would otherwise always win.
        setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[0]},
                new int[]{selectedColor, normalColor}));
        setGravity(Gravity.CENTER);
        indicatorPaint.setColor(selectedColor);
        // The height is 3 dp in pixels, for example 9 px at density 3.0.
        indicatorHeight = Math.round(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            // The bar spans the full width and the bottom indicatorHeight pixels. It is drawn
            // after super, so it lies over the text.
            canvas.drawRect(0, getHeight() - indicatorHeight, getWidth(), getHeight(), indicatorPaint);
        }
    }
}
