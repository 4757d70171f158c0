/*
 * Scrolling container that drags all its children along one axis. The axis is vertical by default
 * and horizontal after setOrientation(false). A drag that starts inside the node's bounds moves
 * the children and tracks an averaged speed. On release, onManagerUpdate keeps moving them at that
 * speed, reduced by 1 each update, until it reaches zero or the content is clamped to the list's
 * edge. After each move, children whose centre lies outside a fixed window are hidden. Items are
 * expected in order: the first child at the top or left and the last at the bottom or right.
 */
package com.solbelor.racingmoto.app;

import android.view.MotionEvent;

import com.solbelor.glengine3d.engine.handler.lis.FTouchListener;
import com.solbelor.glengine3d.engine.touch.AbsTouchEvent;
import com.solbelor.glengine3d.engine.world3d.node.BaseNode2D;

public class ListNode extends BaseNode2D {
    /**
     * Running average of the drag delta per event, later used as the fling step per update.
     */
    private float _moveV;

    public boolean movable = true;

    /**
     * true scrolls on y, false on x.
     */
    private boolean _orientation = true;

    /**
     * Set when a press is released and cleared by onManagerUpdate when the speed reaches zero or
     * an edge is clamped.
     */
    private boolean _inLastMoveing = false;

    private boolean _mask;

    public ListNode() {
        registeScreenTouch(new FTouchListener() {
            // Previous coordinate on the active axis; it is updated after every event, so each
            // move delta is relative to the last event.
            private float _last;

            private boolean _isPressed;

            // Coordinate where the press began, compared against move positions for the 5-unit
            // threshold.
            private float _down;

            @Override
            public boolean onTouchEvent(AbsTouchEvent event) {
                if (movable) {
                    float x = event.getX();
                    float y = event.getY();

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (_orientation)
                                _last = y;
                            else
                                _last = x;

                            // A press counts only inside the node bounds. The check treats
                            // bottom() as smaller than top(), so y grows upward here.
                            if (x > left() && x < right() && y > bottom()
                                    && y < top()) {
                                _isPressed = true;
                                // Zeroing the speed also stops a fling in progress at the next
                                // update, because a zero step ends it.
                                _moveV = 0;
                                if (_orientation)
                                    _down = event.getCurrentY();
                                else
                                    _down = event.getCurrentX();
                            } else {
                                _isPressed = false;
                            }

                            break;
                        case MotionEvent.ACTION_UP:
                            if (_isPressed) {

                                // Release applies one more step at the averaged speed and starts
                                // the fling.
                                if (_orientation)
                                    moveAllChildren(0, _moveV);
                                else
                                    moveAllChildren(_moveV, 0);
                                _inLastMoveing = true;
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (_isPressed) {
                                if (_orientation) {
                                    // Averaging weights recent motion: a speed of 4 with a delta
                                    // of 10 gives 7, and a following delta of 0 gives 3.5.
                                    _moveV = (_moveV + (y - _last)) / 2;
                                    moveAllChildren(0, y - _last);

                                    // Once the finger has moved more than 5 units from the press
                                    // point, every child gets an up notification with this event.
                                    if (Math.abs(y - _down) > 5) {
                                        for (int i = 0; i < _children.size(); i++)
                                            _children.get(i).notifyUp(event);
                                    }
                                } else {
                                    _moveV = (_moveV + (x - _last)) / 2;
                                    moveAllChildren(x - _last, 0);

                                    if (Math.abs(x - _down) > 5) {
                                        for (int i = 0; i < _children.size(); i++)
                                            _children.get(i).notifyUp(event);
                                    }
                                }
                            }
                            break;
                    }
                    if (_orientation) {
                        _last = y;
                    } else {
                        _last = x;
                    }
                    // Events are consumed only for presses that started inside the list.
                    return _isPressed;
                } else {
                    return false;
                }

            }
        });
    }

    public void addItem(BaseNode2D node) {
        super.addChild(node);
    }

    /**
     * Visibility is decided by each item's centre lying in a fixed window: vertically 360 to 800
     * on y and 0 to 480 on x; horizontally 0 to 480 on x and 0 to 480 on y.
     */
    private void moveAllChildren(float dx, float dy) {
        // Each child is moved first, then its visibility is judged from its new centre.
        for (int i = 0; i < _children.size(); i++) {
            BaseNode2D baseNode2D = _children.get(i);
            baseNode2D.move(dx, dy);
            float centery = _children.get(i).centerY();
            float centerx = _children.get(i).centerX();
            if (_orientation) {
                if (centery > 360 && centery < 800 && centerx > 0
                        && centerx < 480) {
                    baseNode2D.setVisible(true);
                } else {
                    baseNode2D.setVisible(false);
                }
            } else {
                if (centerx > 0 && centerx < 480 && centery > 0
                        && centery < 480) {
                    baseNode2D.setVisible(true);
                } else {
                    baseNode2D.setVisible(false);
                }
            }

        }
    }

