// Stand-in for the maker's GL engine object pool: elements move between a free and a busy list.
package com.solbelor.glengine3d.utils;

import java.util.ArrayList;

public class ArrayPool<T>
{
	private final ArrayList<T> _free = new ArrayList<T>();
	private final ArrayList<T> _busy = new ArrayList<T>();

	public void add(T element)
	{
		_free.add(element);
	}

	public ArrayList<T> getBusyPool()
	{
		return _busy;
	}

	public boolean isAllBusy()
	{
		return _free.isEmpty();
	}

	/** null when all are busy. */
	public T getFreeElement()
	{
		if (_free.isEmpty())
			return null;
		T element = _free.remove(0);
		_busy.add(element);
		return element;
	}

	public void freeElement(T element)
	{
		if (_busy.remove(element))
			_free.add(element);
	}

	public void freeAll()
	{
		_free.addAll(_busy);
		_busy.clear();
	}
}
