/*
 * setAdapter wraps a headers adapter in HeadersAdapterWrapper, first grouping a simple adapter
 * through SimpleAdapterWrapper. The wrapper turns each group into grid positions for GridView.
 * translate maps any grid position to a Slot, and the click filter, the adapter methods and
 * dispatchDraw all rely on it. The column count is pushed into the wrapper when the adapter is set
 * and again whenever measuring finds it changed. The sticky title is a separate view that is never
 * added as a child; it is measured, laid out and drawn onto the canvas after the children.
 */
package com.welvano.bsnhelper.view.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid in groups: each group starts with a title row as wide as the grid, its items follow, and
 * a last row that is not full is padded with empty cells. The current group's title is always
 * drawn at the top; the next group's title pushes it up when it reaches the top.
 * The adapter implements StickyGridHeadersSimpleAdapter (consecutive positions with the same
 * getHeaderId form a group) or StickyGridHeadersBaseAdapter (number of groups, items per group).
 * Item clicks report the position in the original adapter; titles and empty cells do not click.
 */
public class StickyGridHeadersGridView extends GridView {

	/**
	 * Null when the adapter implements neither headers interface; the grid then behaves like a
	 * plain GridView.
	 */
	private HeadersAdapterWrapper mWrapper;
	private AdapterView.OnItemClickListener mOnItemClickListener;
	/**
	 * Passed back as convertView on each draw; cleared on an adapter change so a view from the old
	 * adapter is not reused.
	 */
	private View mStickiedHeader;

	public StickyGridHeadersGridView(Context context) {
		super(context);
		init();
	}

