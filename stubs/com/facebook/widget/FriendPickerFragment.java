// Stand-in for the Facebook SDK 3.x's FriendPickerFragment: asks the stand-in Request for the friends, selects none.
package com.facebook.widget;

import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * loadData asks "<user id or me>/friends" with the extra fields and keeps the friends the filter
 * lets through; an error goes to the OnErrorListener. There is no list on screen, so the selection
 * stays empty.
 */
public class FriendPickerFragment extends PickerFragment<GraphUser>
{
	public static final String USER_ID_BUNDLE_KEY = "com.facebook.widget.FriendPickerFragment.UserId";
	public static final String MULTI_SELECT_BUNDLE_KEY = "com.facebook.widget.FriendPickerFragment.MultiSelect";

	private final String userId;
	private final List<GraphUser> friends = new ArrayList<GraphUser>();
	private final List<GraphUser> selection = new ArrayList<GraphUser>();

	public FriendPickerFragment(Bundle args)
	{
		super(GraphUser.class);
		// MULTI_SELECT_BUNDLE_KEY is never read here; the SDK's fragment uses it to choose single
		// or multiple selection.
		userId = args == null ? null : args.getString(USER_ID_BUNDLE_KEY);
	}

	public List<GraphUser> getSelection()
	{
		return new ArrayList<GraphUser>(selection);
	}

	@Override
	public void loadData(boolean forceReload)
	{
		Request request = Request.newGraphPathRequest(Session.getActiveSession(), (userId == null ? "me" : userId) + "/friends", new Request.Callback()
		{
			@Override
			public void onCompleted(Response response)
			{
				if (response.getError() != null)
				{
					if (onErrorListener != null)
						onErrorListener.onError(FriendPickerFragment.this, response.getError());
					return;
				}
				friends.clear();
				// Only the first page of data is read; the SDK's loader follows the paging links
				// to the rest.
				JSONArray data = (JSONArray) response.getGraphObject().getProperty("data");
				for (int i = 0; data != null && i < data.length(); i++)
				{
					JSONObject item = data.optJSONObject(i);
					if (item == null)
						continue;
					GraphUser user = GraphObject.Factory.create(item).cast(getGraphObjectClass());
					if (filter == null || filter.includeItem(user))
						friends.add(user);
				}
			}
		});
		Bundle parameters = new Bundle();
		List<String> fields = new ArrayList<String>(extraFields);
		fields.add(0, "id");
		fields.add(1, "name");
		parameters.putString("fields", TextUtils.join(",", fields));
		request.setParameters(parameters);
		request.executeAsync();
	}
}
