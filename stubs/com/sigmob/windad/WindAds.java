/* A plain stand-in for the Sigmob SDK's entry point: nothing calls it; its presence is what SdkStatus.hasSigmob checks. */
package com.sigmob.windad;

public class WindAds {
}
