/*
 * Draws a sliding on/off switch from five bitmaps and keeps its own checked flag in place of the
 * CheckBox state. A touch either drags the thumb, whose centre is tracked in position and clamped
 * between minPosition and maxPosition, or counts as a tap. Both paths end in startAnimation, which
 * steps animPosition once per frame through SlideRunnable until it reaches an end. setChecked is
 * called only at that end, 10 ms later, so listeners hear of a change after the slide finishes,
 * not during the drag.
 */
package com.evderen.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.valrinia.R;

public class CheckSwitchButton extends CheckBox {

    private final int maxAlpha = 0xFF;
    private int alpha = 0xFF;
    private boolean checked = false;
    private ViewParent parentView;
    private ClickRunnable clickAction;
    private Paint paint;
    private CompoundButton.OnCheckedChangeListener checkedListener;
    private CompoundButton.OnCheckedChangeListener internalListener;
    private Bitmap buttonBitmap;
    private Bitmap pressedBitmap;
    private Bitmap unpressedBitmap;
    private Bitmap bottomBitmap;
    private Bitmap frameBitmap;
    private Bitmap maskBitmap;
    private RectF bounds;
    private PorterDuffXfermode xferMode;
    private float touchDownX;
    private float touchDownY;
    private float maskWidth;
    private float maskHeight;
    private float thumbWidth;
    private float thumbX;
    private int pressTimeout;
    private int touchSlop;
    private float minPosition;
    private float maxPosition;
    /**
     * Guards setChecked so that a listener calling setChecked again changes the state but starts
     * no nested round of callbacks.
     */
    private boolean notifying;
    private float position;
    private float dragStartPosition;
    private boolean pendingChecked;
    private boolean animating;
    private float animPosition;
    private float animSpeed;
    private float maxTravel; // pixels per second
    private float topOffset;
    private final float maxTravelDp = 350F;	// desired max travel in dp/s
    private final float offsetDp = 15F;		// desired top offset of button

