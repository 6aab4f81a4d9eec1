/*
 * Swipe callback for the trip history list. It allows swiping only on trip rows, and only while
 * selection mode is off. During a swipe it draws a colored background with a trash icon on the
 * side the row uncovers, and it passes each finished swipe, with the row's adapter position, to a
 * listener. Dragging is declared, but every move is refused. Selection and clear events act on the
 * row's inner RelativeLayout through the default UI util rather than on the whole item view; other
 * holder types get no swipe directions and no drawing.
 */
package com.selredex.mobile.mileagetracker.viewtriphistory.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.selredex.mobile.mileagetracker.R;
import com.selredex.mobile.mileagetracker.viewtriphistory.viewholder.TripDetailsViewHolder;

public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {

    private boolean initiated = true;
    private RecyclerItemTouchHelperListener listener;
    /**
     * A single Paint is reused for every frame; its color is set before each draw.
     */
    private Paint backgroundPaint = new Paint();
    /**
     * Used to load the trash icon from resources while drawing.
     */
    private Context context = null;

    public RecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener, Context context) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
        this.context = context;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Returning false refuses every drag reorder, so swipes are the only gesture with an
        // effect.
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (viewHolder instanceof TripDetailsViewHolder) {
            RelativeLayout relativeLayout = ((TripDetailsViewHolder) viewHolder).getLayout();
            getDefaultUIUtil().onSelected(relativeLayout);
        }
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        drawDeleteBackground(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        drawDeleteBackground(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    /**
     * Draws only during a swipe. itemTop is one third of the row height, which makes the icon a
     * square, inset by that amount from the edge and centered vertically. For a 90 px row, itemTop
     * is 30, and the icon spans left+30 to left+60 and top+30 to bottom-30. The min and max calls
     * clamp the background to the row once dX exceeds its width.
     */
    private void drawDeleteBackground(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (viewHolder instanceof TripDetailsViewHolder && actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // The icon bitmap is decoded from resources again on every draw call.
            Bitmap trashIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_delete_white_24dp);
            View itemView = viewHolder.itemView;
            float itemHeight = itemView.getBottom() - itemView.getTop();
            float itemTop = itemHeight / 3;

            // SWIPING TO THE RIGHT
            if (dX > 0) {
                backgroundPaint.setColor(Color.parseColor("#D32F2F"));
                RectF background = new RectF(itemView.getLeft(), itemView.getTop(),
                        Math.min(dX + itemView.getLeft(), itemView.getRight()), itemView.getBottom());
                c.drawRect(background, backgroundPaint);

                // DRAW THE TRASH ICON
                RectF icon_dest = new RectF(itemView.getLeft() + itemTop,
                        itemView.getTop() + itemTop,
                        itemView.getLeft() + 2 * itemTop,
                        itemView.getBottom() - itemTop);
                // A null source rect scales the whole bitmap into icon_dest.
                c.drawBitmap(trashIcon, null, icon_dest, backgroundPaint);
            } else if (dX < 0) {
                // SWIPING TO THE LEFT
                backgroundPaint.setColor(Color.parseColor("#D32F2F"));
                // A negative dX uncovers the right edge. Math.max stops the background from
                // starting further left than the row, and the icon mirrors the right-swipe layout:
                // 60 to 30 px in from the right for a 90 px row.
                RectF background = new RectF(Math.max(itemView.getRight() + dX, itemView.getLeft()), itemView.getTop(),
                        itemView.getRight(), itemView.getBottom());
                c.drawRect(background, backgroundPaint);

                // DRAW THE TRASH ICON
                RectF icon_dest = new RectF(itemView.getRight() - 2 * itemTop,
                        itemView.getTop() + itemTop,
                        itemView.getRight() - itemTop,
                        itemView.getBottom() - itemTop);
                c.drawBitmap(trashIcon, null, icon_dest, backgroundPaint);
            }
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof TripDetailsViewHolder) {
            RelativeLayout relativeLayout = ((TripDetailsViewHolder) viewHolder).getLayout();
            // Resets the layout that onSelectedChanged marked as selected.
            getDefaultUIUtil().clearView(relativeLayout);
        }
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        if (viewHolder instanceof TripDetailsViewHolder) {
            // The position is read from the adapter when the swipe completes, so the listener gets
            // the row's current index.
            listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
        }
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public int getSwipeDirs(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof TripDetailsViewHolder) {
            // While selection mode is on, returning 0 turns swiping off for trip rows. Otherwise
            // the swipe directions given to the constructor apply.
            if (listener.isTripSelectionModeEnabled()) {
                return 0;
            }

            return super.getSwipeDirs(recyclerView, viewHolder);
        }

        return 0;
    }

    /**
     * The host supplies two things: what to do with a finished swipe, and whether selection mode
     * currently blocks swiping.
     */
    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
        boolean isTripSelectionModeEnabled();
    }
}
