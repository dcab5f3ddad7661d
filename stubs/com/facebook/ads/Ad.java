// Stand-in for the Facebook Audience Network SDK (not served here): the ad its listener callbacks name.
package com.facebook.ads;

public interface Ad {
}
