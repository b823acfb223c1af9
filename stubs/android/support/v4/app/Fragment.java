// Stand-in for the Android support library's Fragment (support-fragment 28.0.0 is served only as an AAR, which Maven leaves off the compile class path; see FragmentActivity).
package android.support.v4.app;

/**
 * A part of a FragmentActivity, known to it by the container id it was added under. The stand-in
 * drives no fragment life cycle and builds no view.
 */
public class Fragment
{
	FragmentActivity activity;
	int containerId;

	public final FragmentActivity getActivity()
	{
		return activity;
	}

	public final int getId()
	{
		return containerId;
	}
}
