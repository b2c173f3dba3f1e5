package app.push;

import android.support.constraint.solver.widgets.ConstraintAnchor;
import android.support.constraint.solver.widgets.ConstraintWidget;

import java.util.ArrayList;

/**
 * Stores the position, size and anchors of a ConstraintWidget so they can be
 * written back to it later.
 */
public class WidgetState {

  private ArrayList<AnchorState> mAnchors = new ArrayList<AnchorState>();
  private int mX;
  private int mY;
  private int mWidth;
  private int mHeight;

  /**
   * Captures one AnchorState per anchor, in the widget's anchor order.
   */
  public WidgetState(ConstraintWidget widget) {
    mX = widget.getX();
    mY = widget.getY();
    mWidth = widget.getWidth();
    mHeight = widget.getHeight();

    ArrayList<ConstraintAnchor> anchors = widget.getAnchors();
    int anchorsCount = anchors.size();
    for (int i = 0; i < anchorsCount; i++) {
      ConstraintAnchor anchor = anchors.get(i);
      mAnchors.add(new AnchorState(anchor));
    }
  }

  /**
   * Refreshes the existing anchor states; the anchor count stays as captured at construction.
   */
  public void saveFrom(ConstraintWidget widget) {
    mX = widget.getX();
    mY = widget.getY();
    mWidth = widget.getWidth();
    mHeight = widget.getHeight();

    int anchorsCount = mAnchors.size();
    for (int i = 0; i < anchorsCount; i++) {
      mAnchors.get(i).update(widget);
    }
  }

  /**
   * Writes the four stored values first, then each anchor.
   */
  public void applyTo(ConstraintWidget widget) {
    widget.setX(mX);
    widget.setY(mY);
    widget.setWidth(mWidth);
    widget.setHeight(mHeight);

    int anchorsCount = mAnchors.size();
    for (int i = 0; i < anchorsCount; i++) {
      mAnchors.get(i).applyTo(widget);
    }
  }

  static class AnchorState {

    private ConstraintAnchor mAnchor;
    private ConstraintAnchor mTarget;
    private int mMargin;
    private ConstraintAnchor.Strength mStrength;
    private int mCreator;

    public AnchorState(ConstraintAnchor anchor) {
      mAnchor = anchor;
      mTarget = anchor.getTarget();
      mMargin = anchor.getMargin();
      mStrength = anchor.getStrength();
      mCreator = anchor.getConnectionCreator();
    }

    /**
     * Looks the anchor up again on this widget by its getType() value; with no match, keeps the
     * anchor and stores no target, margin 0, STRONG and creator 0.
     */
    public void update(ConstraintWidget widget) {
      ConstraintAnchor anchor = widget.getAnchor(mAnchor.getType());
      if (anchor != null) {
        mAnchor = anchor;
        mTarget = mAnchor.getTarget();
        mMargin = mAnchor.getMargin();
        mStrength = mAnchor.getStrength();
        mCreator = mAnchor.getConnectionCreator();
      } else {
        mTarget = null;
        mMargin = 0;
        mStrength = ConstraintAnchor.Strength.STRONG;
        mCreator = 0;
      }
    }

    /**
     * A widget with no matching anchor is left as it is.
     */
    public void applyTo(ConstraintWidget widget) {
      ConstraintAnchor anchor = widget.getAnchor(mAnchor.getType());
      if (anchor != null) anchor.connect(mTarget, mMargin, mStrength, mCreator);
    }
  }

}
