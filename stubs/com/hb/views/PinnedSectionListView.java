/*
 * Stand-in for the pinned-section list view under its old package name com.hb.views: a plain
 * subclass of de.halfbit's PinnedSectionListView (de.halfbit:pinned-section-listview 1.0.0),
 * which does all the work; its nested PinnedSectionListAdapter is inherited.
 */
package com.hb.views;

import android.content.Context;
import android.util.AttributeSet;

public class PinnedSectionListView extends de.halfbit.pinnedsection.PinnedSectionListView {
	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
