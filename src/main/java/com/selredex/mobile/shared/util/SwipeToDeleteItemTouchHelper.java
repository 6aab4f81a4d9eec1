/*
 * Draws a colored delete background and icon behind a RecyclerView item while it is swiped,
 * growing from whichever edge the item moves away from. Both draw callbacks route into
 * drawDeleteBackground, which paints the background and then hands the item to the superclass
 * draw. Subclasses supply the swipe handling, since onSwiped is left abstract. Dragging never
 * reorders items because onMove returns false.
 */
package com.selredex.mobile.shared.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.selredex.mobile.shared.R;

import org.jetbrains.annotations.NotNull;

public abstract class SwipeToDeleteItemTouchHelper extends ItemTouchHelper.SimpleCallback {

	private Context context;
	/**
	 * Reused for every rectangle and icon draw; its color is set again before each use.
	 */
	private Paint backgroundPaint = new Paint();

	public SwipeToDeleteItemTouchHelper(int dragDirs, int swipeDirs, Context context) {
		super(dragDirs, swipeDirs);
		this.context = context;
	}

	@Override
	public boolean onMove(@NotNull RecyclerView recyclerView, @NotNull RecyclerView.ViewHolder viewHolder, @NotNull RecyclerView.ViewHolder target) {
		return false;
	}

	@Override
	public void onChildDrawOver(@NotNull Canvas c, @NotNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
		super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
		drawDeleteBackground(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
	}

	@Override
	public void onChildDraw(@NotNull Canvas c, @NotNull RecyclerView recyclerView, @NotNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
		super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
		drawDeleteBackground(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
	}

	private void drawDeleteBackground(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
		if (viewHolder != null) {
			// Only a swipe paints the delete background; other states go straight to the
			// superclass draw below.
			if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
				Bitmap deleteIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_delete_white_24dp);

				View itemView = viewHolder.itemView;
				// A third of the item height sets both the icon size and its inset. Example: a 150
				// px item gives 50, so the icon spans 50 to 100 px in from the edge and is
				// vertically centered.
				float height = (float) (itemView.getBottom() - itemView.getTop()) / 3;

				if (dX > 0) {
					backgroundPaint.setColor(Color.parseColor("#D32F2F"));
					// Right swipe: the background runs from the item's left edge to where it has
					// moved, and Math.min keeps it from extending past the item's right edge.
					RectF background = new RectF((float) itemView.getLeft(), (float) itemView.getTop(), Math.min(dX + itemView.getLeft(), itemView.getRight()), (float) itemView.getBottom());
					c.drawRect(background, backgroundPaint);

					RectF iconDest = new RectF(itemView.getLeft() + height, itemView.getTop() + height, itemView.getLeft() + 2 * height, itemView.getBottom() - height);
					c.drawBitmap(deleteIcon, null, iconDest, backgroundPaint);
				} else if (dX < 0) {
					backgroundPaint.setColor(Color.parseColor("#D32F2F"));
					// Left swipe mirrors this, with Math.max keeping the left bound inside the
					// item; a dX of zero draws nothing.
					RectF background = new RectF(Math.max(itemView.getRight() + dX, itemView.getLeft()), (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
					c.drawRect(background, backgroundPaint);

					RectF iconDest = new RectF(itemView.getRight() - 2 * height, itemView.getTop() + height, itemView.getRight() - height, itemView.getBottom() - height);
					c.drawBitmap(deleteIcon, null, iconDest, backgroundPaint);
				}
			}

			super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
		}
	}
}
