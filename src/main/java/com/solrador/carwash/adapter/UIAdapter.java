/*
 * Supplies count, item and id from a list held by reference, leaving getView to subclasses; type
 * is stored for them and is null from the two-argument constructor.
 */
package com.solrador.carwash.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base list adapter holding the rows, the context, an inflater and an optional type.
 */
public abstract class UIAdapter<T> extends BaseAdapter {
	protected List<T> data;
	protected Context context;
	protected LayoutInflater inflater;
	protected String type;

	public UIAdapter(List<T> data, Context context) {
		this(data, context, null);
	}

	public UIAdapter(List<T> data, Context context, String type) {
		this.data = data;
		this.context = context;
		this.type = type;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when rows are inserted or removed.
		return position;
	}
}
