// Stand-in for the Android support library's FragmentManager: keeps a FragmentActivity's fragments by container id.
package android.support.v4.app;

import java.util.LinkedHashMap;
import java.util.Map;

public class FragmentManager
{
	private final FragmentActivity activity;
	final Map<Integer, Fragment> fragments = new LinkedHashMap<Integer, Fragment>();

	FragmentManager(FragmentActivity activity)
	{
		this.activity = activity;
	}

	public FragmentTransaction beginTransaction()
	{
		return new FragmentTransaction(this);
	}

	public Fragment findFragmentById(int id)
	{
		return fragments.get(id);
	}

	void add(int containerViewId, Fragment fragment)
	{
		fragment.activity = activity;
		fragment.containerId = containerViewId;
		// A second fragment under the same id replaces the first; the library keeps both.
		fragments.put(containerViewId, fragment);
	}
}