	public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setVerticalFadingEdgeEnabled(false);
		// The only listener the superclass ever holds, because the overridden
		// setOnItemClickListener just stores the caller's one.
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mOnItemClickListener == null) {
					return;
				}
				if (mWrapper == null) {
					mOnItemClickListener.onItemClick(parent, view, position, id);
					return;
				}
				// Converts the grid position into the original adapter position; clicks on titles
				// and fillers are dropped.
				Slot slot = mWrapper.translate(position);
				if (slot.type == Slot.ITEM) {
					mOnItemClickListener.onItemClick(parent, view, slot.itemPosition, id);
				}
			}
		});
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		StickyGridHeadersBaseAdapter base = null;
		// An adapter implementing both interfaces is used as a base adapter.
		if (adapter instanceof StickyGridHeadersBaseAdapter) {
			base = (StickyGridHeadersBaseAdapter) adapter;
		} else if (adapter instanceof StickyGridHeadersSimpleAdapter) {
			base = new SimpleAdapterWrapper((StickyGridHeadersSimpleAdapter) adapter);
		}
		if (mWrapper != null) {
			// Unregisters the old wrapper's observers so the previous adapter stops notifying it.
			mWrapper.detach();
		}
		mStickiedHeader = null;
		if (base == null) {
			mWrapper = null;
			super.setAdapter(adapter);
			return;
		}
		mWrapper = new HeadersAdapterWrapper(base);
		// Before the first measure the count may not be positive, so the wrapper keeps 1 until
		// onMeasure corrects it.
		int columns = getNumColumns();
		if (columns > 0) {
			mWrapper.setNumColumns(columns);
		}
		super.setAdapter(mWrapper);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int columns = getNumColumns();
		// A new column count changes the count and every position, for example a 5-item group
		// takes 4+2×4=12 cells in 4 columns but 3+2×3=9 in 3, so the first pass used a stale
		// layout and measuring runs again.
		if (mWrapper != null && columns > 0 && columns != mWrapper.numColumns) {
			mWrapper.setNumColumns(columns);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	private int innerWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mWrapper == null || getChildCount() == 0 || mWrapper.getCount() == 0) {
			return;
		}
		int first = getFirstVisiblePosition();
		// Every slot type carries its group, so the current group is known even when a filler or
		// item is the first visible cell.
		Slot firstSlot = mWrapper.translate(first);
		// NONE appears only for positions past the counted cells.
		if (firstSlot.type == Slot.NONE) {
			return;
		}
		int header = firstSlot.header;
		mStickiedHeader = mWrapper.base.getHeaderView(header, mStickiedHeader, this);
		if (mStickiedHeader.getLayoutParams() == null) {
			mStickiedHeader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		int width = innerWidth();
		// Exact inner width, unlimited height, so the title's own content decides its height.
		mStickiedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int height = mStickiedHeader.getMeasuredHeight();
		// Laid out at the origin; its place on screen comes from translating the canvas.
		mStickiedHeader.layout(0, 0, width, height);

		// the next group's title row pushes the stuck title up
		int top = getPaddingTop();
		// Example: title height 40, top padding 0, and the next group's title row at childTop 25
		// gives top = -15, so the stuck title slides 15px up out of view. At childTop 40 or more
		// it stays at the padding.
		for (int i = 0; i < getChildCount(); i++) {
			Slot slot = mWrapper.translate(first + i);
			if (slot.type == Slot.HEADER && slot.header > header) {
				int childTop = getChildAt(i).getTop();
				if (childTop < top + height) {
					top = childTop - height;
				}
				// Only the nearest later title can push, so the scan stops there.
				break;
			}
		}
		int save = canvas.save();
		// Clips at the top padding so the pushed-up part is not drawn over the padding.
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getHeight());
		canvas.translate(getPaddingLeft(), top);
		mStickiedHeader.draw(canvas);
		canvas.restoreToCount(save);
	}

	/**
	 * One position of the wrapped grid.
	 */
	private static class Slot {
		static final int NONE = 0;
		static final int HEADER = 1;
		static final int HEADER_FILLER = 2;
		static final int ITEM = 3;
		static final int ITEM_FILLER = 4;

		/**
		 * header is set for every type but NONE; itemPosition is set only for ITEM.
		 */
		int type = NONE;
		int header = -1;
		int itemPosition = -1;
	}

	/**
	 * Lays a base adapter out in rows: per group a title row, then its items, then fillers.
	 */
	private class HeadersAdapterWrapper extends BaseAdapter {
		final StickyGridHeadersBaseAdapter base;
		/**
		 * Stays 1 until setNumColumns supplies a positive value.
		 */
		int numColumns = 1;
		/**
		 * A filler copies the height of the title or item view that getView returned last, which
		 * is the cell to its left when the grid builds a row left to right.
		 */
		private View mLastHeaderViewSeen;
		private View mLastViewSeen;
		private final DataSetObserver mObserver;

		HeadersAdapterWrapper(StickyGridHeadersBaseAdapter base) {
			this.base = base;
			mObserver = new DataSetObserver() {
				@Override
				public void onChanged() {
					// Base changes are forwarded so the grid recounts positions through this
					// wrapper.
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			};
			base.registerDataSetObserver(mObserver);
		}

		void detach() {
			base.unregisterDataSetObserver(mObserver);
			if (base instanceof SimpleAdapterWrapper) {
				((SimpleAdapterWrapper) base).detach();
			}
		}

		void setNumColumns(int numColumns) {
			// Clamped to at least 1 so rowsFor never divides by zero.
			this.numColumns = Math.max(1, numColumns);
			notifyDataSetChanged();
		}

		private int rowsFor(int count) {
			return (count + numColumns - 1) / numColumns;
		}

		@Override
		public int getCount() {
			int count = 0;
			for (int h = 0; h < base.getNumHeaders(); h++) {
				// Each group takes one title row plus whole item rows. With 3 columns, groups of 5
				// and 0 give (3+2×3)+(3+0) = 12 cells, so an empty group still shows its title
				// row.
				count += numColumns + rowsFor(base.getCountForHeader(h)) * numColumns;
			}
			return count;
		}

		/**
		 * Walks the groups from the start on every call. With 3 columns and groups of 5 and 2:
		 * positions 1–2 are title fillers, 3–7 are items 0–4, and 8 is an item filler. Position 9
		 * is the second title, and position 13 becomes item 5+1 = 6.
		 */
		Slot translate(int position) {
			Slot slot = new Slot();
			int itemOffset = 0;
			int pos = position;
			for (int h = 0; h < base.getNumHeaders(); h++) {
				int items = base.getCountForHeader(h);
				if (pos < numColumns) {
					slot.type = pos == 0 ? Slot.HEADER : Slot.HEADER_FILLER;
					slot.header = h;
					return slot;
				}
				pos -= numColumns;
				int cells = rowsFor(items) * numColumns;
				if (pos < cells) {
					slot.header = h;
					if (pos < items) {
						slot.type = Slot.ITEM;
						// itemOffset is the number of items in earlier groups, giving the position
						// in the base adapter.
						slot.itemPosition = itemOffset + pos;
					} else {
						slot.type = Slot.ITEM_FILLER;
					}
					return slot;
				}
				pos -= cells;
				itemOffset += items;
			}
			return slot;
		}

		@Override
		public Object getItem(int position) {
			Slot slot = translate(position);
			return slot.type == Slot.ITEM ? base.getItem(slot.itemPosition) : null;
		}

		@Override
		public long getItemId(int position) {
			Slot slot = translate(position);
			return slot.type == Slot.ITEM ? base.getItemId(slot.itemPosition) : -1;
		}

		@Override
		public boolean areAllItemsEnabled() {
			// False makes GridView ask isEnabled for each position, which keeps titles and fillers
			// from being selected or clicked.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			Slot slot = translate(position);
			return slot.type == Slot.ITEM && base.isEnabled(slot.itemPosition);
		}

		@Override
		public int getViewTypeCount() {
			// Two extra types follow the base's types: one for title cells at
			// base.getViewTypeCount() and one shared by both kinds of filler just after it, so
			// recycled views come back to the same kind.
			return base.getViewTypeCount() + 2;
		}

		@Override
		public int getItemViewType(int position) {
			Slot slot = translate(position);
			switch (slot.type) {
				case Slot.ITEM:
					return base.getItemViewType(slot.itemPosition);
				case Slot.HEADER:
					return base.getViewTypeCount();
				default:
					return base.getViewTypeCount() + 1;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Slot slot = translate(position);
			switch (slot.type) {
				case Slot.ITEM: {
					View view = base.getView(slot.itemPosition, convertView, parent);
					mLastViewSeen = view;
					return view;
				}
				case Slot.HEADER: {
					// The adapter's title view sits inside a HeaderCell and is handed back as its
					// convertView. It is re-added only when the adapter returns a different view.
					HeaderCell cell = convertView instanceof HeaderCell ? (HeaderCell) convertView : new HeaderCell(getContext());
					View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
					View header = base.getHeaderView(slot.header, old, cell);
					if (header != old) {
						cell.removeAllViews();
						cell.addView(header);
					}
					mLastHeaderViewSeen = cell;
					return cell;
				}
				default: {
					FillerView filler = convertView instanceof FillerView ? (FillerView) convertView : new FillerView(getContext());
					filler.measureTarget = slot.type == Slot.HEADER_FILLER ? mLastHeaderViewSeen : mLastViewSeen;
					return filler;
				}
			}
		}
	}

	/**
	 * The title cell: as wide as the whole grid, so it covers its row.
	 */
	private class HeaderCell extends FrameLayout {
		HeaderCell(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Uses the grid's inner width instead of the column width, so the title extends over
			// the empty filler cells of its row; before the grid has a width the given spec is
			// used.
			int width = innerWidth() > 0 ? innerWidth() : MeasureSpec.getSize(widthMeasureSpec);
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
	}

	/**
	 * An empty cell as tall as the cell before it in its row, so rows keep their height.
	 */
	private static class FillerView extends View {
		View measureTarget;

		FillerView(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Height 0 when no earlier view has been seen.
			int height = measureTarget == null ? 0 : measureTarget.getMeasuredHeight();
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
		}
	}

	/**
	 * Groups a simple adapter's consecutive positions with the same header id.
	 */
	private static class SimpleAdapterWrapper extends BaseAdapter implements StickyGridHeadersBaseAdapter {
		private final StickyGridHeadersSimpleAdapter delegate;
		// first position and size of each group
		private final List<int[]> groups = new ArrayList<>();
		private final DataSetObserver observer;

		SimpleAdapterWrapper(StickyGridHeadersSimpleAdapter delegate) {
			this.delegate = delegate;
			observer = new DataSetObserver() {
				@Override
				public void onChanged() {
					// Regroups before notifying, so the outer wrapper recounts against current
					// groups.
					group();
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					group();
					notifyDataSetInvalidated();
				}
			};
			delegate.registerDataSetObserver(observer);
			group();
		}

		void detach() {
			delegate.unregisterDataSetObserver(observer);
		}

		/**
		 * Only neighbours are compared: header ids A, A, B, A give three groups, {0,2}, {2,1} and
		 * {3,1}.
		 */
		private void group() {
			groups.clear();
			int count = delegate.getCount();
			for (int i = 0; i < count; i++) {
				if (i == 0 || delegate.getHeaderId(i) != delegate.getHeaderId(i - 1)) {
					groups.add(new int[]{i, 0});
				}
				groups.get(groups.size() - 1)[1]++;
			}
		}

		@Override
		public View getHeaderView(int header, View convertView, ViewGroup parent) {
			// A group's title comes from the delegate at that group's first position.
			return delegate.getHeaderView(groups.get(header)[0], convertView, parent);
		}

		@Override
		public int getNumHeaders() {
			return groups.size();
		}

		@Override
		public int getCountForHeader(int header) {
			return groups.get(header)[1];
		}

		@Override
		public int getCount() {
			return delegate.getCount();
		}

		@Override
		public Object getItem(int position) {
			return delegate.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return delegate.getItemId(position);
		}

		@Override
		public boolean isEnabled(int position) {
			return delegate.isEnabled(position);
		}

		@Override
		public int getViewTypeCount() {
			return delegate.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return delegate.getItemViewType(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return delegate.getView(position, convertView, parent);
		}
	}
}
