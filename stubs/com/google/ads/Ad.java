// Stand-in for the legacy AdMob SDK's Ad: an ad unit that an AdListener hears about.
package com.google.ads;

public interface Ad
{
}
