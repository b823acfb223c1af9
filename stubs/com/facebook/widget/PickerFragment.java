// Stand-in for the Facebook SDK 3.x's PickerFragment: keeps the picker's settings and listeners, shows no list.
package com.facebook.widget;

import android.support.v4.app.Fragment;

import com.facebook.FacebookException;
import com.facebook.model.GraphObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class PickerFragment<T extends GraphObject> extends Fragment
{
	private final Class<T> graphObjectClass;
	final List<String> extraFields = new ArrayList<String>();
	GraphObjectFilter<T> filter;
	OnErrorListener onErrorListener;
	/**
	 * With no button or list, these two listeners are stored but never called, where the SDK's
	 * fragment calls them on done and on selection.
	 */
	OnDoneButtonClickedListener onDoneButtonClickedListener;
	OnSelectionChangedListener onSelectionChangedListener;

	public interface OnErrorListener
	{
		void onError(PickerFragment<?> fragment, FacebookException error);
	}

	public interface OnDoneButtonClickedListener
	{
		void onDoneButtonClicked(PickerFragment<?> fragment);
	}

	public interface OnSelectionChangedListener
	{
		void onSelectionChanged(PickerFragment<?> fragment);
	}

	public interface GraphObjectFilter<T>
	{
		boolean includeItem(T graphObject);
	}

	PickerFragment(Class<T> graphObjectClass)
	{
		this.graphObjectClass = graphObjectClass;
	}

	public void setExtraFields(Collection<String> fields)
	{
		extraFields.clear();
		if (fields != null)
			extraFields.addAll(fields);
	}

	public void setFilter(GraphObjectFilter<T> filter)
	{
		this.filter = filter;
	}

	public void setOnErrorListener(OnErrorListener listener)
	{
		onErrorListener = listener;
	}

	public void setOnDoneButtonClickedListener(OnDoneButtonClickedListener listener)
	{
		onDoneButtonClickedListener = listener;
	}

	public void setOnSelectionChangedListener(OnSelectionChangedListener listener)
	{
		onSelectionChangedListener = listener;
	}

	/** The item type the picker lists. */
	final Class<T> getGraphObjectClass()
	{
		return graphObjectClass;
	}

	public abstract void loadData(boolean forceReload);
}
