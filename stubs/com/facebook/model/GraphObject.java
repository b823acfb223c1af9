// Stand-in for the Facebook SDK 3.x's GraphObject: typed views over a Graph JSON object.
package com.facebook.model;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.json.JSONObject;

/**
 * A view made by cast(Class) answers each getter getFooBar() with the JSON property "foo_bar".
 */
public interface GraphObject
{
	Object getProperty(String propertyName);

	JSONObject getInnerJSONObject();

	<T extends GraphObject> T cast(Class<T> graphObjectClass);

	final class Factory
	{
		private Factory()
		{
		}

		public static GraphObject create(JSONObject json)
		{
			return create(json, GraphObject.class);
		}

		static <T extends GraphObject> T create(final JSONObject json, Class<T> graphObjectClass)
		{
			InvocationHandler handler = new InvocationHandler()
			{
				@Override
				public Object invoke(Object proxy, Method method, Object[] args)
				{
					String name = method.getName();
					if (name.equals("getInnerJSONObject"))
						return json;
					if (name.equals("getProperty"))
						return property(json, (String) args[0]);
					if (name.equals("cast"))
						return create(json, (Class<? extends GraphObject>) args[0]);
					if (name.equals("equals"))
						return args[0] == proxy;
					if (name.equals("hashCode"))
						return System.identityHashCode(proxy);
					if (name.equals("toString"))
						return json.toString();
					if (name.startsWith("get") && name.length() > 3 && (args == null || args.length == 0))
					{
						Object value = property(json, propertyName(name.substring(3)));
						if (value != null && method.getReturnType() == String.class)
							return value.toString();
						// A nested object or array comes back null here when the getter's type is
						// a GraphObject, where the SDK wraps it in a typed view.
						return method.getReturnType().isInstance(value) ? value : null;
					}
					// Setters end up here, but the SDK's view also supports setFooBar methods.
					throw new UnsupportedOperationException("GraphObject stand-in: " + name);
				}
			};
			return graphObjectClass.cast(Proxy.newProxyInstance(graphObjectClass.getClassLoader(), new Class<?>[] { graphObjectClass }, handler));
		}

		private static Object property(JSONObject json, String name)
		{
			Object value = json.opt(name);
			return value == JSONObject.NULL ? null : value;
		}

		/** "FooBar" becomes "foo_bar". */
		private static String propertyName(String camel)
		{
			StringBuilder name = new StringBuilder();
			for (int i = 0; i < camel.length(); i++)
			{
				char c = camel.charAt(i);
				if (Character.isUpperCase(c))
				{
					if (i > 0)
						name.append('_');
					name.append(Character.toLowerCase(c));
				}
				else
					name.append(c);
			}
			return name.toString();
		}
	}
}