    public CheckSwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CheckSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public CheckSwitchButton(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        Resources resources = context.getResources();
        pressTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        bottomBitmap = BitmapFactory.decodeResource(resources, R.drawable.checkswitch_bottom);
        pressedBitmap = BitmapFactory.decodeResource(resources, R.drawable.checkswitch_btn_pressed);
        unpressedBitmap = BitmapFactory.decodeResource(resources, R.drawable.checkswitch_btn_unpressed);
        frameBitmap = BitmapFactory.decodeResource(resources, R.drawable.checkswitch_frame);
        maskBitmap = BitmapFactory.decodeResource(resources, R.drawable.checkswitch_mask);
        buttonBitmap = unpressedBitmap;
        thumbWidth = pressedBitmap.getWidth();
        maskWidth = maskBitmap.getWidth();
        maskHeight = maskBitmap.getHeight();
        // Positions are thumb centres: with a 40 px thumb and a 100 px mask, minPosition is 20 and
        // maxPosition is 80, so thumbX runs from 0 to 60.
        minPosition = thumbWidth / 2.0F;
        maxPosition = maskWidth - thumbWidth / 2.0F;
        position = checked ? maxPosition : minPosition;
        thumbX = thumbXFor(position);
        float dp = getResources().getDisplayMetrics().density;
        // Rounds dp to whole pixels: at density 2.0, 350 dp/s becomes 700 px/s and the 15 dp
        // offset becomes 30 px.
        maxTravel = (int) (maxTravelDp * dp + 0.5f);
        topOffset = (int) (offsetDp * dp + 0.5f);

        bounds = new RectF(0, topOffset, maskBitmap.getWidth(), maskBitmap.getHeight() + topOffset);
        xferMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void setEnabled(boolean value) {
        // Disabled drawing uses half opacity: 255 / 2 truncates to 127, and onDraw applies it to
        // the whole layer.
        alpha = (value) ? maxAlpha : maxAlpha / 2;
        super.setEnabled(value);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /**
     * Delays the state change by 10 ms through the view's message queue. setChecked and its
     * listeners therefore run outside the current animation step, after setThumbPosition has
     * placed the thumb at the end.
     */
    private void postCheckedDelayed(final boolean value){
        postDelayed(new Runnable() {

            @Override
            public void run() {
                setChecked(value);
            }
        }, 10);

    }

    @Override
    public void setChecked(boolean value) {
        // A call with the current value does nothing, with no redraw or callback; a real change
        // snaps the thumb to the matching end without animating.
        if (checked != value) {
            checked = value;
            position = checked ? maxPosition : minPosition;
            thumbX = thumbXFor(position);
            invalidate();
            // broadcast check position change event
            if (!notifying) {
                notifying = true;
                if (checkedListener != null) {
                    checkedListener.onCheckedChanged(this, checked);
                }
                if (internalListener != null) {
                    internalListener.onCheckedChanged(this, checked);
                }
                notifying = false;
            }
        }
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedListener = listener;
    }

    void setInternalListener(OnCheckedChangeListener listener) {
        internalListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        float adx = Math.abs(x - touchDownX);
        float ady = Math.abs(y - touchDownY);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // touch moves may be confused with a parent scroll
                // so set a request to temporarily prevent interception
                requestParentNoIntercept();
                touchDownX = x;
                touchDownY = y;
                buttonBitmap = pressedBitmap;
                // A drag is measured from the end that matches the current state, not from
                // wherever an unfinished animation left the thumb.
                dragStartPosition = (checked) ? maxPosition : minPosition;
                break;

            case MotionEvent.ACTION_MOVE:
                float dt = event.getEventTime() - event.getDownTime();
                float dx = event.getX() - touchDownX;
                position = dragStartPosition + dx;
                if (position >= maxPosition) {
                    position = maxPosition;
                }
                if (position <= minPosition) {
                    position = minPosition;
                }
                // The threshold is the midpoint of the track: with ends at 20 and 80 it is 50, so
                // releasing strictly past 50 slides to checked.
                pendingChecked = position > (maxPosition + ((minPosition - maxPosition) / 2.0F));
                thumbX = thumbXFor(position);
                break;

            case MotionEvent.ACTION_UP:
                buttonBitmap = unpressedBitmap;
                float eventTime = event.getEventTime() - event.getDownTime();
                // A tap needs both axes within touch slop and a release before the tap timeout
                // plus the pressed duration; anything else counts as a drag and settles toward
                // pendingChecked.
                if (ady < touchSlop && adx < touchSlop && eventTime < pressTimeout) {
                    if (clickAction == null) {
                        clickAction = new ClickRunnable();
                    }
                    // post returns false when the runnable cannot be queued; the click then runs
                    // at once, so the tap still takes effect.
                    if (!post(clickAction)) {
                        performClick();
                    }
                } else {
                    startAnimation(pendingChecked);
                }
                break;

            default:
                break;
        }
        invalidate();
        // Returning isEnabled() means a disabled switch does not claim the gesture after
        // ACTION_DOWN, so it receives no later MOVE or UP events.
        return isEnabled();
    }

    /**
     * Slides toward the opposite state instead of running a plain click.
     */
    @Override
    public boolean performClick() {
        // super.performClick is not called, so no OnClickListener runs and CompoundButton's own
        // toggle is skipped; the state changes only when the slide ends.
        startAnimation(!checked);
        return true;
    }

    /**
     * Tell the parent view (if any) that a touch might cause scrolling, etc.
     */
    private void requestParentNoIntercept() {
        parentView = getParent();
        if (parentView != null) {
            parentView.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Convert button position to thumb (left edge) position.
     */
    private float thumbXFor(float position) {
        return position - thumbWidth / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing into an offscreen layer lets SRC_IN combine the bottom bitmap with the mask
        // alone; restore() then blends the result using the alpha chosen in setEnabled.
        canvas.saveLayerAlpha(bounds, alpha, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(maskBitmap, 0, topOffset, paint);
        // Make the moving bottom layer show through only the mask (off-mask = transparent)
        paint.setXfermode(xferMode);
        canvas.drawBitmap(bottomBitmap, thumbX, topOffset, paint);
        paint.setXfermode(null);
        // Frame around the bottom image producing the ridge seen behind the button
        canvas.drawBitmap(frameBitmap, 0, topOffset, paint);
        // Draw the button: pressed/unpressed/transition
        canvas.drawBitmap(buttonBitmap, thumbX, topOffset, paint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured size is fixed by the mask bitmap plus topOffset above and below, whatever
        // constraints the parent passes.
        setMeasuredDimension((int) maskWidth, (int) (maskHeight + (topOffset * 2)));
    }

    private void startAnimation(boolean toChecked) {
        animating = true;
        // A move toward checked uses positive speed. At 700 px/s each 16 ms frame moves 11.2 px.
        animSpeed = (toChecked) ? maxTravel : -maxTravel;
        // Starts from the current position, so a slide released mid-track continues from where the
        // finger left the thumb.
        animPosition = position;
        new SlideRunnable().run();
    }

    private void stopAnimation() {
        animating = false;
    }

    private void stepAnimation() {
        // sixty frames per second
        long frameMillis = 1000L / 60L;
        // Each step adds a fixed 16 ms of travel, because 1000 / 60 truncates to 16, however much
        // real time passed between frames.
        animPosition += animSpeed * frameMillis / 1000F;
        // check if animation has reached either end
        if (animPosition >= maxPosition) {
            stopAnimation();
            animPosition = maxPosition;
            postCheckedDelayed(true);
        } else if (animPosition <= minPosition) {
            stopAnimation();
            animPosition = minPosition;
            postCheckedDelayed(false);
        }
        setThumbPosition(animPosition);
    }

    private void setThumbPosition(float position) {
        this.position = position;
        thumbX = thumbXFor(position);
        invalidate();
    }

    private final class ClickRunnable implements Runnable {

        @Override
        public void run() {
            performClick();
        }
    }

    private final class SlideRunnable implements Runnable {

        @Override
        public void run() {
            if (animating) {
                stepAnimation();
                // Asks for another run only while animating is true, so stopAnimation ends the
                // loop after the current step.
                FrameAnimationController.requestAnimationFrame(this);
            }
        }
    }
}
