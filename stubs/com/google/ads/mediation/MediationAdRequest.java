// Stand-in for the legacy AdMob SDK's MediationAdRequest: the request handed to a mediation custom event.
package com.google.ads.mediation;

public class MediationAdRequest
{
}
