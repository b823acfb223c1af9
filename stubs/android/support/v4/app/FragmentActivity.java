// Stand-in for the Android support library's FragmentActivity: an Activity holding a FragmentManager.
package android.support.v4.app;

import android.app.Activity;

/**
 * Why a stand-in: com.android.support:support-fragment 28.0.0 is served only as an AAR, which Maven
 * puts on no class path; its FragmentActivity also needs the classes of six more AARs (support-compat,
 * support-core-utils, support-core-ui, loader, viewmodel, lifecycle runtime) unpacked before compile,
 * and a system-scoped jar under target/ breaks dependency:build-classpath on a clean tree.
 */
public class FragmentActivity extends Activity
{
	/**
	 * Fragments added here get no lifecycle callbacks; the support library forwards the activity's
	 * lifecycle to them.
	 */
	private final FragmentManager fragmentManager = new FragmentManager(this);

	public FragmentManager getSupportFragmentManager()
	{
		return fragmentManager;
	}
}
