// Stand-in for the Android support library's FragmentTransaction: fragment additions applied on commit.
package android.support.v4.app;

import java.util.LinkedHashMap;
import java.util.Map;

public class FragmentTransaction
{
	private final FragmentManager manager;
	private final Map<Integer, Fragment> added = new LinkedHashMap<Integer, Fragment>();

	FragmentTransaction(FragmentManager manager)
	{
		this.manager = manager;
	}

	public FragmentTransaction add(int containerViewId, Fragment fragment)
	{
		added.put(containerViewId, fragment);
		return this;
	}

	public int commit()
	{
		for (Map.Entry<Integer, Fragment> entry : added.entrySet())
			manager.add(entry.getKey(), entry.getValue());
		added.clear();
		// Always 0; the library gives a negative number without addToBackStack.
		return 0;
	}
}