    /**
     * Sets visibility with slightly wider windows (lower bound 340), then moves the children
     * vertically so the first item's top meets the list's top. That move runs moveAllChildren,
     * whose windows then decide the final visibility.
     */
    public void initAllChildren() {
        for (int i = 0; i < _children.size(); i++) {
            BaseNode2D baseNode2D = _children.get(i);
            float centery = _children.get(i).centerY();
            float centerx = _children.get(i).centerX();
            if (_orientation) {
                if (centery > 340 && centery < 800 && centerx > 0
                        && centerx < 480) {
                    baseNode2D.setVisible(true);
                } else {
                    baseNode2D.setVisible(false);
                }
            } else {
                if (centerx > 340 && centerx < 800 && centery > 0
                        && centery < 480) {
                    baseNode2D.setVisible(true);
                } else {
                    baseNode2D.setVisible(false);
                }
            }
        }
        moveAllChildren(0, top() - getItemTop());
    }

    /**
     * An empty list returns its own centre, so the content extent is zero and getPercent returns
     * 0.
     */
    public float getItemLeft() {
        if (_children.size() == 0)
            return centerX();
        else {
            return _children.get(0).left();
        }
    }

    public float getItemRight() {
        if (_children.size() == 0)
            return centerX();
        else
            return _children.get(_children.size() - 1).right();
    }

    /**
     * Scroll progress from 0, measured as the distance scrolled past the start over the overflow.
     * Example vertical: items from 900 down to 100, height 400 and list top 800 give an overflow
     * of 400 and a scrolled distance of 100, so the result is 0.25. The result is 0 when the
     * content fits or has not been scrolled.
     */
    public float getPercent() {
        if (_orientation) {
            float lengthList = getItemTop() - getItemBottom() - height();
            if (lengthList <= 0)
                return 0;
            float scrolled = getItemTop() - top();
            if (scrolled <= 0)
                return 0;

            return scrolled / lengthList;
        } else {
            float lengthList = getItemRight() - getItemLeft() - width();

            if (lengthList <= 0)
                return 0;
            float length = left() - getItemLeft();
            if (length <= 0)
                return 0;
            return length / lengthList;
        }
    }

    protected float getItemTop() {
        if (_children.size() == 0)
            return centerY();
        else {
            return _children.get(0).top();
        }
    }

    protected float getItemBottom() {
        if (_children.size() == 0)
            return centerY();
        else {
            return _children.get(_children.size() - 1).bottom();
        }
    }

    public void setOrientation(boolean orientation) {
        _orientation = orientation;
    }

    public void setMask(boolean mask) {
        _mask = mask;
    }

    /**
     * Snaps the first item to the list's top edge, or to the left edge when horizontal.
     */
    public void layout() {
        if (_orientation) {
            moveAllChildren(0, top() - getItemTop());
        } else {
            moveAllChildren(left() - getItemLeft(), 0);
        }
    }

    @Override
    protected void onManagerUpdate() {
        super.onManagerUpdate();

        if (_inLastMoveing) {
            if (_orientation) {
                if (_moveV > 0) {
                    // The speed moves 1 closer to zero per update without changing sign: 2.5, then
                    // 1.5, 0.5, 0.
                    _moveV = _moveV - 1 < 0 ? 0 : _moveV - 1;
                } else if (_moveV < 0) {
                    _moveV = _moveV + 1 > 0 ? 0 : _moveV + 1;
                }
                moveAllChildren(0, _moveV);

                // The bottom is aligned first and then the top, so when the content is shorter
                // than the list the top alignment runs last and decides the position.
                if (getItemBottom() > bottom()
                        || getItemTop() - getItemBottom() < height()) {
                    moveAllChildren(0, bottom() - getItemBottom());
                    _inLastMoveing = false;
                }
                if (getItemTop() < top()) {
                    moveAllChildren(0, top() - getItemTop());
                    _inLastMoveing = false;
                }
                if (_moveV == 0) {
                    _inLastMoveing = false;
                }
            } else {

                if (_moveV > 0) {
                    _moveV = _moveV - 1 < 0 ? 0 : _moveV - 1;
                } else if (_moveV < 0) {
                    _moveV = _moveV + 1 > 0 ? 0 : _moveV + 1;
                }
                moveAllChildren(_moveV, 0);

                // Here the checks exclude each other, so short content ends aligned to the left
                // edge.
                if (getItemLeft() > left()
                        || getItemRight() - getItemLeft() < width()) {
                    moveAllChildren(left() - getItemLeft(), 0);
                    _inLastMoveing = false;
                } else if (getItemRight() < right()) {
                    moveAllChildren(right() - getItemRight(), 0);
                    _inLastMoveing = false;
                }
                if (_moveV == 0) {
                    _inLastMoveing = false;
                }
            }
        }
    }
}
