// Stand-in for the Facebook SDK 3.x's GraphUser: a Graph user read from its JSON.
package com.facebook.model;

/**
 * Only id and name here; the SDK's GraphUser has more getters.
 */
public interface GraphUser extends GraphObject
{
	String getId();

	String getName();
}
