/*
 * Subclass of JokerlyApplication that adds no behavior; its onCreate only runs Application's own
 * onCreate.
 */
package com.bravalor.jokerly;

public final class JokerlyApplication_
    extends JokerlyApplication
{


    @Override
	public final void onCreate() {
        super.onCreate();
    }

    private void init_() {
    }

}
